/*
 * Shows usage help: static HTML in a WebView and a YouTube video whose id comes from the news
 * endpoint. Control runs from the GET request to AppUtils.videoId, then to player initialization,
 * and finally to onInitializationSuccess, which cues that id. The static AppUtils.videoId is the
 * only link between the response and the player callback. A failure the YouTube service can
 * resolve shows an install, enable or update dialog, and any other failure shows a toast.
 */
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
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.android.youtube.player.internal.ErrorDialogStrings;
import com.google.android.youtube.player.internal.PlayerIntents;

import life.health.insuranceearning.Service.AppUtils;
import life.health.insuranceearning.Service.LoadingDialog;
import life.health.insuranceearning.model.ApiResponse;

public class HowtoUseActivity extends YouTubeBaseActivity implements
        YouTubePlayer.OnInitializedListener {
    WebView infoWebView;
    ImageView backButton;
    YouTubePlayer youTubePlayer;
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
        // The HTML is read from a static field on MainActivity once, at creation, so later changes
        // to that field are not shown.
        infoWebView.loadData(MainActivity.informationHtml, "text/html", null);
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
        builder.scheme("https").authority(AppUtils.apiHost).appendPath(AppUtils.apiVersion)
                .appendPath(AppUtils.userPath).appendPath(AppUtils.newsEndpoint);
        String url = builder.build().toString();
        // This constructor has no method argument, so the request is a GET.
        request = new StringRequest

                (url, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                loader.hideLoading();
                Gson g = new Gson();
                ApiResponse news = new ApiResponse();
                try {
                    news = g.fromJson(response.toString(), ApiResponse.class);
                    // Gson maps the body onto ApiResponse. A result other than "true" leaves the
                    // player uninitialized and shows nothing. Any exception, such as a missing
                    // result or data field, is caught and only logged.
                    if (news.result.equals("true")) {
                        AppUtils.videoId = news.data.videoId;
                        // Passing this activity as the listener means one of the two
                        // initialization callbacks below follows.
                        playerView.initialize("YOUR_YOUTUBE_DEVELOPER_KEY", HowtoUseActivity.this);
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
        // 250000 ms timeout with 0 retries, so the loader can stay up for about four minutes if
        // the server never answers.
        request.setRetryPolicy(new DefaultRetryPolicy(250000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // A restored player keeps its earlier state, so cueing is skipped. cueVideo prepares the
        // video without starting playback.
        if (!wasRestored) {
            youTubePlayer = player;
            youTubePlayer.cueVideo(AppUtils.videoId);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
            YouTubeInitializationResult errorReason) {
        // The first pass marks only the three service states (missing, disabled, update required)
        // as resolvable through a dialog.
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
            // The dialog button's intent is an install intent for missing or update-required, and
            // an enable intent for disabled.
            switch (errorReason) {
                case SERVICE_MISSING:
                case SERVICE_VERSION_UPDATE_REQUIRED:
                    intent = PlayerIntents.installApp(PlayerIntents.playerPackage(this));
                    break;
                case SERVICE_DISABLED:
                    intent = PlayerIntents.enableApp(PlayerIntents.playerPackage(this));
                    break;
                default:
                    break;
            }
            YouTubeInitializationResult.ErrorDialogListener dialogClickListener = new YouTubeInitializationResult.ErrorDialogListener(this, intent);
            ErrorDialogStrings errorStrings = new ErrorDialogStrings(this);
            // Chooses title, message and button text per reason. The default branch is not
            // reached, because hasDialog is true only for the three cases listed.
            switch (errorReason) {
                case SERVICE_MISSING:
                    dialogBuilder.setTitle(errorStrings.missingTitle)
                            .setMessage(errorStrings.missingMessage)
                            .setPositiveButton(errorStrings.missingAction, dialogClickListener)
                            .create().show();
                    break;
                case SERVICE_DISABLED:
                    dialogBuilder.setTitle(errorStrings.disabledTitle)
                            .setMessage(errorStrings.disabledMessage)
                            .setPositiveButton(errorStrings.disabledAction, dialogClickListener)
                            .create().show();
                    break;
                case SERVICE_VERSION_UPDATE_REQUIRED:
                    dialogBuilder.setTitle(errorStrings.updateTitle)
                            .setMessage(errorStrings.updateMessage)
                            .setPositiveButton(errorStrings.updateAction, dialogClickListener)
                            .create().show();
                    break;
                default:
                    throw new IllegalArgumentException(
                            "Unexpected errorReason: " + errorReason.name());
            }
        } else {
            // Every other initialization failure reason ends here, with a toast and no retry.
            Toast.makeText(this, "Error for youtub", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
