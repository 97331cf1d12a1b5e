// Stand-in for the support library's FragmentManager: keeps the fragment shown in the activity's R.id.container
// and detaches it when it is replaced or the activity is destroyed.
package android.support.v4.app;

import android.app.Activity;

public class FragmentManager {
    final Activity activity;
    h current;

    public FragmentManager(Activity activity) {
        this.activity = activity;
    }

    public FragmentTransaction a() {
        return new FragmentTransaction(this);
    }

    // Detaches the shown fragment, when it is replaced or its activity goes: it hears b() and has no activity after.
    public void detach() {
        if (current != null) {
            current.b();
            current.activity = null;
            current = null;
        }
    }
}
