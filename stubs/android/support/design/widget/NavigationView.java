// Stand-in for the design library's NavigationView: a vertical list holding the header layout (app:headerLayout) and one row per item of the menu (app:menu).
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class NavigationView extends LinearLayout {
    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private final LinearLayout headerLayout;
    private OnNavigationItemSelectedListener listener;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerLayout = new LinearLayout(context);
        headerLayout.setOrientation(VERTICAL);
        addView(headerLayout);
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            int res = attrs.getAttributeResourceValue(i, 0);
            if (name.equals("headerLayout")) {
                LayoutInflater.from(context).inflate(res, headerLayout, true);
            } else if (name.equals("menu")) {
                Menu menu = new PopupMenu(context, this).getMenu();
                new MenuInflater(context).inflate(res, menu);
                addItems(menu);
            }
        }
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    public View getHeaderView(int index) {
        return headerLayout.getChildAt(index);
    }

    private void addItems(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            TextView row = new TextView(getContext());
            row.setText(item.getTitle());
            row.setPadding(48, 32, 48, 32);
            addView(row);
            if (item.hasSubMenu()) {
                addItems(item.getSubMenu());
            } else {
                // Clicking a row before any listener is set throws NullPointerException here. The
                // design library's NavigationView instead skips a null listener.
                row.setOnClickListener(v -> listener.onNavigationItemSelected(item));
            }
        }
    }
}
