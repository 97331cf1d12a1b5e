package life.health.insuranceearning;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import business.safar.appsafar.R;
import life.health.insuranceearning.Activity.TasckActivity;
import life.health.insuranceearning.Activity.TasckListActivity;
import life.health.insuranceearning.Service.AppUtils;
import life.health.insuranceearning.Service.PreferenceStore;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared host for the tests: the API stand-in, a signed-in user, and waiting on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static int mobiles;
    private HttpServer recorder;
    protected final List<String> recorded = Collections.synchronizedList(new ArrayList<>());
    protected String mobile;
    protected String userId;

    @Before
    public void pointAppAtServer() {
        AppHost.startServer();
        // What the splash leaves behind for the other screens
        AppUtils.apiHost = AppHost.API_HOST;
        AppUtils.apiKey = "local-key";
        AppUtils.taskItems = new ArrayList<>();
        AppUtils.taskListVisited = false;
        // The phone's own identity, which the app sends as user_imei
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
    }

    @After
    public void stopRecorder() {
        if (recorder != null) {
            recorder.stop(0);
            AppHost.route(AppHost.startServer().port());
        }
    }

    /** Calls the API stand-in directly, as another device would. */
    protected static JsonObject api(String path, String... params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            body.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8)).append('&');
        }
        HttpURLConnection c = (HttpURLConnection) new URL("https://" + AppHost.startServer().address() + "/v1/" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new Gson().fromJson(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
    }

    /** Registers a new user under the given referral code and returns its mobile. */
    protected static String register(String referCode, String password) throws Exception {
        String m = "8" + String.format("%09d", ++mobiles);
        api("user/registration", "firstname", "User " + m, "user_email", m + "@example.com", "mobile", m,
                "password", password, "referral_code", referCode);
        return m;
    }

    /** A new user, signed in on this device the way LoginActivity stores it, with the splash's ad unit. */
    protected JsonObject signIn() throws Exception {
        mobile = register("START1", "secret1");
        JsonObject data = api("user/Login", "mobile", mobile, "password", "secret1").getAsJsonObject("data");
        userId = data.get("userId").getAsString();
        PreferenceStore store = new PreferenceStore();
        store.editor.putString(store.phoneKey, mobile).putString(store.userKey, data.get("name").getAsString())
                .putString(store.userIdKey, userId).commit();
        store.setReferCode(data.get("referCode").getAsString());
        store.setLoggedIn(true);
        store.setInterstitialAd("interstitial-unit-1");
        return data;
    }

    /** Routes the app's requests to a recorder that answers every request with the given JSON. */
    protected void answerAll(String json) throws Exception {
        answerAll(200, json);
    }

    /** Routes the app's requests to a recorder that answers every request with the given status and body. */
    protected void answerAll(int status, String body) throws Exception {
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(AppHost.startServer().tls()));
        recorder = https;
        recorder.createContext("/", ex -> {
            recorded.add(ex.getRequestURI().getPath() + "?" + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(status, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        recorder.start();
        AppHost.route(recorder.getAddress().getPort());
    }

    /** Turns the phone's mobile data on or off. */
    protected static void mobileData(boolean on) {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setTelephonyManagerForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId(), tm);
        shadowOf(tm).setDataEnabled(on);
    }

    /**
     * Opens a task the way a user does: the task list loads the tasks, a tap on the task's row shows
     * the interstitial, and closing it opens the task screen.
     */
    protected static TasckActivity openTask(int row) {
        TasckListActivity list = taskList();
        int[] rows = {R.id.lbl_menu1, R.id.lbl_menu2, R.id.lbl_menu3, R.id.lbl_menu4, R.id.lbl_menu5, R.id.lbl_menu6};
        list.findViewById(rows[row]).performClick();
        adTap(true);
        Intent next = waitForStart(list);
        assertEquals(TasckActivity.class.getName(), next.getComponent().getClassName());
        TasckActivity task = Robolectric.buildActivity(TasckActivity.class, next).setup().get();
        waitUntil(() -> ((TextView) task.findViewById(R.id.txt_total_currantbls)).getText().toString().startsWith("Total"));
        return task;
    }

    /** The task list with mobile data on, once it has loaded the six tasks. */
    protected static TasckListActivity taskList() {
        mobileData(true);
        TasckListActivity list = Robolectric.buildActivity(TasckListActivity.class).setup().get();
        waitUntil(() -> AppUtils.taskItems.size() == 6);
        return list;
    }

    /** Starts the task and, once its interstitial closes, gives the screen it opens. */
    protected static Intent startTask(TasckActivity task) {
        task.findViewById(R.id.btn_start_task).performClick();
        adTap(true);
        waitUntil(() -> shadowOf(task).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        return shadowOf(task).getNextStartedActivity();
    }

    /** Runs the main looper, with the clock, until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    protected static Intent waitForStart(Activity activity) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static void idle(int seconds) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The first view under root that shows the given text. */
    protected static TextView findText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown full-screen ad into the advertiser, or closes it. */
    protected static void adTap(boolean close) {
        Dialog ad = ShadowDialog.getLatestDialog();
        View root = ad.getWindow().getDecorView();
        if (close) {
            ((Button) findText(root, "Close")).performClick();
        } else {
            findText(root, "Ad").performClick();
        }
    }
}
