/*
 * Runs one install task: it shows an interstitial ad and reports to the server whether the task
 * succeeded. Tapping the text shows the ad and repeats a hint toast for ten seconds. Leaving the
 * app from the ad starts a 30-second timer that sets timerFinished. When the ad closes, that flag
 * decides whether submitTask posts a success or a reject status for the current task's ad id. A
 * reply that parses as JSON then opens TasckActivity and finishes this screen.
 */
package life.health.insuranceearning.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.HashMap;
import java.util.Map;

import life.health.insuranceearning.Service.AppUtils;
import life.health.insuranceearning.Service.Health;
import life.health.insuranceearning.Service.LoadingDialog;
import life.health.insuranceearning.Service.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallActivity extends AppCompatActivity {
    private RequestQueue requestQueue;
    private StringRequest request;
    InterstitialAd interstitialAd;
    TextView installText;
    Toast toast;
    LoadingDialog loadingDialog;
    /**
     * Only the 30-second timer started in onAdLeftApplication sets this true, and onAdClosed reads
     * it. Once true it stays true for later ad closures unless a newer timer is ticking.
     */
    boolean timerFinished=false;
    boolean dialogShown=false;
    /**
     * Supplies the interstitial ad unit id here and the user id sent by submitTask.
     */
    PreferenceStore session = new PreferenceStore();
    ServiceHolder installTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install);

        installTracker = new ServiceHolder();
        loadingDialog = new LoadingDialog();
        installText = (TextView)findViewById(R.id.txt_instsll);

        interstitialAd=new InterstitialAd(this);
        // The ad unit id must be set before loadAd is called.
        interstitialAd.setAdUnitId(session.getInterstitialAd());
        interstitialAd.loadAd(new AdRequest.Builder().build());

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {
                // An interstitial instance shows one loaded ad, so a new load is requested at once
                // so that a later tap has an ad ready.
                interstitialAd.loadAd(new AdRequest.Builder().build());
                // If the user closed the ad without leaving the app, no timer was started and the
                // task is rejected. Leaving and returning within 30 seconds also counts as a
                // reject.
                if(timerFinished){
                    Toast.makeText(InstallActivity.this, "Success!", Toast.LENGTH_SHORT).show();
                    // The ad id is read from AppUtils.taskItems at AppUtils.taskIndex, so that
                    // index must point at a valid entry whenever the ad closes.
                    submitTask(Health.getAppContext(),"success_install", AppUtils.taskItems.get(AppUtils.taskIndex).adsId);
                }
                else{
                    Toast.makeText(InstallActivity.this, "Install/Click Kare Or 30 To 45 Second tak Wait Kare na he to hi Success hoga!", Toast.LENGTH_SHORT).show();
                    submitTask(Health.getAppContext(),"reject_install", AppUtils.taskItems.get(AppUtils.taskIndex).adsId);
                }
            }

            @Override
            public void onAdLeftApplication() {

                // The install only counts once the ad has been open for 30 seconds
                new CountDownTimer(30000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        // Ticks arrive about once a second for 30 seconds and keep the flag false
                        // while the count runs.
                        timerFinished = false;
                    }
                    public void onFinish() {
                        timerFinished = true;
                    }
                }.start();
            }
        });

        installText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final AppCompatActivity activity=InstallActivity.this;
                // A LENGTH_LONG toast is shown again on each one-second tick, which keeps the hint
                // on screen for the ten-second countdown. onFinish then cancels it.
                toast=Toast.makeText(activity, "Click And Install", Toast.LENGTH_LONG);
                CountDownTimer countDownTimer= new CountDownTimer(10000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        toast.show();
                    }

                    @Override
                    public void onFinish() {
                        toast.cancel();
                    }
                };
                toast.show();
                countDownTimer.start();
                interstitialAd.show();

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Posts the task status for the current user and device. On any JSON reply it moves to
     * TasckActivity, and on a network error it only hides the loading dialog.
     */
    public final void submitTask(final Context context, final String task_type, final String adsId){
        // Both listeners below hide this dialog, so it is dismissed whether the request succeeds
        // or fails.
        loadingDialog.showLoading(this);
        // A fresh Volley queue is built on each call, using the context passed in rather than this
        // activity.
        requestQueue= Volley.newRequestQueue(context);
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https")
                .authority(AppUtils.apiHost)
                .appendPath(AppUtils.apiVersion)
                .appendPath(AppUtils.taskManagerPath)
                .appendPath(AppUtils.updateTaskStatusPath);

        String url = builder.build().toString();
        request = new StringRequest(Request.Method.POST, url, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                //response of the request;
                loadingDialog.hideLoading();
                String data = (String) response;
                try {
                    JSONObject jsonResponse = new JSONObject(data.toString());
                    // Result and ResponseMsg are read but not checked. If either key is missing,
                    // getString throws JSONException and the screen stays open; otherwise
                    // navigation happens whatever the result says.
                    String result = jsonResponse.getString("Result");
                    String response_message = jsonResponse.getString("ResponseMsg");
                    Intent intent = new Intent(InstallActivity.this,TasckActivity.class);
                    startActivity(intent);
                    InstallActivity.this.finish();
                } catch (JSONException e) {
                    loadingDialog.hideLoading();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override

            public void onErrorResponse(VolleyError error) {
                loadingDialog.hideLoading();
            }
        }){

            @Override
            protected Map<String, String> getParams() {
                // Volley sends these as form fields of the POST body. task_type is either
                // "success_install" or "reject_install" from onAdClosed.
                Map<String, String> params = new HashMap<>();
                params.put("user_id", session.getUserId());
                params.put("user_imei", AppUtils.getDeviceId(context));
                params.put("task_type", task_type);
                params.put("ads_id", adsId);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                // Every API call in these screens authenticates with this custom header.
                params.put("User-Agent-Key", AppUtils.apiKey);
                return  params;
            }
        };
        // A 250000 ms timeout with 0 retries means a slow server is waited on for up to about four
        // minutes and never re-sent.
        request.setRetryPolicy(new DefaultRetryPolicy(250000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }
}
