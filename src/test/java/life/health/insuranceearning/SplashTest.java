/*
 * Drives the splash screen from the manifest's launcher intent and checks where it routes. A new
 * user goes to login with the ad unit ids saved, and a remembered user goes to main with the refer
 * code restored. A switched-off account finishes with no next screen, a changed version code opens
 * the store page, and no network brings up a dialog whose button closes the app. Routing is
 * asynchronous, so each test waits through waitForStart or waitUntil from AppTestBase.
 */
package life.health.insuranceearning;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import life.health.insuranceearning.Activity.LoginActivity;
import life.health.insuranceearning.Activity.MainActivity;
import life.health.insuranceearning.Activity.SplceActivity;
import life.health.insuranceearning.Service.PreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends AppTestBase {

    private SplceActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Asserting the launcher component first makes a manifest that no longer names the splash
        // as entry point fail here. Every test then builds the splash with that same intent.
        assertEquals(SplceActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SplceActivity.class, intent).setup().get();
    }

    @Test
    public void newUserGoesToLoginWithTheAdUnitsStored() {
        SplceActivity splash = launch();
        Intent next = waitForStart(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        PreferenceStore store = new PreferenceStore();
        // Both ad unit ids must already be in PreferenceStore by the time login has been started.
        assertEquals("interstitial-unit-1", store.getInterstitialAd());
        assertEquals("banner-unit-1", store.getBannerAd());
        // The splash must finish itself, so Back cannot return to it.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void rememberedUserGoesToMainWithItsReferCode() throws Exception {
        String code = signIn().get("referCode").getAsString();
        // The refer code is blanked after signIn, so the final assertion passes only if the splash
        // fetches the code again.
        new PreferenceStore().setReferCode("");
        Intent next = waitForStart(launch());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(code, new PreferenceStore().getReferCode());
    }

    @Test
    public void accountOffClosesTheApp() throws Exception {
        // A reply with accont_status false must make the splash finish itself. idle(2) then gives
        // any delayed start two more seconds to show up before the null check.
        answerAll("{\"r_code\":\"1\",\"accont_status\":\"false\",\"version_status\":\"1\",\"ads_managers\":[]}");
        SplceActivity splash = launch();
        waitUntil(splash::isFinishing);
        idle(2);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void anotherVersionOpensTheStorePage() {
        Context context = RuntimeEnvironment.getApplication();
        // With the installed versionCode changed to 2, the splash must open an ACTION_VIEW on the
        // market URI for the app's package instead of one of its own screens.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionCode = 2;
        Intent next = waitForStart(launch());
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("market://details?id=business.safar.appsafar", next.getDataString());
    }

    @Test
    public void noNetworkAsksToCheckTheConnection() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network must be treated as offline. The dialog text must match exactly,
        // trailing space included, and its positive button must finish the splash.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplceActivity splash = launch();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Please check your internet connection ",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(splash::isFinishing);
    }
}
