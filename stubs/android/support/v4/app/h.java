// Stand-in for the support library's Fragment (short name h): shown by FragmentManager inside its activity.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class h {
    public Bundle q;
    Activity activity;
    View view;

    public void a(Bundle savedInstanceState) {
    }

    public View a(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    public void b() {
    }

    public final Activity h() {
        return activity;
    }

    public final Resources i() {
        return activity.getResources();
    }

    public final void a(Intent intent) {
        activity.startActivity(intent);
    }
}
