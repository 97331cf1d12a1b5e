// Stand-in for the ads SDK's banner view (short name e_2): no network; once loaded it is a plain
// view marked "Ad", and a tap on it reports b() to its listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class e_2 extends TextView {
    private AdListener listener = new AdListener() { };
    private String unitId;

    public e_2(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void setAdSize(d_2 size) {
        float density = getResources().getDisplayMetrics().density;
        setMinWidth((int) (size.width * density));
        setMinHeight((int) (size.height * density));
    }

    public void setAdUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void a(c_2 request) {
        setText("Ad");
        setOnClickListener(v -> listener.b());
    }
}
