// Stand-in for Firebase Remote Config: no remote service here. Fetching reads this machine's Java system
// properties (e.g. -Dblapis=api.stand-in, a host name: the app's URLs take no port), activating makes them
// visible to getString(key, namespace).
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.Properties;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private Properties fetched;
    private Properties active = new Properties();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    // Developer mode changes nothing here.
    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
    }

    public Task<Void> fetch() {
        fetched = new Properties();
        fetched.putAll(System.getProperties());
        return new Task<>(true);
    }

    public boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    public String getString(String key, String namespace) {
        return active.getProperty(key, "");
    }
}
