// Stand-in for the ads SDK's AdListener: b() ad opened (banner: clicked), c() closed, d() user left for the advertiser.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void b() {
    }

    public void c() {
    }

    public void d() {
    }
}
