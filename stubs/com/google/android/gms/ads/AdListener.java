// Stand-in for the ads SDK's AdListener: ad opened (a banner: clicked), closed, and the user left for the advertiser.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
