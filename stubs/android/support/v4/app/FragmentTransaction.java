// Stand-in for the support library's FragmentTransaction: replaces the container's fragment, synchronously, once committed.
package android.support.v4.app;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FragmentTransaction {
    private final FragmentManager manager;
    private h pending;

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction b(h fragment, String tag) {
        pending = fragment;
        return this;
    }

    public FragmentTransaction a() {
        return c();
    }

    public FragmentTransaction c() {
        if (pending == null) {
            return this;
        }
        Activity activity = manager.activity;
        ViewGroup container = activity.findViewById(activity.getResources()
                .getIdentifier("container", "id", activity.getPackageName()));
        h old = manager.current;
        if (old != null) {
            manager.detach();
            container.removeView(old.view);
        }
        h fragment = pending;
        pending = null;
        manager.current = fragment;
        fragment.activity = activity;
        fragment.a((android.os.Bundle) null);
        View view = fragment.a(LayoutInflater.from(activity), container);
        fragment.view = view;
        if (view != null) {
            container.addView(view);
        }
        return this;
    }
}
