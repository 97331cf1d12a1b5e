/*
 * Hosts the signed-in user's main screen: a navigation drawer whose items either swap fragments
 * into R.id.container or open other activities, with HomeFragment shown first. onCreate fills the
 * drawer header from PreferenceStore and fires a task-list POST and a news GET. When the news
 * reply's result is "true", the news name is kept in the static newsName. The static fields are
 * shared with other screens, and atHome decides whether Back returns to HomeFragment or asks to
 * exit. A picked image returned with request code 200 is shown in ProfileFragment and saved to
 * preferences as a Base64 PNG.
 */
package life.health.insuranceearning.Activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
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
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import life.health.insuranceearning.Service.AppUtils;
import life.health.insuranceearning.Service.LoadingDialog;
import life.health.insuranceearning.Service.PreferenceStore;
import life.health.insuranceearning.model.ApiResponse;
import life.health.insuranceearning.fragment.HomeFragment;
import life.health.insuranceearning.fragment.MoneyClaimFragment;
import life.health.insuranceearning.fragment.PaymentHistoryFragment;
import life.health.insuranceearning.fragment.ProfileFragment;
import life.health.insuranceearning.fragment.ReferFragment;
import life.health.insuranceearning.fragment.ReferralFragment;
import life.health.insuranceearning.fragment.WalletFragment;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Static so other screens can reach it; it is replaced each time this activity is created, and
     * each Back press here shows it.
     */
    public static InterstitialAd interstitialAd;
    public static String pageTitle;
    /**
     * Set to false by most drawer items below. When it is true, Back offers an exit dialog instead
     * of reloading HomeFragment.
     */
    public static boolean atHome=false;
    /**
     * Filled from the news endpoint in onCreate, and left unchanged if that request fails or its
     * result is not "true".
     */
    public static String newsName;
    public static String informationHtml;
    PreferenceStore session;
    private View headerView;
    TextView nameText,phoneText,referText;
    private RequestQueue requestQueue;
    private StringRequest request;

    Context context;
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        loadingDialog = new LoadingDialog();
        interstitialAd =AppUtils.createInterstitialAd(this);
        session = new PreferenceStore();
        context = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Index 0 is the first header of the navigation view, which holds the name, phone and
        // refer code labels.
        headerView = navigationView.getHeaderView(0);
        nameText = (TextView) headerView.findViewById(R.id.txt_user_name_drawer);
        phoneText = (TextView) headerView.findViewById(R.id.txt_phone_drawer);
        referText =  (TextView) headerView.findViewById(R.id.txt_refer_code);
        // Values come from what LoginActivity stored after sign-in.
        phoneText.setText("Mobile No:" + session.getPhone());
        nameText.setText(session.getUser());
        referText.setText("Referrals Code :" + session.getReferCode());
        requestQueue=Volley.newRequestQueue(this);
        final Uri.Builder builder = new Uri.Builder();
        builder.scheme("https")
                .authority(AppUtils.apiHost)
                .appendPath(AppUtils.apiVersion)
                .appendPath(AppUtils.taskManagerPath)
                .appendPath(AppUtils.taskListPath);
        String url = builder.build().toString();
        // Neither the reply nor an error of this request is acted on in this activity.
        request = new StringRequest(Request.Method.POST, url, new Response.Listener() {
            @Override
            public void onResponse(Object response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", session.getUserId());
                params.put("user_imei", AppUtils.getDeviceId(MainActivity.this));
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(250000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
        // The task-list request stays in the first queue, which keeps running; from here on the
        // field refers to a second queue.
        requestQueue = Volley.newRequestQueue(this);
        Uri.Builder builders = new Uri.Builder();
        builders.scheme("https")
                .authority(AppUtils.apiHost)
                .appendPath(AppUtils.apiVersion)
                .appendPath(AppUtils.userPath)
                .appendPath(AppUtils.newsEndpoint);

        String url3 = builders.build().toString();
        // This two-listener StringRequest constructor sends a GET, and it has no params or headers
        // overrides.
        request = new StringRequest(url3, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                //response of the request;
                String data = (String) response;
                Gson gson =new Gson();
                ApiResponse apiResponse=new ApiResponse();
                try {
                    // Any parse failure or missing field is caught by the broad catch below,
                    // leaving newsName at its previous value.
                    apiResponse=gson.fromJson(data.toString(), ApiResponse.class);
                    if(apiResponse.result.equals("true")){
                        newsName=apiResponse.data.name;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override

            public void onErrorResponse(VolleyError error) {

            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(250000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
        // The MORE extra "1" is stored under messageAlertKey and "2" under notificationAlertKey. A
        // missing extra or any other value stores nothing.
        String more=this.getIntent().getStringExtra("MORE");
        if(more!=null){
            if(more.equals("1")){
                session.editor.putString(session.messageAlertKey, more).commit();
            }
            else if(more.equals("2")){
                session.editor.putString(session.notificationAlertKey, more).commit();
            }
        }
        HomeFragment fragment = new HomeFragment();
        // The first HomeFragment is also added to the back stack.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                {
                    // Tapping the toolbar's navigation icon flips the drawer: it closes the drawer
                    // when open and opens it otherwise.
                    if(drawer.isDrawerOpen(Gravity.LEFT)) {
                        drawer.closeDrawer(Gravity.LEFT);
                    }
                    else {
                        drawer.openDrawer(Gravity.LEFT);
                    }
                }
            }
        });
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The ad is shown on every Back press, before deciding where Back leads.
        interstitialAd.show();

        final HomeFragment fragment = new HomeFragment();
        // Away from home, Back never pops the stack. It pushes a new HomeFragment, so the back
        // stack grows with each press, and atHome is not changed here.
        if(!atHome){
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
        }
        else {
            try {
                // At home, Back shows a dialog: "Exit" finishes the activity and "Rating" opens
                // the app's store page.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this)
                        .setMessage("Do You Want To Exit App")
                        .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                MainActivity.this.finish();
                            }
                        });
                DialogInterface.OnClickListener rateListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The market: URI opens a store app. If no app handles it,
                        // ActivityNotFoundException triggers the browser page for the same package
                        // id.
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(myAppLinkToMarket);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+getPackageName())));
                        }
                    }
                };
                dialogBuilder.setNegativeButton("Rating", rateListener);
                dialogBuilder.show();
            } catch (Exception e) {
            }

        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 200 with RESULT_OK and a non-null data Uri is handled; every other
        // result is ignored.
        if (requestCode == 200) {
            if (resultCode == RESULT_OK) {

                if (data != null && data.getData() != null) {
                    // Get the Uri of the selected file
                    Uri uri = data.getData();
                    try {
                        // Decoding the image can throw IOException, which is only logged, so
                        // neither the view nor the stored image changes.
                        Bitmap bitmap =MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                        // ProfileFragment.profileImage must already exist, meaning the profile
                        // fragment has created its view, or this line fails.
                        ProfileFragment.profileImage.setImageBitmap(bitmap);
                        // Store the picture as a Base64-encoded PNG
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality value 100 does not shrink the output.
                        // Large photos produce long strings.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        // Base64.DEFAULT inserts line breaks in the output, so whatever reads
                        // imageKey must decode with a matching flag.
                        String encodedImage = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
                        session.editor.putString(session.imageKey, encodedImage).commit();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    @Override
    @SuppressWarnings("StatementWithEmptyBody")
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.nav_pocket) {
            pageTitle="My account";
            atHome=false;
            WalletFragment fragment = new WalletFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
        } else if (id == R.id.nav_today) {
            // Records the start time, then opens the task list as a separate activity. atHome is
            // left as it was.
            pageTitle="Today Offer";
            AppUtils.taskListVisited=true;
            Calendar calendar = Calendar.getInstance();
            // The pattern gives a 12-hour clock with a marker, e.g. 14:05:09 becomes "02:05:09
            // PM".
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss aa");
            AppUtils.startTime=sdf.format(calendar.getTime());
            startActivity(new Intent(this, TasckListActivity.class));
        } else if (id == R.id.nav_unit) {
            atHome=false;
            pageTitle="Business Loan Team";
            ReferralFragment fragment = new ReferralFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
        }
        else if (id == R.id.nav_paymenthistry) {
            atHome=false;
            PaymentHistoryFragment fragment = new PaymentHistoryFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
        }
        else if (id == R.id.nav_supplication) {
            pageTitle="Paytm Loan Request";
            atHome=false;
            MoneyClaimFragment fragment = new MoneyClaimFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
        }
        else if (id == R.id.nav_share) {
            atHome=false;
            ReferFragment fragment = new ReferFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();

        }
        else if (id == R.id.nav_profile) {
            atHome=false;
            ProfileFragment fragment = new ProfileFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
        }
        else if (id == R.id.nav_howtouse) {
            // How-to-use and rating open external screens, so the fragment and atHome are
            // unchanged.
            startActivity(new Intent(this, HowtoUseActivity.class));
        }
        else if (id == R.id.nav_send) {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(myAppLinkToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+getPackageName())));
            }
        }
        // Items are normally picked with the drawer open, so this usually closes it. If it is
        // already closed, the drawer is opened instead.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if(drawer.isDrawerOpen(Gravity.LEFT)) {
            drawer.closeDrawer(Gravity.LEFT);
        }
        else {
            drawer.openDrawer(Gravity.LEFT);
        }
        // Returning true marks the tapped item as selected in the drawer.
        return true;
    }
}
