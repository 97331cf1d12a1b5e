/*
 * Builds a standard-size banner ad, takes its unit id from PreferenceStore, starts loading it and
 * adds it to the given layout, where it fills both width and height.
 */
package life.health.insuranceearning.Service;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public final class BannerAdLoader {

   PreferenceStore prefs;

    public void loadBanner(Context context, LinearLayout banner) {
        prefs = new PreferenceStore();
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(prefs.getBannerAd());
        // The request registers one test device, so that device receives test ads and not live
        // ones.
        AdRequest adRequest =  new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        adView.loadAd(adRequest);
        banner.addView(adView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }
}
