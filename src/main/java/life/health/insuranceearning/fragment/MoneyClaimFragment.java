/*
 * Shows a recharge-request form prefilled with the stored phone number, and posts the entered
 * amount to the earning recharge endpoint when submit is tapped. A loading dialog is shown before
 * the request and hidden in both the success and error callbacks. The server's ResponseMsg is
 * shown as a toast and the amount field is cleared. Two banner slots are filled with ads when the
 * view is created.
 */
package life.health.insuranceearning.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import life.health.insuranceearning.Service.AppUtils;
import life.health.insuranceearning.Service.BannerAdLoader;
import life.health.insuranceearning.Service.LoadingDialog;
import life.health.insuranceearning.Service.PreferenceStore;

public final class MoneyClaimFragment extends Fragment implements View.OnClickListener {

    LoadingDialog loader;
    PreferenceStore userSession;
    Button mobileButton;
    EditText amountEdit;
    Button submitButton;

    private StringRequest request;
    private RequestQueue requestQueue;

    LinearLayout lin1Layout;
    LinearLayout lin2Layout;

    LinearLayout bannerLayout;
    LinearLayout bannerLayout1;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final  View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_money_claim, container, false);
        userSession = new PreferenceStore();
        loader = new LoadingDialog();

        bannerLayout = (LinearLayout) view.findViewById(R.id.lvbannermony);
        bannerLayout1 = (LinearLayout) view.findViewById(R.id.lvbannermony1);

        mobileButton = (Button) view.findViewById(R.id.btn_usermob);
        amountEdit = (EditText) view.findViewById(R.id.ed_amountuser);
        submitButton = (Button) view.findViewById(R.id.btn_submitrequest);
        lin1Layout = (LinearLayout) view.findViewById(R.id.lv_lin1);
        lin2Layout = (LinearLayout) view.findViewById(R.id.lv_lin2);

        // These share onClick, which ignores every view except the submit button, so tapping them
        // does nothing here.
        lin1Layout.setOnClickListener(this);
        lin2Layout.setOnClickListener(this);

        submitButton.setOnClickListener(this);

        // The button only displays the phone. The request reads the number again from the session
        // rather than from this text.
        mobileButton.setText("" +userSession.getPhone());

        BannerAdLoader bannerAdLoader = new BannerAdLoader();
        bannerAdLoader.loadBanner(getActivity(),bannerLayout);
        bannerAdLoader.loadBanner(getActivity(),bannerLayout1);

        return view;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    public final void onClick(View view) {

        if (view ==submitButton){
            loader.showLoading(getActivity());
            // A fresh request queue is created on each submit tap.
            requestQueue = Volley.newRequestQueue(getActivity());

            Uri.Builder builder = new Uri.Builder();
            builder.scheme("https")
                    .authority(AppUtils.apiHost)
                    .appendPath(AppUtils.apiVersion)
                    .appendPath(AppUtils.earningPath)
                    .appendPath(AppUtils.rechargeRequestEndpoint);

            String url = builder.build().toString();

            request =
                    new StringRequest(Request.Method.POST, url,
                            new Response.Listener() {
                                @Override
                                public void onResponse(Object o) {
                                    String response = (String) o;

                                    // Hidden before the detach check, so the dialog is dismissed
                                    // even when the fragment has left its activity; the toast
                                    // below needs a live activity.
                                    loader.hideLoading();
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    try {
                                        JSONObject jObject = new JSONObject(response.toString());
                                        String message = jObject.get("ResponseMsg").toString();
                                        // A missing ResponseMsg or Result key throws
                                        // JSONException, which is only logged. In that case no
                                        // toast appears and the typed amount stays in the field.
                                        String result = jObject.getString("Result").toString();

                                        // The branch is empty, so success and failure are handled
                                        // alike: the server message is shown and the field is
                                        // cleared either way.
                                        if (result.equals("true")){}

                                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                                        amountEdit.setText("");

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network failure or timeout only the dialog is dismissed. The
                            // amount is kept and no message is shown.
                            loader.hideLoading();
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            // Built when Volley prepares the request body, so the amount is
                            // whatever text the field holds at that moment, sent as raw text.
                            Map<String, String> map = new HashMap<>();
                            map.put("user_id", userSession.getUserId());
                            map.put("recharge_amount", amountEdit.getText().toString());
                            map.put("recharge_mobile", userSession.getPhone());
                            // The same fixed value is sent with every recharge request.
                            map.put("payment_method", "A3AE75A5-0C95-4B9E-995B-0033CB1D61F0");
                            return map;
                        }
                    };
            // A 250-second timeout and no retries, so a slow server leaves the loading dialog up
            // until it replies or the timeout ends.
            request.setRetryPolicy(new DefaultRetryPolicy(250_000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(request);
        }
    }
}
