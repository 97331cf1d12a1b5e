// Stand-in for the support library's FragmentManager: keeps the fragment shown in the activity's container
// and detaches it when it is replaced or the activity is destroyed.
package android.support.v4.app;

import android.app.Activity;

public class FragmentManager {
    final Activity activity;
    Fragment current;

    public FragmentManager(Activity activity) {
        this.activity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    // Detaches the shown fragment, when it is replaced or its activity goes: it hears onDetach() and has no activity after.
    public void detach() {
        if (current != null) {
            current.onDetach();
            current.activity = null;
            current = null;
        }
    }
}
