// Stand-in for the support library's ActionBarDrawerToggle: puts a navigation icon on the toolbar and follows the drawer.
package android.support.v7.app;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    public final NavigationIcon a;
    public final DrawerLayout b;
    public Drawable c_3 = new ColorDrawable(Color.WHITE);
    public boolean d = true;
    public int e = android.R.string.ok;
    public int f = android.R.string.cancel;
    public boolean h;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawer, Toolbar toolbar) {
        a = new NavigationIcon(toolbar);
        b = drawer;
    }

    public void b(float position) {
        c_3.setLevel(Math.round(position * 10000));
    }

    @Override
    public void onDrawerOpened(View drawer) {
        b(1f);
        a.a(c_3, f);
    }

    @Override
    public void onDrawerClosed(View drawer) {
        b(0f);
        a.a(c_3, e);
    }

    public static class NavigationIcon {
        private final Toolbar toolbar;

        NavigationIcon(Toolbar toolbar) {
            this.toolbar = toolbar;
        }

        public boolean c() {
            return toolbar.getNavigationIcon() != null;
        }

        public void a(Drawable icon, int contentDescription) {
            toolbar.setNavigationIcon(icon);
            toolbar.setNavigationContentDescription(contentDescription);
        }
    }
}
