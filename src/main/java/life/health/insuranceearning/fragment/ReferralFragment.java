package life.health.insuranceearning.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.h;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import business.safar.appsafar.R;

import com.a.a.a.i;
import com.a.a.a.j;
import com.a.a.l;
import com.a.a.m;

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

public final class ReferralFragment extends h implements View.OnClickListener {
    private i referralRequest;
    private l requestQueue;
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
    public final void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
    }

    @Override
    public final View a(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.fragment_refereeals, container, false);
        session = new PreferenceStore();
        loader = new LoadingDialog();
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

        loader.showLoading(h());
        requestQueue = j.a(h());
        Uri.Builder builder = new Uri.Builder();

        builder.scheme("https")
            .authority(AppUtils.dateText)
            .appendPath(AppUtils.apiVersion)
            .appendPath(AppUtils.userPath)
            .appendPath(AppUtils.networkEndpoint);
        String url = builder.build().toString();
        referralRequest = new i(url, new m.b() {
            @Override
            public final void a(Object result) {
                String response = (String) result;
                loader.hideLoading();
                com.google.a.e gson = new com.google.a.e();
                ProfileResponse profile = new ProfileResponse();
                try {
                    profile = gson.a(response.toString(), ProfileResponse.class);

                    if (profile.status.equals("200")) {

                        countText.setText(profile.count+"");
                        totalCountButton.setText(profile.totalCount+"");
                        if (profile.referrals != null) {
                            referrals = profile.referrals;
                            referralGrid.setAdapter(new RefereeListAdapter(h(), referrals));
                        }
                    }
                } catch (Exception e) {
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
        referralRequest.j = new com.a.a.d(250000, 0);
        requestQueue.a(referralRequest);
        BannerAdLoader banner = new BannerAdLoader();
        banner.loadBanner(h(), topBannerLayout);
        banner.loadBanner(h(), bottomBannerLayout);
        return v;
    }

    @Override
    public final void b() {
        super.b();
    }

    @Override public final void onClick(View view) {

    }
}
