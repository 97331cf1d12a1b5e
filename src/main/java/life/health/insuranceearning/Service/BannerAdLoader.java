package life.health.insuranceearning.Service;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.e_2;

public final class BannerAdLoader {

   PreferenceStore prefs;

    /**
     * Each call appends a new ad view filling the layout. The unit id is whatever setBannerAd last
     * saved, so Health.onCreate must already have run.
     */
    public void loadBanner(Context context, LinearLayout banner) {
        prefs = new PreferenceStore();
        e_2 rAdView = new e_2(context);
        rAdView.setAdSize(d_2.a);
        rAdView.setAdUnitId(prefs.getBannerAd());
        c_2 rRequest =  new c_2.a().a("B3EEABB8EE11C2BE770B684D95219ECB").a();
        rAdView.a(rRequest);
        banner.addView(rAdView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }
}
