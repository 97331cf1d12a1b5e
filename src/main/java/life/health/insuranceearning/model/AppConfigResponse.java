/*
 * App configuration answer holding a response code, account and version status, a refer code and a
 * list of AdConfig entries for the ad managers. Every field is private with a getter and no
 * setter.
 */
package life.health.insuranceearning.model;

import java.util.List;

public class AppConfigResponse {
    private String r_code;
    private String accont_status;
    private String version_status;
    private String refer_code;
    private List<AdConfig> ads_managers;

    public String getR_code() {
        return r_code;
    }

    public String getAccont_status() {
        return accont_status;
    }

    public String getVersion_status() {
        return version_status;
    }

    public String getRefer_code() {
        return refer_code;
    }

    public List<AdConfig> getAds_managers() {
        return ads_managers;
    }
}
