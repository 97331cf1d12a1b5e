/*
 * Wraps the private SharedPreferences file "Health_Preference" with typed accessors for login
 * state, user identity, token, refer code, ad unit ids and profile image. Each instance opens the
 * file through Health.getAppContext(), so Health.onCreate must have run first. Every setter writes
 * with commit(), which saves synchronously on the calling thread before it returns. Getters return
 * false or an empty-string default when a key has never been written.
 */
package life.health.insuranceearning.Service;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceStore {
    private final String preferenceName = "Health_Preference";
    SharedPreferences preferences;
    /**
     * Public so that callers can write under the public keys (phone, user, userId, image, alerts),
     * which have getters here but no setters; such callers must commit or apply the edit
     * themselves.
     */
    public SharedPreferences.Editor editor;
    int mode = Context.MODE_PRIVATE;


    private String loggedInKey = "isUserLoggedIn";
    public String phoneKey = "phone";
    private String referCodeKey = "referCode";
    public String userKey = "user";
    public String userIdKey = "userId";
    private String userTokenKey = "userToken";
    private String timesetKey = "timeset";
    private String bannerAdKey = "admBanner";
    private String interstitialAdKey = "admIntersitials";
    private String rewardVideoKey = "rewardVideo";
    public String notificationAlertKey = "notialert";
    public String messageAlertKey = "messegealert";
    public String imageKey="image";
    private String userDataKey="userdata";
    private String tokenKey = "token";


    /**
     * Opens the shared file and one editor per instance; several instances still read and write
     * the same stored data.
     */
    public PreferenceStore() {
        this.preferences = Health.getAppContext().getSharedPreferences(preferenceName, mode);
        this.editor = preferences.edit();
    }



    public final boolean isLoggedIn() {
        return preferences.getBoolean(loggedInKey, false);
    }

    public final void setLoggedIn(boolean b) {
        // commit() blocks until the write is on disk, so a read made right afterwards sees the new
        // value.
        editor.putBoolean(loggedInKey, b).commit();
    }

    public final String getPhone() {
        return preferences.getString(phoneKey, "");
    }

    public final String getReferCode() {
        return preferences.getString(referCodeKey, "");
    }

    public final void setReferCode(String referCode) {
        editor.putString(referCodeKey, referCode).commit();
    }

    public final String getUser() {
        return preferences.getString(userKey, "");
    }
    public final String getUserId() {
        return preferences.getString(userIdKey, "");
    }

    public final String getUserToken() {
        return preferences.getString(userTokenKey, "");
    }

    public final void setUserToken(String userToken) {
        editor.putString(userTokenKey, userToken).commit();
    }

    public final String getBannerAd() {
        return preferences.getString(bannerAdKey,"");
    }

    public final void setBannerAd(String adId) {
        editor.putString(bannerAdKey, adId).commit();
    }

    public final String getInterstitialAd() {
        return preferences.getString(interstitialAdKey,"");
    }

    public final void setInterstitialAd(String adId) {
        editor.putString(interstitialAdKey, adId).commit();
    }

    public final void setRewardVideo(String adId) {
        editor.putString(rewardVideoKey, adId).commit();
    }

    public final String getImage() {
        return preferences.getString(imageKey, ""); }


}
