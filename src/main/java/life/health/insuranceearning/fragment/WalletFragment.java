package life.health.insuranceearning.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.h;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import business.safar.appsafar.R;

import com.a.a.a.i;
import com.a.a.a.j;
import com.a.a.l;
import com.a.a.m;

import java.util.HashMap;
import java.util.Map;

import life.health.insuranceearning.Service.AppUtils;
import life.health.insuranceearning.Service.BannerAdLoader;
import life.health.insuranceearning.Service.LoadingDialog;
import life.health.insuranceearning.Service.PreferenceStore;
import life.health.insuranceearning.model.WalletResponse;

import org.json.JSONException;
import org.json.JSONObject;

public final class WalletFragment extends h implements View.OnClickListener {
    LinearLayout lin2Layout;
    TextView balanceText;
    TextView withdrawText;
    private l requestQueue;
    private i walletRequest;
    LinearLayout bannerLayout;
    LoadingDialog loader;
    PreferenceStore session;
    TextView referAmountText;
    TextView clickAmountText;
    TextView impressionAmountText;
    TextView installAmountText;
    TextView totalAmountText;

    @Override
    public final void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
    }

    @Override
    public final View a(LayoutInflater inflater, ViewGroup container) {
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

        loader.showLoading(h());
        requestQueue = j.a(h());
        Uri.Builder builder = new Uri.Builder();

        builder.scheme("https")
            .authority(AppUtils.dateText)
            .appendPath(AppUtils.apiVersion)
            .appendPath(AppUtils.accountPath)
            .appendPath(AppUtils.walletEndpoint);
        String url = builder.build().toString();
        walletRequest = new i(url, new m.b() {
            @Override
            public final void a(Object result) {
                String response = (String) result;
                loader.hideLoading();
                if (h() == null) {
                    return;
                }
                try {
                    com.google.a.e gson = new com.google.a.e();
                    JSONObject json = new JSONObject(response.toString());
                    String status = json.getString("Result");
                    String message = json.getString("ResponseMsg");
                    if (status.equals("true")) {
                        WalletResponse wallet = gson.a(response.toString(), WalletResponse.class);
                        impressionAmountText.setText(wallet.amounts.get(0).amount);
                        clickAmountText.setText(wallet.amounts.get(1).amount);
                        installAmountText.setText(wallet.amounts.get(2).amount);
                        referAmountText.setText(wallet.amounts.get(3).amount);
                        totalAmountText.setText("Rs. " + wallet.totalAmount);
                        withdrawText.setText("" + wallet.withdrawn);
                        balanceText.setText(wallet.balance);
                        return;
                    }
                    Toast.makeText(h(), message, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new m.a() {
            @Override
            public final void a() {
                loader.hideLoading();
            }
        }) {
            // POST parameters sent with the request
            @Override
            protected final Map<String, String> c() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", session.getUserId());
                return params;
            }
        };
        walletRequest.j = new com.a.a.d(250000, 0);
        requestQueue.a(walletRequest);
        new BannerAdLoader().loadBanner(h(), bannerLayout);
        return v;
    }

    @Override
    public final void b() {
        super.b();
    }

    @Override public final void onClick(View view) {

    }
}
