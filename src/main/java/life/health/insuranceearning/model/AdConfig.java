/*
 * Read-only holder of one ad manager's name, key and default ad, exposed only through getters.
 */
package life.health.insuranceearning.model;

public class AdConfig {
    private String adsname;
    private String adskey;
    private String default_ad;

    public String getAdsname() {
        return adsname;
    }

    public String getAdskey() {
        return adskey;
    }

    public String getDefault_ad() {
        return default_ad;
    }
}
