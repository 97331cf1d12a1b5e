/*
 * Acts as the launch gate. It fetches remote config to learn the API host and key, posts the
 * stored user id to an ads-account endpoint and routes on the reply. If the reply's version code
 * differs from the installed versionCode, it opens the store listing. Otherwise the account
 * status, plus a version status when a user id is stored, decides whether to continue or just
 * finish. On continuing, it saves the default ad keys into PreferenceStore and, after splashDelay,
 * opens MainActivity for a logged-in user or LoginActivity after saving the push token. Fetch,
 * HTTP and parse failures finish the activity; with no network, a dialog's Close button finishes
 * it.
 */
package life.health.insuranceearning.Activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import business.safar.appsafar.R;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import life.health.insuranceearning.Service.AppUtils;
import life.health.insuranceearning.Service.PreferenceStore;
import life.health.insuranceearning.model.AdConfig;
import life.health.insuranceearning.model.AppConfigResponse;

public class SplceActivity extends AppCompatActivity {

    PreferenceStore session;
    private RequestQueue requestQueue;
    private StringRequest configRequest;

    /**
     * Filled from PackageInfo in onCreate.
     */
    String versionName = "";

    private FirebaseRemoteConfig remoteConfig;
    /**
     * Stays -1 if the package lookup fails. The version check below then passes only if the server
     * returns "-1".
     */
    int versionCode = -1;

    /**
     * Delay in milliseconds before navigating away from the splash screen.
     */
    static int splashDelay = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PackageInfo pInfo;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splce);
        remoteConfig = FirebaseRemoteConfig.getInstance();
        session = new PreferenceStore();

        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // With developer mode off, fetches are subject to the library's normal caching and
        // throttling.
        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        remoteConfig.setConfigSettings(settings);
        remoteConfig.fetch().addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public final void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {

                    // Makes the fetched values the active ones. Without this step, the getString
                    // calls below would read the previously active values.
                    remoteConfig.activateFetched();
                    // The second argument is the config namespace the key is looked up in.
                    final String keys = remoteConfig.getString("blkeys", "configns:firebase");
                    final String apis = remoteConfig.getString("blapis", "configns:firebase");

                    // These are static fields shared with the screens that build request URLs,
                    // such as RegisterActivity. They must be set before any of those requests run.
                    AppUtils.apiKey = keys;
                    AppUtils.apiHost  = apis;
                    if (AppUtils.isNetworkAvailable(SplceActivity.this)) {


                        requestQueue = Volley.newRequestQueue(SplceActivity.this);
                        final Uri.Builder builder = new Uri.Builder();
                        builder.scheme("https").authority(AppUtils.apiHost)
                                .appendPath(AppUtils.apiVersion)
                                .appendPath(AppUtils.adsManagerPath)
                                .appendPath(AppUtils.adsAccountEndpoint);

                        String myUrl = builder.build().toString();
                        configRequest = new StringRequest(Request.Method.POST, myUrl,
                                new Response.Listener() {
                                    @Override
                                    public final void onResponse(Object response) {
                                        final String responseData = (String) response;
                                        try {
                                            Gson gson = new Gson();
                                            // Gson fills AppConfigResponse from the JSON. A
                                            // missing field leaves a null getter result, and the
                                            // resulting exception is caught below, which finishes
                                            // the activity.
                                            final AppConfigResponse appConfigResponse = gson.fromJson(responseData.toString(), AppConfigResponse.class);
                                          // Compares as strings: a server r_code of "12" with
                                          // installed versionCode 12 continues, while "12" with 13
                                          // opens the store listing.
                                          if(appConfigResponse.getR_code().toString().equals(String.valueOf(versionCode))){
                                              // An empty stored user id takes this branch. Here
                                              // version_status is not checked and the refer code
                                              // is not saved.
                                              if(session.getUserId().length()==0){
                                                  if(appConfigResponse.getAccont_status().equals("true")){

                                                      // Only entries whose default_ad is "1" are stored,
                                                      // keyed by name: "Interstial" to the interstitial
                                                      // key, "Banner" to the banner key, "Native" to
                                                      // setRewardVideo. Other names are ignored. If the
                                                      // list has two defaults with the same name, the
                                                      // later one wins.
                                                      List<AdConfig> list = appConfigResponse.getAds_managers();

                                                      for (int j = 0; j < list.size(); j++) {
                                                          if(list.get(j).getDefault_ad().equals("1")){

                                                              if(list.get(j).getAdsname().equals("Interstial")){
                                                                  session.setInterstitialAd(list.get(j).getAdskey());
                                                              }else  if(list.get(j).getAdsname().equals("Banner")){
                                                                  session.setBannerAd(list.get(j).getAdskey());
                                                              }else  if(list.get(j).getAdsname().equals("Native")){
                                                                  session.setRewardVideo(list.get(j).getAdskey());
                                                              }


                                                          }
                                                      }
                                                      // The Handler binds to the current thread's looper,
                                                      // which is the main thread because Volley delivers
                                                      // responses there. Navigation therefore runs on the
                                                      // UI thread after splashDelay ms.
                                                      new Handler().postDelayed(new Runnable() {
                                                          @Override
                                                          public void run() {
                                                              if (session.isLoggedIn()) {
                                                                  // User is already logged in. Take him to main activity
                                                                  AppUtils.openActivity(SplceActivity.this, MainActivity.class);
                                                                  SplceActivity.this.finish();
                                                              } else {
                                                                  // The push token is saved with setUserToken.
                                                                  // RegisterActivity later sends getUserToken as
                                                                  // device_id.
                                                                  final String token = FirebaseInstanceId.getInstance().getToken();

                                                                  session.setUserToken(token);
                                                                  AppUtils.openActivity(SplceActivity.this, LoginActivity.class);
                                                                  SplceActivity.this.finish();

                                                              }
                                                          }
                                                      }, splashDelay);

                                                  }else {
                                                      // When account status is not "true", the activity
                                                      // closes without opening another screen.
                                                      SplceActivity.this.finish();
                                                  }


                                              }else {

                                                  if(appConfigResponse.getAccont_status().equals("true")){
                                                      // A stored user must also have version_status "1" to
                                                      // continue.
                                                      if(appConfigResponse.getVersion_status().equals("1")){

                                                          List<AdConfig> list = appConfigResponse.getAds_managers();

                                                          for (int j = 0; j < list.size(); j++) {
                                                              if(list.get(j).getDefault_ad().equals("1")){

                                                                  if(list.get(j).getAdsname().equals("Interstial")){
                                                                      session.setInterstitialAd(list.get(j).getAdskey());
                                                                  }else  if(list.get(j).getAdsname().equals("Banner")){
                                                                      session.setBannerAd(list.get(j).getAdskey());
                                                                  }else  if(list.get(j).getAdsname().equals("Native")){
                                                                      session.setRewardVideo(list.get(j).getAdskey());
                                                                  }


                                                              }
                                                          }
                                                          // The refer code is saved only on this stored-user
                                                          // path.
                                                          session.setReferCode(appConfigResponse.getRefer_code());
                                                          new Handler().postDelayed(new Runnable() {
                                                              @Override
                                                              public void run() {
                                                                  if (session.isLoggedIn()) {
                                                                      // User is already logged in. Take him to main activity
                                                                      AppUtils.openActivity(SplceActivity.this, MainActivity.class);
                                                                      SplceActivity.this.finish();
                                                                  } else {
                                                                      final String token = FirebaseInstanceId.getInstance().getToken();

                                                                      session.setUserToken(token);
                                                                      AppUtils.openActivity(SplceActivity.this, LoginActivity.class);
                                                                      SplceActivity.this.finish();

                                                                  }
                                                              }
                                                          }, splashDelay);

                                                      }else {
                                                          SplceActivity.this.finish();
                                                      }
                                                  }else {

                                                      SplceActivity.this.finish();
                                                  }


                                              }

                                          }else {
                                              // Installed version differs from the server's: open the store listing
                                              String packageName = getPackageName();
                                              try {
                                                  // Tries the store app's market: link first. If no
                                                  // activity can handle it, it falls back to the web
                                                  // listing. This activity is left open in both cases.
                                                  startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                                              } catch (ActivityNotFoundException e2) {
                                                  startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                                              }
                                          }

                                        } catch (Exception e) {
                                            // Catches any exception thrown while parsing or
                                            // routing, including null getter results, and closes
                                            // the splash screen.
                                            e.printStackTrace();
                                            SplceActivity.this.finish();
                                        }

                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public final void onErrorResponse(VolleyError error) {
                                // Any network or HTTP error ends the launch with no message.
                                SplceActivity.this.finish();
                            }
                        }
                        ) {
                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> params = new HashMap<String, String>();
                                // Sends the stored user id, which is empty for a user who has none
                                // stored.
                                params.put("user_id", session.getUserId());

                                return params;

                            }
                        };

                        // Sets a 250000 ms timeout with no retries.
                        configRequest.setRetryPolicy(new DefaultRetryPolicy(250000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        requestQueue.add(configRequest);


                    }else {
                        // The dialog's only button finishes the activity. Until it is pressed, the
                        // splash screen stays up.
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(SplceActivity.this);
                        dialogBuilder.setMessage("Please check your internet connection ").setPositiveButton("Close", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                SplceActivity.this.finish();
                            }
                        });
                        dialogBuilder.show();
                    }
                } else {
                    // A failed remote-config fetch finishes the activity without any request.
                    SplceActivity.this.finish();
                }
            }
        });
    }



}
