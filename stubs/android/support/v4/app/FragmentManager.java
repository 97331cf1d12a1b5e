// Stand-in for the support library's FragmentManager: keeps the fragment shown in the activity's R.id.container.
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
}
