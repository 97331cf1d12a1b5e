/*
 * Shows one earning task's progress and sends the user to its next unfinished stage. On creation
 * it takes the selected task from the shared AppUtils.taskItems list at AppUtils.taskIndex. It
 * fills the totals from that task item and posts a history request whose reply fills the completed
 * and rejected counters. The Start button shows an interstitial when one is loaded. Closing the
 * ad, or skipping it, runs the routing in the ad listener, which does nothing until the history
 * reply has been stored. The shared AppUtils.reportTimeOnPause flag decides whether onPause posts
 * the session duration, and each deliberate way out of the screen clears it.
 */
package life.health.insuranceearning.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import business.safar.appsafar.R;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import life.health.insuranceearning.Service.AppUtils;
import life.health.insuranceearning.Service.BannerAdLoader;
import life.health.insuranceearning.Service.LoadingDialog;
import life.health.insuranceearning.Service.PreferenceStore;
import life.health.insuranceearning.model.EarningResponse;
import life.health.insuranceearning.model.ListItem;

import org.json.JSONException;
import org.json.JSONObject;

public class TasckActivity extends AppCompatActivity implements View.OnClickListener {

    TextView taskNameText, totalEarningText, impCompletedText, impTotalText, instCompletedText, instTotalText, clickCompletedText, clickTotalText;
    Button startButton;
    /**
     * Seconds from the last onPause calculation; the tracking request's getParams reads this field
     * when Volley builds the form body.
     */
    int durationSeconds;
    InterstitialAd interstitialAd;
    /**
     * Kept in a field so onClick can run the same routing directly when no interstitial is ready.
     */
    AdListener adListener;
    PreferenceStore userSession;
    LoadingDialog loadingDialog;
    private RequestQueue requestQueue;
    private StringRequest request;
    ListItem taskItem;
    /**
     * Stays null until a history reply with Result "true" is parsed; onAdClosed returns early
     * while it is null.
     */
    EarningResponse earningResponse;
    TextView impRejectText, instRejectText, clickRejectText;
    LinearLayout taskLayout1, taskLayout2;
    LinearLayout bannerLayout1, bannerLayout2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tasck);

        // The task name is a static set by TasckListActivity.openTask just before this screen is
        // started; appending "" turns it into a String.
        getSupportActionBar().setTitle(life.health.insuranceearning.Activity.TasckListActivity.taskName + "");
        // Arms duration reporting, so any pause not preceded by a deliberate navigation posts the
        // elapsed time.
        AppUtils.reportTimeOnPause = true;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        loadingDialog = new LoadingDialog();
        userSession = new PreferenceStore();

        totalEarningText = findViewById(R.id.txt_total_currantbls);
        taskNameText = findViewById(R.id.txt_taskname1);
        impCompletedText = findViewById(R.id.txt_imp_cmp);
        impTotalText = findViewById(R.id.txt_imp_total);
        instCompletedText = findViewById(R.id.txt_inst_cmp);
        instTotalText = findViewById(R.id.txt_inst_toal);
        clickCompletedText = findViewById(R.id.txt_click_cmp);
        clickTotalText = findViewById(R.id.txt_click_toal);

        impRejectText = findViewById(R.id.txt_imp_reject);
        clickRejectText = findViewById(R.id.txt_click_reject);
        instRejectText = findViewById(R.id.txt_inst_reject);

        startButton = findViewById(R.id.btn_start_task);

        taskLayout1 = findViewById(R.id.lv_lin1t);
        taskLayout2 = findViewById(R.id.lv_lin2t);

        bannerLayout1 = findViewById(R.id.lvbannertask);
        bannerLayout2 = findViewById(R.id.lvbannertask1);

        taskLayout1.setOnClickListener(this);
        taskLayout2.setOnClickListener(this);
        startButton.setOnClickListener(this);

        BannerAdLoader bannerAdLoader = new BannerAdLoader();
        bannerAdLoader.loadBanner(this, bannerLayout1);
        bannerAdLoader.loadBanner(this, bannerLayout2);

        taskItem = new ListItem();
        // Requires the shared list to hold an entry at taskIndex; TasckListActivity only starts
        // this screen when the list is non-empty.
        taskItem = AppUtils.taskItems.get(AppUtils.taskIndex);

        // The dialog stays up until either the success or the error listener hides it.
        loadingDialog.showLoading(this);
        requestQueue = Volley.newRequestQueue(this);
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https").authority(AppUtils.apiHost).appendPath(AppUtils.apiVersion)
                .appendPath(AppUtils.taskManagerPath).appendPath(AppUtils.taskHistoryPath);
        String url = builder.build().toString();
        request = new StringRequest(Request.Method.POST, 
                url, new Response.Listener() {
            @Override
            public final void onResponse(final Object response) {
                String responseString = (String) response;
                loadingDialog.hideLoading();
                try {
                    Gson gson = new Gson();
                    JSONObject taskDetailsObject = new JSONObject(responseString.toString());
                    // getString throws JSONException when a key is absent, so a reply missing
                    // Result, total_earning or ResponseMsg leaves every counter untouched.
                    String resultStatus = taskDetailsObject.getString("Result");
                    String totalEarning = taskDetailsObject.getString("total_earning");
                    // The value is discarded; the call only makes the presence of ResponseMsg a
                    // requirement.
                    taskDetailsObject.getString("ResponseMsg");
                    // Only the literal "true" fills the counters; any other value leaves the
                    // layout defaults and earningResponse null.
                    if (resultStatus.equals("true")) {
                        earningResponse = gson.fromJson(responseString.toString(), EarningResponse.class);
                        impCompletedText.setText(earningResponse.stats.impCompleted + "");
                        clickCompletedText.setText(earningResponse.stats.clickCompleted + "");
                        instCompletedText.setText(earningResponse.stats.instCompleted + "");
                        impRejectText.setText(earningResponse.stats.impRejected + "");
                        clickRejectText.setText(earningResponse.stats.clickRejected + "");
                        instRejectText.setText(earningResponse.stats.instRejected + "");
                        // The earning figure comes from the raw JSON field read above, not from
                        // the Gson-mapped object.
                        totalEarningText.setText("Total Earning\nRs. " + totalEarning);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError error) {
                // Only the dialog is closed; earningResponse stays null, so pressing Start later
                // routes nowhere.
                loadingDialog.hideLoading();
            }
        }) {
            @Override
            protected final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Volley calls getParams when it sends the request, so these values are read at
                // send time, not when the request is built.
                params.put("user_id", userSession.getUserId());
                params.put("user_imei", AppUtils.getDeviceId(TasckActivity.this));
                params.put("ads_id", taskItem.adsId);
                return params;
            }
        };

        // A 250000 ms timeout with zero retries, so the POST is sent at most once.
        request.setRetryPolicy(new DefaultRetryPolicy(250000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);

        taskNameText.setText(life.health.insuranceearning.Activity.TasckListActivity.taskName + "");
        // The click and install totals set below are plain "0" or "1" strings that onAdClosed
        // parses back, so these texts double as routing state.
        impTotalText.setText(taskItem.totalImpressions + "");
        // String.equals is case-sensitive: a task has a click stage only when its type is exactly
        // "Click".
        if (taskItem.type.equals("Click")) {
            clickTotalText.setText("1");
        } else {
            clickTotalText.setText("0");
        }
        if (taskItem.type.equals("Install")) {
            instTotalText.setText("1");
        } else {
            instTotalText.setText("0");
        }

        interstitialAd = AppUtils.createInterstitialAd(this);
        interstitialAd.setAdListener(adListener = new AdListener() {
            @Override
            public void onAdClosed() {
                // Requests the next ad at once so a later Start can show it.
                interstitialAd.loadAd(new AdRequest.Builder().build());
                if (earningResponse == null) {
                    return;
                }
                // Rejected impressions count toward the quota: with totalImpressions "10", 7
                // completed and 3 rejected, 7 + 3 = 10 is not below 10, so routing moves on to the
                // click check.
                if ((earningResponse.stats.impCompleted + earningResponse.stats.impRejected) < Integer.parseInt(taskItem.totalImpressions) &&
                        earningResponse.stats.impCompleted < Integer.parseInt(taskItem.totalImpressions)) {
                    // Cleared before starting the next screen so this activity's own pause and
                    // finish post no duration.
                    AppUtils.reportTimeOnPause = false;
                    Intent intent = new Intent(TasckActivity.this, WheelActivity.class);
                    startActivity(intent);
                    finish();
                } else if ((earningResponse.stats.clickRejected + earningResponse.stats.clickCompleted) < 1 &&
                        earningResponse.stats.clickCompleted < Integer.parseInt(clickTotalText.getText().toString())) {
                    AppUtils.reportTimeOnPause = false;
                    Intent intent = new Intent(TasckActivity.this, ClickAddActivity.class);
                    startActivity(intent);
                    finish();
                } else if ((earningResponse.stats.instRejected + earningResponse.stats.instCompleted) < 1 &&
                        earningResponse.stats.instCompleted < Integer.parseInt(instTotalText.getText().toString())) {
                    AppUtils.reportTimeOnPause = false;
                    Intent intent = new Intent(TasckActivity.this, InstallActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // Every stage is used up; only a toast is shown and the user stays here.
                    Toast.makeText(TasckActivity.this, "Your " + life.health.insuranceearning.Activity.TasckListActivity.taskName + " Is Completed", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        try {
            // taskLayout1 and taskLayout2 also send clicks here but match nothing, so they do
            // nothing.
            if (view == startButton) {
                // Cleared before the ad is shown, since the ad covering the screen pauses this
                // activity.
                AppUtils.reportTimeOnPause = false;
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    // No ad ready: routing runs at once as if an ad had just closed.
                    adListener.onAdClosed();
                }
            }
        } catch (Exception e) {
            // Covers failures on the direct path, for example a non-numeric totalImpressions
            // making parseInt throw; the user is sent back.
            onBackPressed();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        // The action-bar up arrow behaves like the back key.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed only starts finishing; the onPause that follows sees the flag
        // cleared and posts nothing.
        AppUtils.reportTimeOnPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Reports only while armed, and disarms at once so a second pause cannot post again.
        if (AppUtils.reportTimeOnPause){
            AppUtils.isSyncing = false;
            AppUtils.reportTimeOnPause = false;
            Calendar c = Calendar.getInstance();
            // A 12-hour clock with an AM/PM marker; AppUtils.startTime must use the same pattern
            // to be parsed.
            SimpleDateFormat df = new SimpleDateFormat("hh:mm:ss aa");
            AppUtils.endTime = df.format(c.getTime());
            // Any exception, such as a parse failure of startTime, is swallowed and nothing is
            // posted.
            try {
                Date date1 = df.parse(AppUtils.startTime);
                Date date2 = df.parse(AppUtils.endTime);
                // Both times fall on the same parsed day, so adding a day and taking the remainder
                // handles crossing midnight: start 11:59:50 PM (86390000 ms) and end 12:00:10 AM
                // (10000 ms) give 10000 - 86390000 + 86400000 = 20000 ms.
                long difference = (date2.getTime() - date1.getTime() + 24 * 60 * 60 * 1000) % (24 * 60 * 60 * 1000);
                int hours = (int) (difference / (1000 * 60 * 60));
                int mins = (int) (difference / (1000 * 60)) % 60;
                int seconds = (int) (difference / 1000) % 60;
                // Example: a difference of 1950000 ms gives 0 hours, 32 minutes and 30 seconds, so
                // 0 + 1920 + 30 = 1950.
                durationSeconds = 3600 * hours + mins * 60 + seconds;

                // send the elapsed duration to the server
                requestQueue = Volley.newRequestQueue(getApplicationContext());
                Uri.Builder builder = new Uri.Builder();
                builder.scheme("https").authority(AppUtils.apiHost).appendPath(AppUtils.apiVersion)
                        .appendPath(AppUtils.userPath).appendPath(AppUtils.trackEndpoint);
                String url = builder.build().toString();
                request = new StringRequest(Request.Method.POST, 
                        url, new Response.Listener() {
                    // The reply and any error are both ignored.
                    @Override
                    public final void onResponse(final Object response) {
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public final void onErrorResponse(VolleyError error) {
                    }
                }) {
                    @Override
                    protected final Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("uid", userSession.getUserId());
                        params.put("duration", String.valueOf(durationSeconds));
                        return params;
                    }
                };
                request.setRetryPolicy(new DefaultRetryPolicy(250000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                requestQueue.add(request);
            } catch (Exception e) {

            }
        }
    }
}
