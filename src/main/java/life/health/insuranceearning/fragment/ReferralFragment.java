/*
 * Shows the user's referral network: a count, a total and a grid of referees. onCreateView shows a
 * loading dialog and POSTs the user id stored in PreferenceStore to the network endpoint under the
 * user path. It then fills two banner containers. Gson parses the reply into ProfileResponse. When
 * status is "200", the reply fills both counters, and its referral list, if present, backs a
 * RefereeListAdapter on the grid. The success and error callbacks both hide the dialog.
 */
package life.health.insuranceearning.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import business.safar.appsafar.R;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import life.health.insuranceearning.Service.BannerAdLoader;
import life.health.insuranceearning.Service.LoadingDialog;
import life.health.insuranceearning.Service.PreferenceStore;
import life.health.insuranceearning.Service.AppUtils;
import life.health.insuranceearning.adapter.RefereeListAdapter;
import life.health.insuranceearning.model.ProfileResponse;
import life.health.insuranceearning.model.ReferItem;

public final class ReferralFragment extends Fragment implements View.OnClickListener {
    private StringRequest referralRequest;
    private RequestQueue requestQueue;
    LinearLayout topBannerLayout;
    LinearLayout bottomBannerLayout;
    LinearLayout lin1Layout;
    LinearLayout lin2Layout;
    TextView countText;
    Button totalCountButton;
    GridView referralGrid;
    List<ReferItem> referrals;
    PreferenceStore session;
    LoadingDialog loader;

    public ReferralFragment() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_refereeals, container, false);
        session = new PreferenceStore();
        loader = new LoadingDialog();
        // Empty until a successful reply replaces it; it is only swapped for the parsed list,
        // never merged with it.
        referrals = new ArrayList<>();
        topBannerLayout = (LinearLayout) v.findViewById(R.id.lvbannerrefer);
        bottomBannerLayout = (LinearLayout) v.findViewById(R.id.lvbannerrefer1);
        referralGrid = (GridView) v.findViewById(R.id.lv_referlist);
        lin1Layout = (LinearLayout) v.findViewById(R.id.lv_lin1r);
        lin2Layout = (LinearLayout) v.findViewById(R.id.lv_lin2r);
        countText = (TextView) v.findViewById(R.id.txt_mysayf);
        totalCountButton = (Button) v.findViewById(R.id.btn_count_maintotal);
        lin1Layout.setOnClickListener(this);
        lin2Layout.setOnClickListener(this);

        // Shown before the request is queued; the success callback hides it before parsing and the
        // error callback hides it too, so no path leaves it up.
        loader.showLoading(getActivity());
        requestQueue = Volley.newRequestQueue(getActivity());
        Uri.Builder builder = new Uri.Builder();

        // The segments build an https URL on apiHost with the path apiVersion, userPath,
        // networkEndpoint, each appended and encoded in turn.
        builder.scheme("https")
            .authority(AppUtils.apiHost)
            .appendPath(AppUtils.apiVersion)
            .appendPath(AppUtils.userPath)
            .appendPath(AppUtils.networkEndpoint);
        String url = builder.build().toString();
        referralRequest = new StringRequest(Request.Method.POST, url, new Response.Listener() {
            @Override
            public final void onResponse(Object result) {
                // The raw Listener type delivers the body as Object; StringRequest always hands
                // over a String, so the cast holds.
                String response = (String) result;
                loader.hideLoading();
                Gson gson = new Gson();
                ProfileResponse profile = new ProfileResponse();
                try {
                    // A malformed body, or a null parse result, throws on this line or the status
                    // check; the catch below swallows it and the views keep their previous
                    // content.
                    profile = gson.fromJson(response.toString(), ProfileResponse.class);

                    // The status is a string field compared with "200", so this is the server's
                    // own code inside the JSON, not the HTTP status.
                    if (profile.status.equals("200")) {

                        // Concatenating with an empty string always passes text; an int passed
                        // directly would pick setText(int), which treats it as a resource id.
                        countText.setText(profile.count+"");
                        totalCountButton.setText(profile.totalCount+"");
                        // The counters are set even when the referral list is absent; the grid
                        // then keeps whatever adapter it had, none on first load.
                        if (profile.referrals != null) {
                            referrals = profile.referrals;
                            referralGrid.setAdapter(new RefereeListAdapter(getActivity(), referrals));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError error) {
                loader.hideLoading();
            }
        }) {
            // POST parameters sent with the request
            @Override
            protected final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Volley reads getParams when it encodes the POST body, so the session's user id
                // is looked up at send time, not at construction.
                params.put("user_id", session.getUserId());
                return params;
            }
        };
        // A 250000 ms (250-second) timeout with a retry count of 0: one attempt only, so the
        // backoff multiplier is never used.
        referralRequest.setRetryPolicy(new DefaultRetryPolicy(250000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(referralRequest);
        // One loader instance fills both the top and bottom containers; here it runs after the
        // request is queued.
        BannerAdLoader banner = new BannerAdLoader();
        banner.loadBanner(getActivity(), topBannerLayout);
        banner.loadBanner(getActivity(), bottomBannerLayout);
        return v;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override public final void onClick(View view) {

    }
}
