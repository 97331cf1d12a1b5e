package life.health.insuranceearning;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import life.health.insuranceearning.Activity.ApplyRegActivity;
import life.health.insuranceearning.Activity.DetailActivity;
import life.health.insuranceearning.Activity.MainActivity;
import life.health.insuranceearning.Activity.PolicyActivity;
import life.health.insuranceearning.Activity.TasckListActivity;
import business.safar.appsafar.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {

    /**
     * Pops the next started intent and returns its class name; it throws if nothing was started,
     * and each call consumes one start.
     */
    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeShowsInformationBannersAndItsScreens() throws Exception {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView info = main.findViewById(R.id.txt_infomation);
        // The information text is loaded asynchronously, so the test waits until the WebView has
        // received data before checking for "Welcome".
        waitUntil(() -> shadowOf(info).getLastLoadData() != null);
        assertTrue(shadowOf(info).getLastLoadData().data.contains("Welcome"));
        // Both banner containers must show a view with the text "Ad".
        for (int id : new int[] {R.id.lvbanner, R.id.ads_homef}) {
            assertNotNull(findText(main.findViewById(id), "Ad"));
        }
        // Each button is checked right after its click; because next() consumes the start, every
        // assertion sees only that button's screen.
        main.findViewById(R.id.reg).performClick();
        assertEquals(ApplyRegActivity.class.getName(), next(main));
        main.findViewById(R.id.detail).performClick();
        assertEquals(DetailActivity.class.getName(), next(main));
        main.findViewById(R.id.policy).performClick();
        assertEquals(PolicyActivity.class.getName(), next(main));
        main.findViewById(R.id.lbl_todaytask).performClick();
        assertEquals(TasckListActivity.class.getName(), next(main));
    }

    @Test
    public void returningFromTheTasksReportsTheTimeSpent() throws Exception {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.lbl_todaytask).performClick();
        // Sleeps 2.1 s of real time while the tasks screen is open; the report is in whole
        // seconds, so the regex accepts 2, or 3 if the run is slow.
        Thread.sleep(2100);
        // From here on, requests go to the recorder, which answers everything with false results,
        // so the track call can be read from the recorded path and body.
        answerAll("{\"Result\":\"false\",\"ResponseMsg\":\"ok\",\"result\":\"false\"}");
        // Switches to another part and then presses back, which brings home to the front again and
        // triggers the time report.
        findText(main.findViewById(R.id.nav_view), "My account").performClick();
        main.onBackPressed();
        // The recorded entry is the path, "?", then the form body, so the match pins the duration,
        // the user id and the trailing "&" in that order.
        waitUntil(() -> recorded.stream().anyMatch(r -> r.matches("/v1/user/track\\?duration=[23]&uid=" + userId + "&")));
    }

    @Test
    public void applyFormNeedsNineFieldsAndIsOneTime() throws Exception {
        signIn();
        ApplyRegActivity apply = Robolectric.buildActivity(ApplyRegActivity.class).setup().get();
        int[] fields = {R.id.edname, R.id.edfnamee, R.id.edaddress, R.id.edage, R.id.edsex, R.id.edqulification,
                R.id.edpanno, R.id.mobilenoo, R.id.edemail};
        // Fills the first eight fields with "value 0" to "value 7" and leaves index 8, the email,
        // empty, so exactly one field is missing.
        for (int i = 0; i < fields.length; i++) {
            ((EditText) apply.findViewById(fields[i])).setText(i == 8 ? "" : "value " + i);
        }
        apply.findViewById(R.id.btnsub).performClick();
        assertEquals("Filed All Data", ShadowToast.getTextOfLatestToast());
        // A missing field gives both a toast and an error on that field, and the user stays on the
        // form.
        assertNotNull(((EditText) apply.findViewById(R.id.edemail)).getError());
        assertNull(shadowOf(apply).getNextStartedActivity());

        ((EditText) apply.findViewById(R.id.edemail)).setText("me@example.com");
        apply.findViewById(R.id.btnsub).performClick();
        // Once all nine fields are filled, the form confirms and returns to MainActivity.
        assertEquals("We will contact you within 72 hours", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), next(apply));

        // A fresh home screen remembers the earlier application: it shows the one-time toast, and
        // the apply button has no click listener.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Only One Time Register", ShadowToast.getTextOfLatestToast());
        assertFalse(main.findViewById(R.id.reg).hasOnClickListeners());
    }

    @Test
    public void detailAndPolicyShowTheirPages() {
        // Needs no signed-in user; each static page only has to show its heading text somewhere in
        // its content view.
        for (Class<? extends Activity> page : java.util.List.of(DetailActivity.class, PolicyActivity.class)) {
            Activity activity = Robolectric.buildActivity(page).setup().get();
            String name = page == DetailActivity.class ? "Loan details" : "Privacy policy";
            assertNotNull(findText(activity.findViewById(android.R.id.content), name));
        }
    }
}
