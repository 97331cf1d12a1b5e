// Stand-in for the Remote Config fetch request (short name be), made from the cache expiration.
package com.google.android.gms.internal.b;

public class be {
    public final long cacheExpiration;

    public be(long cacheExpiration) {
        this.cacheExpiration = cacheExpiration;
    }
}
