/*
 * Robolectric tests of MainActivity's drawer and the parts it swaps into the container, all with a
 * user signed in through AppTestBase. They check the drawer header, which part or activity each
 * drawer title opens, the back-press sequence of home, exit dialog and rating, the referral
 * sharing intents, and the notification extra saved to preferences. Parts are found by their first
 * child in R.id.container, and drawer items by their visible title.
 */
package life.health.insuranceearning;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toolbar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import life.health.insuranceearning.Activity.HowtoUseActivity;
import life.health.insuranceearning.Activity.MainActivity;
import life.health.insuranceearning.Activity.TasckListActivity;
import life.health.insuranceearning.Service.PreferenceStore;
import business.safar.appsafar.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestBase {

    /**
     * Builds MainActivity through its full lifecycle with the given intent, so extras such as
     * "MORE" are present at creation.
     */
    private MainActivity main(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * The part currently shown is the container's first child; the drawer test asserts that there
     * is only ever one child.
     */
    private static View shown(MainActivity main) {
        return ((ViewGroup) main.findViewById(R.id.container)).getChildAt(0);
    }

    /**
     * Finds a drawer item by its visible title and clicks it; a title that is not shown gives null
     * and the click throws.
     */
    private static void pick(MainActivity main, String title) {
        findText(main.findViewById(R.id.nav_view), title).performClick();
    }

    @Test
    public void drawerHeaderAndEachItemOpenTheirPart() throws Exception {
        // The refer code comes from the login data that signIn stored, so the header can be
        // compared with it.
        String code = signIn().get("referCode").getAsString();
        MainActivity main = main(new Intent());
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertNotNull(main.getActionBar());
        // The header lines are fixed prefixes followed by the stored values, for example "Mobile
        // No:" plus the mobile.
        assertEquals("Mobile No:" + mobile, ((TextView) main.findViewById(R.id.txt_phone_drawer)).getText().toString());
        assertEquals("User " + mobile, ((TextView) main.findViewById(R.id.txt_user_name_drawer)).getText().toString());
        assertEquals("Referrals Code :" + code, ((TextView) main.findViewById(R.id.txt_refer_code)).getText().toString());
        assertNotNull(shown(main).findViewById(R.id.txt_infomation));

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // The toolbar's navigation button is the child with a content description; if several have
        // one, the last is kept.
        View navButton = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i).getContentDescription() != null) {
                navButton = toolbar.getChildAt(i);
            }
        }
        navButton.performClick();
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        // Rows line up with titles by index, so "Team" must show R.id.txt_mysayf and "Profile"
        // must show R.id.imgcrical.
        int[][] parts = {{R.id.txt_balence}, {R.id.txt_mysayf}, {R.id.lv_viewpament}, {R.id.ed_amountuser},
                {R.id.btn_whatsp}, {R.id.imgcrical}};
        String[] titles = {"My account", "Team", "Payment history", "Money claim", "Refer and earn", "Profile"};
        for (int i = 0; i < titles.length; i++) {
            pick(main, titles[i]);
            assertNotNull(titles[i], shown(main).findViewById(parts[i][0]));
            // One child after each pick means a new part replaces the old one instead of stacking
            // on it.
            assertEquals(1, ((ViewGroup) main.findViewById(R.id.container)).getChildCount());
        }
        // These three items start activities instead of swapping parts; rating opens the market
        // page for business.safar.appsafar.
        pick(main, "Today Offer");
        assertEquals(TasckListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        pick(main, "How to use");
        assertEquals(HowtoUseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        pick(main, "Rate the app");
        assertEquals("market://details?id=business.safar.appsafar", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void backGoesHomeThenOffersExitAndRating() throws Exception {
        signIn();
        MainActivity main = main(new Intent());
        // From a part, back returns to the home part without any exit dialog.
        for (String part : new String[] {"My account", "Money claim"}) {
            pick(main, part);
            main.onBackPressed();
            assertNotNull(part, shown(main).findViewById(R.id.txt_infomation));
            assertNull(part, ShadowAlertDialog.getLatestAlertDialog());
        }
        // Closes the full-screen ad that is showing by this point, before the back press on home.
        adTap(true);
        main.onBackPressed();
        // Back on home asks whether to exit; the negative button opens the market rating page.
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do You Want To Exit App", shadowOf(exit).getMessage().toString());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("market://details?id=business.safar.appsafar", shadowOf(main).getNextStartedActivity().getDataString());
        // A second back press shows the dialog again, and its positive button finishes the
        // activity.
        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(main::isFinishing);
    }

    @Test
    public void referAndEarnSharesTheReferCode() throws Exception {
        String code = signIn().get("referCode").getAsString();
        MainActivity main = main(new Intent());
        pick(main, "Refer and earn");
        // The refer-and-earn part shows the stored code, and both share paths put it into the
        // shared text.
        assertEquals(code, ((TextView) main.findViewById(R.id.txt_refercode)).getText().toString());
        main.findViewById(R.id.btn_whatsp).performClick();
        // The WhatsApp button targets the com.whatsapp package directly, while the share-all
        // button wraps its text intent in a chooser.
        Intent whatsApp = shadowOf(main).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertTrue(whatsApp.getStringExtra(Intent.EXTRA_TEXT).contains("Use my referral code:-  " + code + " on signup."));
        main.findViewById(R.id.btn_shareall).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Use my referral code:-  " + code));
    }

    @Test
    public void notificationExtraStoresTheAlertFlag() throws Exception {
        signIn();
        // A "MORE" extra of "1" is written into the Health_Preference preferences under
        // messageAlertKey.
        main(new Intent().putExtra("MORE", "1"));
        PreferenceStore store = new PreferenceStore();
        assertEquals("1", RuntimeEnvironment.getApplication().getSharedPreferences("Health_Preference", 0)
                .getString(store.messageAlertKey, null));
    }
}
