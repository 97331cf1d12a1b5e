/*
 * Shows two banner ads and reports the user's ad-click task to the server when the screen resumes.
 * Opening either banner starts a 30-second timer that shares two flags with onResume:
 * clickRejected is set while the timer runs, and clickAllowed is set when it ends. On each resume,
 * the flags choose whether sendClickTask posts "success_click" or "reject_click" for the task at
 * AppUtils.taskIndex. A parsed server reply then returns to TasckActivity, as do Back and the up
 * arrow.
 */
package life.health.insuranceearning.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import business.safar.appsafar.R;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;
import java.util.Map;

import life.health.insuranceearning.Service.AppUtils;
import life.health.insuranceearning.Service.Health;
import life.health.insuranceearning.Service.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

public class ClickAddActivity extends AppCompatActivity {
    TextView bannerText;
    AdView bottomAdView, topAdView;
    LinearLayout topBannerLayout, bottomBannerLayout;
    PreferenceStore userSession;
    int delayMs = 200;
    private RequestQueue requestQueue;
    private StringRequest request;
    /**
     * Both flags start false, so a resume before any banner is opened sends nothing. They are
     * written only by the ad timers below and read only by onResume.
     */
    boolean clickAllowed = false;
    boolean clickRejected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_click_add);
        userSession = new PreferenceStore();
        topBannerLayout = (LinearLayout) findViewById(R.id.lvbannerclick);
        bottomBannerLayout = (LinearLayout) findViewById(R.id.lvbannerclick1);
        getSupportActionBar().setTitle("Click TaskView");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        bannerText = (TextView) findViewById(R.id.txt_baner);
        topAdView = loadBanner(this, topBannerLayout);
        bottomAdView = loadBanner(this, bottomBannerLayout);
        // Static counter on AppUtils, increased once each time this screen is created.
        AppUtils.pageNumber++;
        topAdView.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                // CountDownTimer calls onTick at start and then about every 5000 ms, so the state
                // reads "rejected" from the moment the ad opens. About 30000 ms later, onFinish
                // sets clickAllowed. For example, returning after 10 s sends reject_click, and
                // returning after 35 s sends success_click, because onResume checks clickAllowed
                // first even though clickRejected stays true.
                new android.os.CountDownTimer(30000, 5000) {

                    public void onTick(long millisUntilFinished) {
                        clickAllowed = false;
                        clickRejected = true;
                    }

                    public void onFinish() {
                        clickAllowed = true;
                    }
                }.start();

            }
        });

        // Same 30-second timer as the top banner, writing the same two shared flags. If both
        // banners are opened, ticks from a timer that is still running set clickAllowed back to
        // false.
        bottomAdView.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                new android.os.CountDownTimer(30000, 5000) {

                    public void onTick(long millisUntilFinished) {
                        clickAllowed = false;
                        clickRejected = true;

                    }

                    public void onFinish() {
                        clickAllowed = true;

                    }
                }.start();

            }
        });

        // Scales the banner text from 70% to full size around its centre over 3 s, restarting
        // endlessly.
        ScaleAnimation scale = new ScaleAnimation(0.7f, 1f, 0.7f, 1f, ScaleAnimation.RELATIVE_TO_SELF, .5f, ScaleAnimation.RELATIVE_TO_SELF, .5f);
        scale.setDuration(3000);
        scale.setRepeatMode(Animation.RESTART);
        scale.setRepeatCount(Animation.INFINITE);
        bannerText.startAnimation(scale);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getStringExtra("result");
            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            // The up arrow enabled in onCreate is routed to onBackPressed, so both paths lead to
            // TasckActivity.
            case android.R.id.home:
                onBackPressed();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // Starts TasckActivity and finishes without calling super, so Back always lands on
        // TasckActivity, whatever lies below this activity on the stack.
        startActivity(new Intent(this, TasckActivity.class));
        finish();
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume, including on the first resume after onCreate.
        // AppUtils.taskItems must hold an entry at AppUtils.taskIndex, or get throws before
        // anything is sent.
        if (clickAllowed) {
            final Context context = Health.getAppContext();
            sendClickTask(context, "success_click", AppUtils.taskItems.get(AppUtils.taskIndex).adsId);
            Toast.makeText(ClickAddActivity.this, "Success!", Toast.LENGTH_LONG).show();
        } else if (clickRejected) {
            final Context context = Health.getAppContext();
            sendClickTask(context, "reject_click", AppUtils.taskItems.get(AppUtils.taskIndex).adsId);
            Toast.makeText(ClickAddActivity.this, "Click Kare Or 30 To 45 Second tak Wait Kare!", Toast.LENGTH_SHORT).show();
        }
        super.onResume();
    }

    /**
     * Builds a standard banner using the ad unit id from PreferenceStore and adds it so it fills
     * the given layout. It starts loading, then returns the view so onCreate can attach its
     * listener. The device id string is registered through AdRequest.Builder.addTestDevice.
     */
    private AdView loadBanner(Context context, LinearLayout root) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(userSession.getBannerAd());
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        root.addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        adView.loadAd(builder.build());
        return adView;
    }

    private void sendClickTask(final Context context, final String taskType, final String adsId) {
        requestQueue = Volley.newRequestQueue(context);
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https").authority(AppUtils.apiHost).appendPath(AppUtils.apiVersion)
                .appendPath(AppUtils.taskManagerPath).appendPath(AppUtils.updateTaskStatusPath);
        String url = builder.build().toString();
        request = new StringRequest(Request.Method.POST, url, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                try {
                    Gson g = new Gson();
                    JSONObject obj = new JSONObject(response.toString());
                    String result = obj.getString("Result");
                    String message = obj.getString("ResponseMsg");
                    // Only a "Result" of exactly "true" shows the server message, but any reply
                    // that parses goes on to TasckActivity. A reply missing either key throws
                    // JSONException, which is only logged, so the user stays here. The error
                    // listener is empty, so network failures show nothing.
                    if (result.equals("true")) {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                    Intent intent = new Intent(ClickAddActivity.this, TasckActivity.class);
                    startActivity(intent);
                    finish();
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            // Volley calls this when building the POST body, which is sent form-encoded. It holds
            // the stored user id, the device id, the chosen task type and the ad id.
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", userSession.getUserId());
                params.put("user_imei", AppUtils.getDeviceId(context));
                params.put("task_type", taskType);
                params.put("ads_id", adsId);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                // The API key travels in a custom User-Agent-Key header on every request from this
                // method.
                headers.put("User-Agent-Key", AppUtils.apiKey);
                return headers;
            }
        };
        requestQueue.add(request);
    }
}
