// Stand-in for the support library's FragmentTransaction: replaces a container's fragment, synchronously, once
// committed. No back stack is kept: the app's Back never pops one.
package android.support.v4.app;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FragmentTransaction {
    private final FragmentManager manager;
    private Fragment pending;
    private int containerViewId;

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        this.containerViewId = containerViewId;
        pending = fragment;
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        return this;
    }

    public int commit() {
        Activity activity = manager.activity;
        ViewGroup container = activity.findViewById(containerViewId);
        Fragment old = manager.current;
        if (old != null) {
            manager.detach();
            container.removeView(old.view);
        }
        Fragment fragment = pending;
        manager.current = fragment;
        fragment.activity = activity;
        fragment.onCreate(null);
        View view = fragment.onCreateView(LayoutInflater.from(activity), container, null);
        fragment.view = view;
        if (view != null) {
            container.addView(view);
        }
        // Always 0; the library returns the back stack entry's id, or a negative number when
        // addToBackStack was not called.
        return 0;
    }
}
