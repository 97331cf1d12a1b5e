/*
 * Builds the home screen. It wires tiles that open the registration, detail, policy and task-list
 * screens, loads an HTML information block from the server into a web view, and fills two banner
 * slots with ads. Time spent in the task list is measured across two calls. First, onClick stamps
 * a start time and raises the shared AppUtils.taskListVisited flag before opening the list. Then
 * the next onCreateView clears the flag, stamps the end time and posts the elapsed seconds with
 * the user id. Both network calls use Volley with a 250-second timeout and no retries.
 */
package life.health.insuranceearning.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import life.health.insuranceearning.Activity.ApplyRegActivity;
import life.health.insuranceearning.Activity.DetailActivity;
import life.health.insuranceearning.Activity.MainActivity;
import life.health.insuranceearning.Activity.PolicyActivity;
import life.health.insuranceearning.Activity.TasckListActivity;
import life.health.insuranceearning.Service.AppUtils;
import life.health.insuranceearning.Service.BannerAdLoader;
import life.health.insuranceearning.Service.PreferenceStore;
import life.health.insuranceearning.model.HomeResponse;

public final class HomeFragment extends Fragment implements View.OnClickListener {

    LinearLayout bannerLayout;
    LinearLayout adsLayout;

    WebView infoWebView;
    LinearLayout todayTaskLayout;
    PreferenceStore userSession;
    /**
     * Elapsed task-list time in whole seconds. It is computed in onCreateView and read later by
     * the tracking request's getParams when Volley builds the POST body.
     */
    int durationSeconds;
    /**
     * Reassigned by each request built in onCreateView, so after it returns this holds the
     * information request, not the tracking one.
     */
    private StringRequest request;
    private RequestQueue requestQueue;

    LinearLayout policyLayout;
    LinearLayout detailLayout;
    LinearLayout regLayout;

    LinearLayout lin1Layout;
    LinearLayout lin2Layout;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        userSession = new PreferenceStore();
        infoWebView = (WebView) view.findViewById(R.id.txt_infomation);
        todayTaskLayout = (LinearLayout) view.findViewById(R.id.lbl_todaytask);
        policyLayout = (LinearLayout) view.findViewById(R.id.policy);
        detailLayout = (LinearLayout) view.findViewById(R.id.detail);
        regLayout = (LinearLayout) view.findViewById(R.id.reg);
        lin1Layout = (LinearLayout) view.findViewById(R.id.lv_lin1);
        lin2Layout = (LinearLayout) view.findViewById(R.id.lv_lin2);
        bannerLayout = (LinearLayout) view.findViewById(R.id.lvbanner);
        adsLayout = (LinearLayout) view.findViewById(R.id.ads_homef);

        // The task tile and the two lin layouts share this fragment's onClick, but only the task
        // tile navigates anywhere.
        todayTaskLayout.setOnClickListener(this);

        // Registration stays open only while the UserData preferences lack a true isLoggedIn flag.
        // For a logged-in user a toast appears on every view creation and the register tile gets
        // no listener, so tapping it does nothing.
        SharedPreferences pref = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);
        boolean isLoggedIn = pref.getBoolean("isLoggedIn", false);
        if (isLoggedIn) {
            Toast.makeText(getActivity(),"Only One Time Register",Toast.LENGTH_SHORT).show();
        } else {
            regLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), ApplyRegActivity.class);
                    getActivity().startActivity(intent);
                }
            });
        }
        detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                getActivity().startActivity(intent);
            }
        });
        policyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), PolicyActivity.class);
                getActivity().startActivity(intent);
            }
        });

        lin1Layout.setOnClickListener(this);
        lin2Layout.setOnClickListener(this);

        // Returning from the task list: report how long the user spent there
        if (AppUtils.taskListVisited){
            // Cleared before anything can fail, so each visit is reported at most once, even when
            // parsing below throws.
            AppUtils.taskListVisited = false;

            Calendar cal = Calendar.getInstance();
            // Same 12-hour pattern with AM/PM as the start stamp in onClick, so both strings parse
            // back to times on the same day and can be subtracted.
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss aa");
            AppUtils.endTime = sdf.format(cal.getTime());

            // Any exception in this block, such as a start time that was never set or cannot be
            // parsed, silently skips the duration report.
            try {
                Date d1 = null;
                Date d2 = null;
                d1 = sdf.parse(AppUtils.startTime);
                d2 = sdf.parse(AppUtils.endTime);
                // Adding one day before the modulo keeps the result non-negative when a visit
                // crosses midnight. For example, a start of 11:59:50 PM is 86,390,000 ms and an
                // end of 12:00:10 AM is 10,000 ms. So (10,000 − 86,390,000 + 86,400,000) %
                // 86,400,000 = 20,000 ms. Visits of a day or longer wrap around.
                long difference = (d2.getTime() - d1.getTime() + 24 * 60 * 60 * 1000) % (24 * 60 * 60 * 1000);
                long differenceHours = difference / (60 * 60 * 1000);
                int differenceMinutes = (int) (difference / (60 * 1000)) % 60;
                int differenceSeconds = (int) (difference / (1000)) %60;


                // Example: 10:15:30 AM to 10:17:05 AM gives 95,000 ms. That is 0 h, 1 min and 35
                // s, so the sum is 35 + 60 + 0 = 95 seconds.
                durationSeconds = (differenceSeconds + differenceMinutes * 60 + (int) differenceHours * 3600);

                requestQueue = Volley.newRequestQueue(getActivity());

                Uri.Builder builder = new Uri.Builder();
                builder.scheme("https")
                        .authority(AppUtils.apiHost)
                        .appendPath(AppUtils.apiVersion)
                        .appendPath(AppUtils.userPath)
                        .appendPath(AppUtils.trackEndpoint);

                String url = builder.build().toString();

                request =
                        new StringRequest(Request.Method.POST, url,
                                new Response.Listener() {
                                    @Override
                                    public void onResponse(Object o) {

                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                            }
                        }) {
                            @Override
                            protected final Map<String, String> getParams() {
                                Map<String, String> map = new HashMap<>();

                                map.put("uid", userSession.getUserId());
                                map.put("duration", String.valueOf(durationSeconds));
                                return map;
                            }
                        };
                // A 250,000 ms timeout with zero retries, so the duration is sent at most once per
                // visit.
                request.setRetryPolicy(new DefaultRetryPolicy(250_000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                requestQueue.add(request);

            }catch (Exception e){

            }
        }


        requestQueue = Volley.newRequestQueue(getActivity());

        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https")
                .authority(AppUtils.apiHost)
                .appendPath(AppUtils.apiVersion)
                .appendPath(AppUtils.userPath)
                .appendPath(AppUtils.informationEndpoint);

        String url = builder.build().toString();

        request =
                new StringRequest(url,
                        new Response.Listener() {
                            @Override
                            public void onResponse(Object o) {
                                String response = (String) o;

                                Gson gson = new Gson();
                                HomeResponse homeResponse = new HomeResponse();
                                try {
                                    homeResponse = gson.fromJson(response.toString(), HomeResponse.class);
                                    // result is compared as the string "true". A missing result or
                                    // data field throws inside the try and is only logged, which
                                    // leaves the web view empty.
                                    if (homeResponse.result.equals("true")) {

                                        // Kept in a static field on MainActivity as well as being
                                        // shown in this fragment's web view.
                                        MainActivity.informationHtml = homeResponse.data.content;
                                        infoWebView.loadData(MainActivity.informationHtml, "text/html", null);

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
        };
        request.setRetryPolicy(new DefaultRetryPolicy(250_000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);

        // Marks the home screen as showing; the flag lives in a static field on MainActivity.
        MainActivity.atHome = true;
        // One loader instance fills both the top banner slot and the ads slot.
        BannerAdLoader bannerAdLoader = new BannerAdLoader();
        bannerAdLoader.loadBanner(getActivity(),bannerLayout);
        bannerAdLoader.loadBanner(getActivity(),adsLayout);

        return view;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }


    @Override
    public void onClick(View view) {
        // A new interstitial is created on every click of any of the three registered views, not
        // only the task tile.
        MainActivity.interstitialAd = AppUtils.createInterstitialAd(getActivity());
        if (view == todayTaskLayout) {
            MainActivity.pageTitle ="Today Offer";
            // Read and cleared by the next onCreateView, which then reports the time since
            // startTime.
            AppUtils.taskListVisited = true;
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss aa");
            AppUtils.startTime =sdf.format(cal.getTime());

            Intent intent = new Intent(getActivity(), TasckListActivity.class);
            getActivity().startActivity(intent);
        }
    }
}
