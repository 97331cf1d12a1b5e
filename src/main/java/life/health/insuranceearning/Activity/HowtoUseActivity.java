package life.health.insuranceearning.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import business.safar.appsafar.R;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.android.youtube.player.a.aa;
import com.google.android.youtube.player.a.o;
import com.google.android.youtube.player.b;
import com.google.android.youtube.player.c;
import com.google.android.youtube.player.d;

import life.health.insuranceearning.Service.AppUtils;
import life.health.insuranceearning.Service.LoadingDialog;
import life.health.insuranceearning.model.ApiResponse;

public class HowtoUseActivity extends b implements
        d.a {
    WebView infoWebView;
    ImageView backButton;
    d youTubeInitializer;
    LoadingDialog loader;
    YouTubePlayerView playerView;
    private StringRequest request;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_howto_use);
        loader = new LoadingDialog();
        backButton = (ImageView) findViewById(R.id.img_back);
        infoWebView = (WebView) findViewById(R.id.txt_infouse);
        infoWebView.loadData(MainActivity.userMobile, "text/html", null);
        playerView = (YouTubePlayerView) findViewById(R.id.youtube_view);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        final Context context = HowtoUseActivity.this;
        loader.showLoading(context);
        requestQueue = Volley.newRequestQueue(HowtoUseActivity.this);
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https").authority(AppUtils.dateText).appendPath(AppUtils.apiVersion)
                .appendPath(AppUtils.userPath).appendPath(AppUtils.newsEndpoint);
        String url = builder.build().toString();
        request = new StringRequest

                (url, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                loader.hideLoading();
                Gson g = new Gson();
                ApiResponse user = new ApiResponse();
                try {
                    user = g.fromJson(response.toString(), ApiResponse.class);
                    if (user.result.equals("true")) {
                        AppUtils.timeText = user.data.videoId;
                        // Initialize the player: validate the developer key, then hand this activity over as listener
                        com.google.android.youtube.player.a.b.a("YOUR_YOUTUBE_DEVELOPER_KEY", "Developer key cannot be null or empty");
                        playerView.a_4.a(playerView, "YOUR_YOUTUBE_DEVELOPER_KEY", HowtoUseActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loader.hideLoading();
            }
        }) {
        };
        request.setRetryPolicy(new DefaultRetryPolicy(250000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    @Override
    public void a(d provider, boolean wasRestored) {
        if (!wasRestored) {
            youTubeInitializer = provider;
            youTubeInitializer.a(AppUtils.timeText);
        }
    }

    @Override
    public void a(
            c errorReason) {
        boolean hasDialog = false;
        switch (errorReason) {
            case SERVICE_MISSING:
            case SERVICE_DISABLED:
            case SERVICE_VERSION_UPDATE_REQUIRED:
                hasDialog = true;
                break;
            default:
                break;
        }
        if (hasDialog) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            Intent intent = null;
            switch (errorReason) {
                case SERVICE_MISSING:
                case SERVICE_VERSION_UPDATE_REQUIRED:
                    intent = aa.b(aa.a(this));
                    break;
                case SERVICE_DISABLED:
                    intent = aa.a(aa.a(this));
                    break;
                default:
                    break;
            }
            c.a dialogClickListener = new c.a(this, intent);
            o errorStrings = new o(this);
            switch (errorReason) {
                case SERVICE_MISSING:
                    dialogBuilder.setTitle(errorStrings.b)
                            .setMessage(errorStrings.c)
                            .setPositiveButton(errorStrings.d, dialogClickListener)
                            .create().show();
                    break;
                case SERVICE_DISABLED:
                    dialogBuilder.setTitle(errorStrings.e)
                            .setMessage(errorStrings.f)
                            .setPositiveButton(errorStrings.g, dialogClickListener)
                            .create().show();
                    break;
                case SERVICE_VERSION_UPDATE_REQUIRED:
                    dialogBuilder.setTitle(errorStrings.h)
                            .setMessage(errorStrings.i)
                            .setPositiveButton(errorStrings.j, dialogClickListener)
                            .create().show();
                    break;
                default:
                    throw new IllegalArgumentException(
                            "Unexpected errorReason: " + errorReason.name());
            }
        } else {
            Toast.makeText(this, "Error for youtub", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
