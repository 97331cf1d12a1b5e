// Stand-in for the support library's AppCompatActivity: a framework Activity whose delegate e() drives the framework action bar.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.widget.Toolbar;

public class AppCompatActivity extends Activity {
    private FragmentManager fragments;

    public Delegate e() {
        return new Delegate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fragments != null) {
            fragments.detach();
        }
    }

    public FragmentManager getSupportFragmentManager() {
        if (fragments == null) {
            fragments = new FragmentManager(this);
        }
        return fragments;
    }

    public class Delegate {
        public ActionBarWrapper a() {
            return new ActionBarWrapper(getActionBar());
        }

        public void a(Toolbar toolbar) {
            setActionBar(toolbar);
        }
    }

    public static class ActionBarWrapper {
        private final ActionBar bar;

        ActionBarWrapper(ActionBar bar) {
            this.bar = bar;
        }

        public void a(CharSequence title) {
            bar.setTitle(title);
        }

        public void a(boolean homeAsUp) {
            bar.setDisplayHomeAsUpEnabled(homeAsUp);
        }

        public void b() {
            bar.hide();
        }
    }
}
