/*
 * Shows the payment history for the user id held in PreferenceStore. onCreateView fills two banner
 * containers, shows a loading dialog and POSTs that id to the payment-history endpoint through a
 * new Volley queue. Gson parses the reply into PaymentHistoryResponse. When its result is "true",
 * the payments list backs a PaymentHistoryAdapter on the ListView. The success and error callbacks
 * both hide the dialog.
 */
package life.health.insuranceearning.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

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

import life.health.insuranceearning.Service.AppUtils;
import life.health.insuranceearning.Service.BannerAdLoader;
import life.health.insuranceearning.Service.LoadingDialog;
import life.health.insuranceearning.Service.PreferenceStore;
import life.health.insuranceearning.adapter.PaymentHistoryAdapter;
import life.health.insuranceearning.model.PaymentHistoryResponse;
import life.health.insuranceearning.model.PaymentItem;

public final class PaymentHistoryFragment extends Fragment implements View.OnClickListener {
    LinearLayout lin1Layout;
    private StringRequest paymentRequest;
    LinearLayout lin2Layout;
    LinearLayout topBannerLayout;
    LinearLayout bottomBannerLayout;
    PreferenceStore session;
    LoadingDialog loader;
    ListView paymentList;
    List<PaymentItem> payments;
    private RequestQueue requestQueue;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_view_pement, container, false);
        // Starts empty so the field is never null before the reply arrives; on success it is
        // replaced wholesale, not appended to.
        payments = new ArrayList<>();
        loader = new LoadingDialog();
        session = new PreferenceStore();
        topBannerLayout = (LinearLayout) v.findViewById(R.id.lvbannerpayment);
        bottomBannerLayout = (LinearLayout) v.findViewById(R.id.lvbannerpayment1);
        lin1Layout = (LinearLayout) v.findViewById(R.id.lv_lin1);
        lin2Layout = (LinearLayout) v.findViewById(R.id.lv_lin2);
        paymentList = (ListView) v.findViewById(R.id.lv_viewpament);
        lin1Layout.setOnClickListener(this);
        lin2Layout.setOnClickListener(this);
        BannerAdLoader banner = new BannerAdLoader();
        banner.loadBanner(getActivity(), topBannerLayout);
        banner.loadBanner(getActivity(), bottomBannerLayout);

        // Shown before the request is queued; each callback path calls hideLoading, so the dialog
        // closes whatever the outcome.
        loader.showLoading(getActivity());
        // Each call to onCreateView creates and starts a fresh Volley queue, so recreating the
        // view builds another queue.
        requestQueue = Volley.newRequestQueue(getActivity());
        Uri.Builder builder = new Uri.Builder();

        // Each appendPath adds one encoded segment, giving an https URL on apiHost with the path
        // apiVersion, accountPath, paymentHistoryEndpoint in that order.
        builder.scheme("https")
            .authority(AppUtils.apiHost)
            .appendPath(AppUtils.apiVersion)
            .appendPath(AppUtils.accountPath)
            .appendPath(AppUtils.paymentHistoryEndpoint);
        String url = builder.build().toString();
        paymentRequest = new StringRequest(Request.Method.POST, url, new Response.Listener() {
            @Override
            public final void onResponse(Object result) {
                // The listener is a raw type, so the body arrives as Object; StringRequest
                // delivers a String, so the cast holds.
                String response = (String) result;
                loader.hideLoading();
                Gson gson = new Gson();
                PaymentHistoryResponse history = new PaymentHistoryResponse();
                try {
                    // If the body is malformed or Gson yields null, this line or the next throws;
                    // the broad catch swallows it and the list keeps its previous adapter, which
                    // is none on first load.
                    history = gson.fromJson(response.toString(), PaymentHistoryResponse.class);

                    // The result is compared as the string "true", not as a boolean; any other
                    // value leaves the list untouched.
                    if (history.result.equals("true")) {
                        payments = history.payments;
                        paymentList.setAdapter(new PaymentHistoryAdapter(getActivity(), payments));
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
                // Volley calls getParams when it builds the form-encoded POST body, so the user id
                // is read from the session at send time.
                params.put("user_id", session.getUserId());
                return params;
            }
        };
        // 250000 ms is a 250-second timeout, and 0 retries means the request is sent once, so the
        // backoff multiplier never comes into play.
        paymentRequest.setRetryPolicy(new DefaultRetryPolicy(250000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(paymentRequest);
        return v;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override public final void onClick(View view) {

    }
}
