/*
 * Holds process-wide static state and small Android helpers. The mutable static fields (flags,
 * paging counters, the shared task list, API path and endpoint names) are read and written by any
 * caller. The helpers look up a device identifier, start activities, show a styled alert, check
 * connectivity, validate required text fields and create an interstitial ad. That ad's unit id
 * comes from PreferenceStore, which reads the context that Health stores in onCreate, so
 * createInterstitialAd needs that setup to have run first.
 */
package life.health.insuranceearning.Service;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import business.safar.appsafar.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import life.health.insuranceearning.model.ListItem;

public final class AppUtils {

    /**
     * Global flags shared across screens; they are plain statics, so any code can change them, and
     * every reader sees the last write.
     */
    public static boolean taskListVisited = false;
    public static boolean isReady = false;
    public static boolean isSyncing = false;

    /**
     * Last device identifier looked up; getDeviceId overwrites it only when a lookup succeeds, so
     * a failed lookup returns the previous value.
     */
    static String deviceId = "";

    /**
     * API path segments and endpoint names; none are final, so any code can reassign them for the
     * whole process.
     */
    public static String apiVersion = "v1";
    public static String userPath = "user";
    public static String earningPath = "Earning";
    public static String accountPath = "account";
    public static String walletEndpoint = "getWallet";
    public static String paymentHistoryEndpoint = "getPaymentHistory";
    public static String loginPath = "Login";
    public static String registrationPath = "registration";
    public static String adsAccountEndpoint = "ads_account";
    public static String rechargeRequestEndpoint="recharge_request";
    public static String videoRateEndpoint = "getvideorate";
    public static String historyEndpoint = "history";
    public static String adsManagerPath = "ads_manager";
    public static String trackEndpoint = "track";
    public static String taskListPath = "gettasklist";
    public static String updateTaskStatusPath = "updatetaskstatus";
    public static String taskHistoryPath = "getTaskHistory";
    public static String taskManagerPath = "task_manager";
    public static String networkEndpoint = "getNetwork";
    public static String myEarningEndpoint = "getMyEarning";
    public static String leaderEndpoint = "getleader";
    public static String newsEndpoint = "getNews";
    public static String addVideoListEndpoint="addvideolist";

    public static String resetPasswordPath = "resetpass";
    public static Boolean isEnabled = false;
    public static String adsSettingPath = "ads_setting";
    /**
     * Replaced on every showAlert call, so it only ever refers to the builder of the most recent
     * alert.
     */
    static AlertDialog.Builder alertBuilder;
    public static boolean reportTimeOnPause = true;
    public static int taskIndex = 0;
    public static String sendMessageEndpoint = "sendMessage";


    public static String messagesPath = "Messages";

    public static String informationEndpoint = "getInformation";

    /**
     * Paging counters shared by every screen that pages results; both start at 1.
     */
    public static int pageNumber = 1;
    public static int pageCount = 1;

    public static String messageListPath = "getMessageList";
    public static int dayCount = 0;
    public static String startTime = "StartTime";
    public static String endTime = "EndTime";
    public static String videoId = "";
    public static String apiHost = "";
    public static String apiKey = "";
    static String amPmMarker = "AM";

    /**
     * Shared, mutable task list; selectedIndex and taskIndex are positions into lists like this
     * one, so they must stay below its size.
     */
    public static List<ListItem> taskItems = new ArrayList<>();
    public static int selectedIndex = 0;
    public static int retryCount = 0;
    public static int pageIndex = 0;
    public static int pageSize;
    public static int totalPages = 0;
    public static String notificationListPath = "getNotificationList";
    static int screenWidth = 0;
    static int screenHeight = 0;

    /**
     * Tries the telephony device id first; if that call throws (for example a SecurityException
     * without the phone-state permission), it falls back to Settings.Secure.ANDROID_ID. When no
     * TelephonyManager exists, neither lookup runs and the cached value is returned.
     */
    public static String getDeviceId(Context context)
    {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null)
        {
            try
            {
                deviceId = tm.getDeviceId();
            }
            catch (Exception x)
            {
                try
                {
                    deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                }
                catch (Exception y)
                {
                }
            }
        }
        return deviceId;
    }



    /**
     * Starts the given activity class with an explicit intent built from the caller's context.
     */
    public static void openActivity(Context context, Class className)
    {
        context.startActivity(new Intent(context, className));
    }

    /**
     * Builds a new dialog on each call: a centred app-name title, 20sp, with 40px padding above
     * and below, white text on the accent colour, the message, and an Ok button that cancels the
     * dialog.
     */
    public static void showAlert(Context context, String message)
    {
        alertBuilder = new AlertDialog.Builder(context);
        TextView title = new TextView(context);
        // Title
        title.setText(R.string.app_name);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 40, 0, 40);
        title.setTextSize(20);
        title.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
        title.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
        alertBuilder.setCustomTitle(title);
        // Message
        alertBuilder.setMessage(message);
        // Button
        alertBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.cancel();
            }
        });
        alertBuilder.show();
    }

    /**
     * Returns true only when an active network exists and reports itself connected; with no active
     * network (for example airplane mode), getActiveNetworkInfo gives null and the result is
     * false.
     */
    public static boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkGInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkGInfo != null && activeNetworkGInfo.isConnected();
    }

    /**
     * Treats null, empty or whitespace-only text as missing ("   " trims to length 0), marks the
     * field with a "Required" error and returns false. Valid input clears any earlier error and
     * returns true.
     */
    public static boolean validateRequired(EditText editText)
    {
        boolean isValid;
        if (editText.getText() == null || editText.getText().toString().trim().length() == 0)
        {
            isValid = false;
            String warning = "Required";
            // Below Honeycomb, the error text is wrapped in HTML so that it shows in black.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            {
                editText.setError(warning);
            }
            else
            {
                String warningColor = "black";
                editText.setError(Html.fromHtml("<font color='" + warningColor + "'>" + warning + "</font>"));
            }
        } else{
            isValid = true;
            editText.setError(null);
        }
        return isValid;
    }

    /**
     * Loading starts at once but runs asynchronously, so the returned ad may not be loaded yet;
     * callers check isLoaded before showing it.
     */
    public static InterstitialAd createInterstitialAd(Context context)
    {
        PreferenceStore prefs = new PreferenceStore();
        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(prefs.getInterstitialAd());
        AdRequest adRequest =  new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        return interstitialAd;
    }
}
