// Stand-in for the ads SDK's InterstitialAd under its short name h.
package com.google.android.gms.ads;

import android.content.Context;

public class h extends InterstitialAd {
    public h(Context context) {
        super(context);
    }
}
