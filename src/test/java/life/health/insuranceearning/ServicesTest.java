/*
 * Checks four app services under Robolectric: the how-to screen's video cue and how it handles a
 * refused reply, a push message turned into a notification that opens the main screen, a refreshed
 * push token carried into the login request, and the application's context and serif font. Each
 * test builds the activity or service through Robolectric. Where the effect is asynchronous, it
 * then polls with waitUntil from AppTestBase rather than asserting right after setup.
 */
package life.health.insuranceearning;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.widget.EditText;

import com.google.android.youtube.player.YouTubePlayerView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import life.health.insuranceearning.Activity.HowtoUseActivity;
import life.health.insuranceearning.Activity.LoginActivity;
import life.health.insuranceearning.Activity.MainActivity;
import life.health.insuranceearning.Notification.MyFirebaseInstanceIDService;
import life.health.insuranceearning.Notification.MyFirebaseMessagingService;
import life.health.insuranceearning.Service.AppUtils;
import life.health.insuranceearning.Service.Health;
import life.health.insuranceearning.Service.PreferenceStore;
import business.safar.appsafar.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ServicesTest extends AppTestBase {

    @Test
    public void howToUseCuesTheNewsVideo() throws Exception {
        // setup() runs create, start and resume, so the screen has already begun setting up its
        // player before the view is looked up.
        HowtoUseActivity howto = Robolectric.buildActivity(HowtoUseActivity.class).setup().get();
        YouTubePlayerView player = howto.findViewById(R.id.youtube_view);
        // The cue appears asynchronously, so the test polls for a view under the player that shows
        // the id. Only then does it require the shared static AppUtils.videoId to hold the same
        // id.
        waitUntil(() -> findText(player, "tasks-howto") != null);
        assertEquals("tasks-howto", AppUtils.videoId);

        // A second screen is built after answerAll with a Result false body. The test requires
        // only that the latest dialog ends up hidden, so a refused reply must still dismiss the
        // loading dialog.
        answerAll("{\"Result\":\"false\",\"ResponseMsg\":\"Unknown user\"}");
        Robolectric.buildActivity(HowtoUseActivity.class).setup();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pushMessageShowsANotificationOpeningMain() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage("New offer", "Message"));
        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must be posted for one message.
        assertEquals(1, shadowOf(nm).size());
        Notification shown = shadowOf(nm).getNotification(0);
        assertEquals("New offer", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Message", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The pending intent is read back through its shadow, which keeps the intent it was built
        // from. This lets the target class and the MORE extra of "1" be checked without firing it.
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("1", opens.getStringExtra("MORE"));
    }

    @Test
    public void refreshedTokenIsStoredAndSentAtLogin() throws Exception {
        // The token service runs first, so the token is in PreferenceStore before the login screen
        // is built.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, new PreferenceStore().getUserToken());
        answerAll("{\"Result\":\"false\",\"ResponseMsg\":\"no\"}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText("9000000001");
        ((EditText) login.findViewById(R.id.password)).setText("start123");
        login.findViewById(R.id.email_sign_in_button).performClick();
        // recorded is polled until a Login request carries the same token as device_id. This must
        // happen even though the reply to the login is a Result false body.
        waitUntil(() -> recorded.stream().anyMatch(r -> r.startsWith("/v1/user/Login?") && r.contains("device_id=" + token)));
    }

    @Test
    public void applicationGivesItsContextAndTheBundledSerifFont() {
        assertSame(RuntimeEnvironment.getApplication(), Health.getAppContext());
        // Robolectric keeps the font description a Typeface was made from, so this requires
        // Typeface.SERIF to now come from a file named droid.ttf.
        assertTrue(shadowOf(Typeface.SERIF).getFontDescription().getFamilyName().contains("droid.ttf"));
    }
}
