/*
 * Shows the user's wallet: earnings by source, total, amount withdrawn and balance. onCreateView
 * shows a loading dialog and POSTs the user id from PreferenceStore to the wallet endpoint under
 * the account path. It then fills one banner container. The reply is read twice: org.json gets the
 * Result flag and ResponseMsg, then, when Result is "true", Gson maps the whole body into
 * WalletResponse for the text views. Otherwise the server message appears as a toast.
 */
package life.health.insuranceearning.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.HashMap;
import java.util.Map;

import life.health.insuranceearning.Service.AppUtils;
import life.health.insuranceearning.Service.BannerAdLoader;
import life.health.insuranceearning.Service.LoadingDialog;
import life.health.insuranceearning.Service.PreferenceStore;
import life.health.insuranceearning.model.WalletResponse;

import org.json.JSONException;
import org.json.JSONObject;

public final class WalletFragment extends Fragment implements View.OnClickListener {
    LinearLayout lin2Layout;
    TextView balanceText;
    TextView withdrawText;
    private RequestQueue requestQueue;
    private StringRequest walletRequest;
    LinearLayout bannerLayout;
    LoadingDialog loader;
    PreferenceStore session;
    TextView referAmountText;
    TextView clickAmountText;
    TextView impressionAmountText;
    TextView installAmountText;
    TextView totalAmountText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_wallet, container, false);
        loader = new LoadingDialog();
        session = new PreferenceStore();
        bannerLayout = (LinearLayout) v.findViewById(R.id.lvbannerWallet);
        lin2Layout = (LinearLayout) v.findViewById(R.id.lv_lin2);
        referAmountText = (TextView) v.findViewById(R.id.txt_referbal);
        clickAmountText = (TextView) v.findViewById(R.id.txt_click_amut);
        impressionAmountText = (TextView) v.findViewById(R.id.txt_impration_aumt);
        installAmountText = (TextView) v.findViewById(R.id.txt_intall);
        totalAmountText = (TextView) v.findViewById(R.id.txt_total_amut);
        balanceText = (TextView) v.findViewById(R.id.txt_balence);
        withdrawText = (TextView) v.findViewById(R.id.txt_withdraw);
        lin2Layout.setOnClickListener(this);

        // Shown before queueing; the success handler hides it as its first step and the error
        // handler hides it, so every outcome closes it.
        loader.showLoading(getActivity());
        requestQueue = Volley.newRequestQueue(getActivity());
        Uri.Builder builder = new Uri.Builder();

        // Builds an https URL on apiHost whose path is apiVersion, accountPath, walletEndpoint,
        // each segment appended and encoded in turn.
        builder.scheme("https")
            .authority(AppUtils.apiHost)
            .appendPath(AppUtils.apiVersion)
            .appendPath(AppUtils.accountPath)
            .appendPath(AppUtils.walletEndpoint);
        String url = builder.build().toString();
        walletRequest = new StringRequest(Request.Method.POST, url, new Response.Listener() {
            @Override
            public final void onResponse(Object result) {
                // The raw Listener type gives the body as Object; StringRequest supplies a String,
                // so the cast holds.
                String response = (String) result;
                loader.hideLoading();
                // Once the fragment is detached, getActivity returns null, and the Toast below
                // would have no context, so the reply is dropped; the dialog is still hidden
                // first.
                if (getActivity() == null) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    // getString throws JSONException when Result or ResponseMsg is missing, and
                    // the catch below handles that; only JSONException is caught here.
                    JSONObject json = new JSONObject(response.toString());
                    String status = json.getString("Result");
                    String message = json.getString("ResponseMsg");
                    // Result is a string compared with "true"; any other value falls through to
                    // the toast showing ResponseMsg.
                    if (status.equals("true")) {
                        WalletResponse wallet = gson.fromJson(response.toString(), WalletResponse.class);
                        // The amounts list is read by position and must hold at least four
                        // entries: 0 impression, 1 click, 2 install, 3 refer.
                        impressionAmountText.setText(wallet.amounts.get(0).amount);
                        clickAmountText.setText(wallet.amounts.get(1).amount);
                        installAmountText.setText(wallet.amounts.get(2).amount);
                        referAmountText.setText(wallet.amounts.get(3).amount);
                        // The total gets a "Rs. " prefix; the other amounts are shown as the
                        // server sends them.
                        totalAmountText.setText("Rs. " + wallet.totalAmount);
                        // Concatenating with an empty string always passes text, so setText takes
                        // its CharSequence overload whatever the field's type.
                        withdrawText.setText("" + wallet.withdrawn);
                        balanceText.setText(wallet.balance);
                        return;
                    }
                    // Reached only when Result is not "true"; getActivity was checked non-null
                    // above, so the toast has a context.
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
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
                // Volley calls getParams while it encodes the POST body, so the session's user id
                // is read at send time.
                params.put("user_id", session.getUserId());
                return params;
            }
        };
        // A 250-second (250000 ms) timeout and 0 retries: the request is sent once, and the
        // backoff multiplier has no effect.
        walletRequest.setRetryPolicy(new DefaultRetryPolicy(250000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(walletRequest);
        // One banner container only, filled after the request is queued.
        new BannerAdLoader().loadBanner(getActivity(), bannerLayout);
        return v;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override public final void onClick(View view) {

    }
}
