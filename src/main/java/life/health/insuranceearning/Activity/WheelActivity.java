/*
 * Runs one ad-viewing task. A seven-second on-screen countdown runs first, then an interstitial ad
 * is shown, and the user must keep it open for the task's duration before the result goes to the
 * server. The ad listener and the two countdown timers share the flags finishing, canReward and
 * taskSucceeded. The duration countdown sets taskSucceeded only if it ends while canReward still
 * holds, and closing the ad reads that flag to submit either a success or a rejection. Going back,
 * or pressing the home arrow, cancels the current timer and clears canReward, so a countdown that
 * ends later cannot mark success. Separately, onPause posts the time spent since a shared start
 * time, but only while the reportTimeOnPause flag is still on.
 */
package life.health.insuranceearning.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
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
import life.health.insuranceearning.Service.Health;
import life.health.insuranceearning.Service.LoadingDialog;
import life.health.insuranceearning.Service.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

public class WheelActivity extends AppCompatActivity implements View.OnClickListener
{

    TextView timeText;
    LinearLayout lin1Layout;
    LinearLayout lin2Layout;
    LinearLayout bannerLayout;
    LinearLayout banner2Layout;
    private StringRequest request;

    /**
     * Holds the lead-in countdown at first and is reassigned to the task-duration countdown when
     * the lead-in ends, so cancelling it in onBackPressed stops whichever one is running.
     */
    CountDownTimer timer;
    public InterstitialAd interstitialAd;
    /**
     * Set when the ad is closed or the user goes back; once set, each duration tick forces
     * taskSucceeded to false.
     */
    private boolean finishing = false;
    TextView howToUseText;
    /**
     * Becomes true only when the duration countdown finishes with canReward still true; read when
     * the ad closes to choose success or rejection.
     */
    boolean taskSucceeded = false;
    /**
     * Cleared by a rejected close or by going back, after which the duration countdown can no
     * longer set taskSucceeded.
     */
    boolean canReward = true;
    PreferenceStore session = new PreferenceStore();
    private RequestQueue requestQueue;
    LoadingDialog loader;
    /**
     * Seconds computed in onPause, read by the tracking request's getParams when Volley builds the
     * request body.
     */
    int duration;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wheel_points);
        loader = new LoadingDialog();

        // Arms the time report in onPause; the lead-in's onFinish clears it again before the
        // interstitial is shown.
        AppUtils.reportTimeOnPause = true;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        timeText = (TextView) findViewById(R.id.txt_timedata);
        lin1Layout = (LinearLayout) findViewById(R.id.lv_lin1w);
        lin2Layout = (LinearLayout) findViewById(R.id.lv_lin2w);
        bannerLayout = (LinearLayout) findViewById(R.id.lvbannerwheel);
        banner2Layout = (LinearLayout) findViewById(R.id.lvbannerwheel1);
        howToUseText = (TextView) findViewById(R.id.txt_howtouse);
        howToUseText.setText(TasckListActivity.taskTitle);

        // Both layouts register this activity as listener, but onClick is empty, so taps on them
        // do nothing.
        lin1Layout.setOnClickListener(this);
        lin2Layout.setOnClickListener(this);

        BannerAdLoader bannerAd = new BannerAdLoader();
        bannerAd.loadBanner(this, bannerLayout);
        // The same loader fills both banner containers.
        bannerAd.loadBanner(this, banner2Layout);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(session.getInterstitialAd());
        // Without a network the ad is neither requested nor given the close listener below, so no
        // task result is submitted from this screen.
        if (AppUtils.isNetworkAvailable(WheelActivity.this)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);

            interstitialAd.setAdListener(new AdListener()
            {
                @Override
                public void onAdClosed()
                {
                    // Requests a fresh ad before handling the result of the one just closed.
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitialAd.loadAd(adRequest);
                    // Advances the shared selection index by one on every close, whatever the
                    // result.
                    AppUtils.selectedIndex= AppUtils.selectedIndex+1;
                    finishing = true;
                    // Example: closing the ad with 5 seconds left means the duration countdown has
                    // not finished, taskSucceeded is still false, and the rejection branch runs;
                    // closing it after the countdown ended sends success_views.
                    if (taskSucceeded) {
                        // The ads id comes from the current task, picked by AppUtils.taskIndex
                        // from the shared task list.
                        submitTask(Health.getAppContext(), "success_views",AppUtils.taskItems.get(AppUtils.taskIndex).adsId);

                    } else

                    {
                        submitTask(Health.getAppContext(), "reject_views",AppUtils.taskItems.get(AppUtils.taskIndex).adsId);
                        Toast.makeText(WheelActivity.this,"\"Oops! Your task is not Completed ",Toast.LENGTH_SHORT).show();
                        // Stops the still-running duration countdown from reporting Success when
                        // it ends.
                        canReward = false;
                    }


                }

            });
        }
        // Short countdown before the ad is shown, then the task's own countdown
        timer = new CountDownTimer(7000, 1000)
        {
            public void onTick(long millisUntilFinished)
            {

                // Integer division of the remaining milliseconds, so 6500 ms shows 6.
                timeText.setText("" + millisUntilFinished / 1000);
            }

            public void onFinish()

            {
                timeText.setText("" + 0);
                try {
                    // Cleared before show() so the pause that the full-screen ad causes does not
                    // send a time report.
                    AppUtils.reportTimeOnPause = false;
                    interstitialAd.show();
                    // The task duration is stored as a string of seconds; "30" gives 30000 ms. A
                    // non-numeric value or a bad task index throws here and lands in the catch
                    // below.
                    long sec = Integer.parseInt(AppUtils.taskItems.get(AppUtils.taskIndex).duration) * 1000;

                    // Replaces the lead-in timer in the field so onBackPressed cancels this one.
                    timer = new CountDownTimer(sec, 1000)
                    {
                        public void onTick(long millisUntilFinished)
                        {
                            // Once the ad has been closed, each tick keeps taskSucceeded false;
                            // otherwise a toast shows the seconds left.
                            if (finishing)
                            {
                                taskSucceeded = false;
                            } else
                            {
                                Toast.makeText(WheelActivity.this, "seconds remaining: " + millisUntilFinished / 1000, Toast.LENGTH_SHORT).show();
                            }
                        }

                        public void onFinish()

                        {
                            // Only a run that is not interrupted sets success; the flag is read
                            // later, when the ad is closed.
                            if(canReward==true)
                            {
                                taskSucceeded=true;
                                Toast.makeText(WheelActivity.this, "Success!", Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                taskSucceeded=false;
                            }
                        }

                    }.start();
                }
                catch (Exception e)
                {
                    // Any failure while showing the ad or starting the duration countdown sends
                    // the user back to the task screen.
                    onBackPressed();
                }

            }

        }.start();
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports only while the flag is still on, and clears it so one arming sends at most one
        // report.
        if (AppUtils.reportTimeOnPause == true) {

            AppUtils.isSyncing = false;
            AppUtils.reportTimeOnPause = false;
            Calendar time = Calendar.getInstance();
            // A twelve-hour clock with an AM/PM marker and no date, so both parsed times fall on
            // the same day.
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss aa");
            AppUtils.endTime = sdf.format(time.getTime());
            // A start time that cannot be parsed, or any other failure here, is swallowed and no
            // report is sent.
            try {
                // Elapsed time between the stored start time and now, sent to the server in seconds
                Date systemTime = sdf.parse(AppUtils.startTime);
                Date systemTime1 = sdf.parse(AppUtils.endTime);
                // Adding one day and taking the remainder keeps the difference positive across
                // midnight: a start of 11:59:50 PM and an end of 12:00:10 AM give 10000 - 86390000
                // + 86400000 = 20000 ms.
                long diff = (systemTime1.getTime() - systemTime.getTime() + 24 * 60 * 60 * 1000) % (24 * 60 * 60 * 1000);
                long diffSeconds = diff / 1000 % 60;
                long diffMinutes = diff / (60 * 1000) % 60;
                long diffHours = diff / (60 * 60 * 1000);


                // Recombining hours, minutes and seconds gives diff / 1000 again, so 20000 ms
                // yields 20.
                long second = ((diffHours * 60 * 60) + (diffMinutes * 60) + diffSeconds);
                duration = ((int) second);

                // A new request queue is created for each report.
                requestQueue = Volley.newRequestQueue(getApplicationContext());
                Uri.Builder builder = new Uri.Builder();
                builder.scheme("https")
                        .authority(AppUtils.apiHost)
                        .appendPath(AppUtils.apiVersion)
                        .appendPath(AppUtils.userPath)
                        .appendPath(AppUtils.trackEndpoint);
                String url = builder.build().toString();
                // Both the response and the error are ignored, so the report is fire and forget.
                request = new StringRequest(Request.Method.POST, url,
                        new Response.Listener<String>()
                        {
                            @Override
                            public void onResponse(String response)
                            {
                            }

                        },
                        new Response.ErrorListener()
                        {
                            @Override
                            public void onErrorResponse(VolleyError error)
                            {

                            }
                        }
                )
                {

                    @Override
                    protected Map<String, String> getParams()
                    {
                        Map<String, String> params = new HashMap<>();
                        // Read when Volley builds the body, so duration holds the value computed
                        // above.
                        params.put("uid", session.getUserId());
                        params.put("duration", String.valueOf(duration));

                        return params;
                    }
                };
                // A 250000 ms timeout with zero retries, so the report is sent once.
                request.setRetryPolicy(new DefaultRetryPolicy(250000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                requestQueue.add(request);
            } catch (Exception e) {
            }
        }
    }
    @Override
    public void onBackPressed()
    {
        // timer holds whichever countdown is current, so only that one is cancelled.
        timer.cancel();
        finishing = true;
        // With finishing set and canReward cleared, a duration countdown that ends afterwards
        // cannot set taskSucceeded.
        canReward = false;
        Intent i = new Intent(WheelActivity.this, TasckActivity.class);
        // Clears the activities above an existing TasckActivity instead of stacking a new one on
        // top.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            // The action bar's up arrow, enabled in onCreate, behaves like back.
            case android.R.id.home:
                this.onBackPressed();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }


    static String pendingUrl = "";
    static String pendingMessage = "";

    /**
     * Reports the task result to the server and returns to the task list on success.
     *
     * @param context
     * @param taskType
     * @param adsId
     */

    final public void submitTask(final Context context, final String taskType, final String adsId)
    {

        // Shows a loading dialog that both the response handler and the error handler hide.
        loader.showLoading(this);

        // Builds a fresh queue from the given context, which the ad listener passes as the
        // application context.
        requestQueue = Volley.newRequestQueue(context);

        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https")
                .authority(AppUtils.apiHost)
                .appendPath(AppUtils.apiVersion)
                .appendPath(AppUtils.taskManagerPath)
                .appendPath(AppUtils.updateTaskStatusPath);

        String url = builder.build().toString();
        request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        loader.hideLoading();

                        try
                        {
                            new Gson();
                            JSONObject jsonValue = new JSONObject(response.toString());
                            // Result is compared as text, so only the string "true" counts as
                            // success; any other value leaves the user on this screen with no
                            // message shown.
                            String type = jsonValue.getString("Result");
                            String message = jsonValue.getString("ResponseMsg");
                            if (type.equals("true"))
                            {
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                // On success, returns to the task screen and finishes this
                                // activity.
                                Intent i = new Intent(WheelActivity.this, TasckActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(i);
                                finish();
                            }


                        } catch (JSONException e)
                        {
                            // A malformed response or a missing field only prints the stack trace;
                            // the loader is already hidden.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // On a network or server error the loader is hidden and nothing else
                        // happens, so the user stays on this screen.
                        loader.hideLoading();
                    }
                }
        )
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", session.getUserId());
                // The device id comes from AppUtils.getDeviceId with the same context.
                params.put("user_imei", AppUtils.getDeviceId(context));
                params.put("task_type", taskType);
                params.put("ads_id", adsId);
                return params;

            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // The API key goes in a custom header on each status update.
                headers.put("User-Agent-Key", AppUtils.apiKey);
                return headers;
            }
        };

        // A single attempt with a 250-second timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(250000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

}
