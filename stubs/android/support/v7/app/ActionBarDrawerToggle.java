// Stand-in for the support library's ActionBarDrawerToggle: puts a navigation icon on the toolbar and follows the drawer.
package android.support.v7.app;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    private final Toolbar toolbar;
    private final DrawerLayout drawerLayout;
    private final Drawable slider = new ColorDrawable(Color.WHITE);
    /**
     * Fixed system strings; the library's constructor takes the app's own resources for these.
     */
    private final int openDrawerContentDescRes = android.R.string.ok;
    private final int closeDrawerContentDescRes = android.R.string.cancel;
    private boolean warnedForDisplayHomeAsUp;

    /**
     * Sets no navigation click listener, so tapping the icon does nothing; the library's toggle
     * opens or closes the drawer.
     */
    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawer, Toolbar toolbar) {
        this.toolbar = toolbar;
        drawerLayout = drawer;
    }

    // Sets the indicator from the drawer's current state.
    public void syncState() {
        boolean open = drawerLayout.isDrawerOpen(Gravity.START);
        setPosition(open ? 1f : 0f);
        if (!warnedForDisplayHomeAsUp && toolbar.getNavigationIcon() == null) {
            Log.w("ActionBarDrawerToggle",
                    "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
            warnedForDisplayHomeAsUp = true;
        }
        setIndicator(open ? closeDrawerContentDescRes : openDrawerContentDescRes);
    }

    private void setPosition(float position) {
        slider.setLevel(Math.round(position * 10000));
    }

    private void setIndicator(int contentDescription) {
        toolbar.setNavigationIcon(slider);
        toolbar.setNavigationContentDescription(contentDescription);
    }

    @Override
    public void onDrawerOpened(View drawer) {
        setPosition(1f);
        setIndicator(closeDrawerContentDescRes);
    }

    @Override
    public void onDrawerClosed(View drawer) {
        setPosition(0f);
        setIndicator(openDrawerContentDescRes);
    }
}
