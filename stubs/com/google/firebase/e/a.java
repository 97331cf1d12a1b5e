// Stand-in for Firebase Remote Config (short name a): no remote service here. Fetching reads this
// machine's Java system properties (e.g. -Dblapis=api.stand-in, a host name: the app's URLs take no port),
// activating makes them visible to a(key, ns).
package com.google.firebase.e;

import com.google.android.gms.d.g;
import com.google.android.gms.internal.b.be;

import java.util.Properties;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class a {
    private static a instance;
    public final ReentrantReadWriteLock e = new ReentrantReadWriteLock();
    public final Info c = new Info();
    public long d = 43200; // cache expiration, seconds
    private Properties fetched;
    private Properties active = new Properties();

    public static synchronized a a() {
        if (instance == null) {
            instance = new a();
        }
        return instance;
    }

    // Called when the developer-mode flag changes; nothing depends on it here.
    public void c() {
    }

    public g<Void> a(be request) {
        fetched = new Properties();
        fetched.putAll(System.getProperties());
        return new g<>(true);
    }

    public boolean b() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    public String a(String key, String namespace) {
        return active.getProperty(key, "");
    }

    public static final class Info {
        public boolean d; // developer mode
    }
}
