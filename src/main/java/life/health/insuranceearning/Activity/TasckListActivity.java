/*
 * Lists six loan tasks and opens the chosen one in TasckActivity, passing the choice through
 * static fields and AppUtils.taskIndex. A tap remembers the view, shows an interstitial if one is
 * loaded, and opens the task either after the ad closes or straight away. Opening needs the shared
 * AppUtils.taskItems list, which loadTaskList fills from an ads-setting request while the list is
 * empty. It also needs a mobile-data check made by reflection. As in TasckActivity, onPause posts
 * the time since AppUtils.startTime only while AppUtils.reportTimeOnPause is set, and onResume
 * sets the flag again.
 */
package life.health.insuranceearning.Activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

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

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import life.health.insuranceearning.Service.AppUtils;
import life.health.insuranceearning.Service.BannerAdLoader;
import life.health.insuranceearning.Service.LoadingDialog;
import life.health.insuranceearning.Service.PreferenceStore;
import life.health.insuranceearning.model.TaskListResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class TasckListActivity extends AppCompatActivity implements View.OnClickListener {

    LinearLayout menuLayout1, menuLayout2, menuLayout3, menuLayout4, menuLayout5, menuLayout6;
    LoadingDialog loadingDialog;
    /**
     * Seconds from the last onPause calculation, read by the tracking request's getParams when the
     * request is sent.
     */
    int elapsedSeconds;
    PreferenceStore userSession;
    LinearLayout taskLayout1, taskLayout2;
    LinearLayout bannerLayout1, bannerLayout2;
    private RequestQueue requestQueue;
    private StringRequest request;
    /**
     * Both are set by openTask just before TasckActivity starts; TasckActivity reads taskName for
     * its title and name text.
     */
    public static String taskTitle, taskName;
    InterstitialAd interstitialAd;
    /**
     * Remembered because onAdClosed receives no view, yet it must open the task that was tapped.
     */
    View clickedView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tasck_list);
        // Title comes from a static on MainActivity.
        getSupportActionBar().setTitle(MainActivity.pageTitle + "");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Arms duration reporting for a pause that is not a deliberate navigation.
        AppUtils.reportTimeOnPause = true;

        loadingDialog = new LoadingDialog();
        userSession = new PreferenceStore();

        bannerLayout1 = findViewById(R.id.lvbannerTasklist);
        bannerLayout2 = findViewById(R.id.lvbannerTasklist1);

        menuLayout1 = findViewById(R.id.lbl_menu1);
        menuLayout2 = findViewById(R.id.lbl_menu2);
        menuLayout3 = findViewById(R.id.lbl_menu3);
        menuLayout4 = findViewById(R.id.lbl_menu4);
        menuLayout5 = findViewById(R.id.lbl_menu5);
        menuLayout6 = findViewById(R.id.lbl_menu6);

        menuLayout1.setOnClickListener(this);
        menuLayout2.setOnClickListener(this);
        menuLayout3.setOnClickListener(this);
        menuLayout4.setOnClickListener(this);
        menuLayout5.setOnClickListener(this);
        menuLayout6.setOnClickListener(this);

        taskLayout1 = findViewById(R.id.lv_lin1);
        taskLayout2 = findViewById(R.id.lv_lin2);

        taskLayout1.setOnClickListener(this);
        taskLayout2.setOnClickListener(this);

        interstitialAd = AppUtils.createInterstitialAd(this);
        // load banner ads
        BannerAdLoader bannerAdLoader = new BannerAdLoader();
        bannerAdLoader.loadBanner(this, bannerLayout1);
        bannerAdLoader.loadBanner(this, bannerLayout2);
        // check task list
        if (AppUtils.taskItems.size() == 0) {
            loadTaskList();
        }

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Requests the next ad at once, then opens the task for the remembered view.
                interstitialAd.loadAd(new AdRequest.Builder().build());
                openTask(clickedView);
            }
        });
    }

    @Override
    public void onClick(View view) {
        clickedView = view;
        // Cleared before the ad or the next screen can pause this activity, so neither posts a
        // duration.
        AppUtils.reportTimeOnPause = false;
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            // No ad ready: the task opens directly with the tapped view.
            openTask(view);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Same reporting rule as TasckActivity: it fires once while armed, then disarms.
        if (AppUtils.reportTimeOnPause) {
            AppUtils.isSyncing = false;
            AppUtils.reportTimeOnPause = false;
            Calendar c = Calendar.getInstance();
            // The 12-hour pattern with an AM/PM marker must match the format of
            // AppUtils.startTime.
            SimpleDateFormat df = new SimpleDateFormat("hh:mm:ss aa");
            AppUtils.endTime = df.format(c.getTime());
            // Any exception, such as a startTime that fails to parse, is swallowed and nothing is
            // posted.
            try {
                Date date1 = df.parse(AppUtils.startTime);
                Date date2 = df.parse(AppUtils.endTime);
                // Adding a day before the remainder keeps midnight crossings positive: 11:59:50 PM
                // to 12:00:10 AM gives 20000 ms.
                long difference = (date2.getTime() - date1.getTime() + 24 * 60 * 60 * 1000) % (24 * 60 * 60 * 1000);
                int hours = (int) (difference / (1000 * 60 * 60));
                int mins = (int) (difference / (1000 * 60)) % 60;
                int seconds = (int) (difference / 1000) % 60;
                // Example: start 10:15:00 AM and end 10:47:30 AM give 1950000 ms, which is 0 h, 32
                // min and 30 s, so 1950 seconds.
                elapsedSeconds = 3600 * hours + mins * 60 + seconds;

                // send the elapsed duration to the server
                requestQueue = Volley.newRequestQueue(getApplicationContext());
                Uri.Builder builder = new Uri.Builder();
                builder.scheme("https").authority(AppUtils.apiHost).appendPath(AppUtils.apiVersion)
                        .appendPath(AppUtils.userPath).appendPath(AppUtils.trackEndpoint);
                String url = builder.build().toString();
                request = new StringRequest(Request.Method.POST, 
                        url, new Response.Listener() {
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
                        params.put("duration", String.valueOf(elapsedSeconds));
                        return params;
                    }
                };
                // A 250000 ms timeout with zero retries, so the duration is posted at most once.
                request.setRetryPolicy(new DefaultRetryPolicy(250000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                requestQueue.add(request);
            } catch (Exception e) {

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-armed on every return, for example after TasckActivity finishes, so later pauses
        // report again.
        AppUtils.reportTimeOnPause = true;
    }

    public void openTask(View v) {
        // Boolean.TRUE.equals treats a null result from a failed reflection call the same as
        // false.
        if (Boolean.TRUE.equals(isMobileDataEnabled())) {
            // Starts the fetch and returns without opening anything; the user has to tap again
            // once the list has arrived.
            if (AppUtils.taskItems.size() == 0) {
                loadTaskList();
                return;
            }
            // Each menu row sets a fixed index from 0 to 5 and a display name; the shared list
            // must hold that index, or TasckActivity cannot read its task.
            if (v == menuLayout1) {
                AppUtils.reportTimeOnPause = false;
                taskTitle = getString(R.string.task1);
                AppUtils.taskIndex = 0;
                taskName = "Bank Term Loans";
                AppUtils.openActivity(this, TasckActivity.class);
            }
            if (v == menuLayout2) {
                AppUtils.reportTimeOnPause = false;
                taskTitle = getString(R.string.task2);
                AppUtils.taskIndex = 1;
                taskName = "Bank Lines of Credit";
                AppUtils.openActivity(this, TasckActivity.class);
            }
            if (v == menuLayout3) {
                AppUtils.reportTimeOnPause = false;
                taskTitle = getString(R.string.task3);
                AppUtils.taskIndex = 2;
                taskName = "Equipment Loans";
                AppUtils.openActivity(this, TasckActivity.class);
            }
            if (v == menuLayout4) {
                AppUtils.reportTimeOnPause = false;
                taskTitle = getString(R.string.task4);
                AppUtils.taskIndex = 3;
                taskName = "Invoice Financing";
                AppUtils.openActivity(this, TasckActivity.class);
            }
            if (v == menuLayout5) {
                AppUtils.reportTimeOnPause = false;
                taskTitle = getString(R.string.task5);
                AppUtils.taskIndex = 4;
                taskName = "Personal Loans";
                AppUtils.openActivity(this, TasckActivity.class);
            }
            if (v == menuLayout6) {
                AppUtils.reportTimeOnPause = false;
                taskTitle = getString(R.string.task6);
                AppUtils.taskIndex = 5;
                taskName = "Nonprofit Business Loans";
                AppUtils.openActivity(this, TasckActivity.class);
            }
        } else {
            // Shown when the check returns false or null.
            AppUtils.showAlert(this, "Please Mobile DataEnabled And Task Strat");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Unlike TasckActivity, back here leaves the flag set, so the pause that follows posts the
        // duration.
        super.onBackPressed();
    }

    private void loadTaskList() {
        // The dialog is hidden by either listener.
        loadingDialog.showLoading(this);
        requestQueue = Volley.newRequestQueue(this);
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https").authority(AppUtils.apiHost).appendPath(AppUtils.apiVersion)
                .appendPath(AppUtils.adsManagerPath).appendPath(AppUtils.adsSettingPath);
        String url = builder.build().toString();
        request = new StringRequest(Request.Method.POST, 
                url, new Response.Listener() {
            @Override
            public final void onResponse(final Object response) {
                String responseString = (String) response;
                // The dialog is closed before parsing, so a parse failure cannot leave it open.
                loadingDialog.hideLoading();
                try {
                    Gson gson = new Gson();
                    JSONObject taskDetailsObject = new JSONObject(responseString.toString());
                    String resultStatus = taskDetailsObject.getString("Result");
                    // The value is discarded; the call makes a reply without ResponseMsg throw
                    // JSONException and leaves the list unchanged.
                    taskDetailsObject.getString("ResponseMsg");
                    // Only a literal "true" replaces the shared list; otherwise it stays empty,
                    // and the next tap in openTask fetches again.
                    if (resultStatus.equals("true")) {
                        TaskListResponse taskDetails = gson.fromJson(responseString.toString(), TaskListResponse.class);
                        AppUtils.taskItems = taskDetails.items;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError error) {
                // On error only the dialog closes; the list stays as it was.
                loadingDialog.hideLoading();
            }
        }) {
            @Override
            protected final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", userSession.getUserId());
                params.put("user_imei", AppUtils.getDeviceId(TasckListActivity.this));
                return params;
            }
        };
        // A 250000 ms timeout with zero retries, so the request is sent at most once.
        request.setRetryPolicy(new DefaultRetryPolicy(250000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    private Boolean isMobileDataEnabled() {
        Object connectivityService = getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectivityManager cm = (ConnectivityManager) connectivityService;
        try {
            // Looks up the runtime class of the manager; getDeclaredMethod finds only methods
            // declared on that exact class.
            Class c = Class.forName(cm.getClass().getName());
            Method m = c.getDeclaredMethod("getMobileDataEnabled");
            // Needed to call the method when it is not public.
            m.setAccessible(true);
            return (Boolean) m.invoke(cm);
        } catch (Exception e) {
            e.printStackTrace();
            // Any lookup or call failure returns null, which openTask treats as mobile data being
            // off.
            return null;
        }
    }
}
