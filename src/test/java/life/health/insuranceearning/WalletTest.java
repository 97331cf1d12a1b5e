/*
 * Exercises the drawer sections of MainActivity against server data built by earned(). It covers
 * the wallet's amounts and balance, a money claim that lowers the balance and shows as pending in
 * the payment history, and refused claims. It also covers sections whose replies lack their
 * fields, replies that arrive after the activity is destroyed, the referral team per level, and
 * the profile with a picked picture. Sections are opened by clicking the drawer row with that
 * title. Results are checked both on screen and through direct api calls.
 */
package life.health.insuranceearning;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import life.health.insuranceearning.Activity.MainActivity;
import life.health.insuranceearning.Service.PreferenceStore;
import business.safar.appsafar.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletTest extends AppTestBase {

    /** A signed-in user who has done one step of each kind, with a referee who installed once. */
    private MainActivity earned() throws Exception {
        signIn();
        // ref is the signed-in user's own refer code. Registering with it puts the referee
        // directly under the user.
        String ref = api("ads_manager/ads_account", "user_id", userId).get("refer_code").getAsString();
        // The user completes three views on ads 1, one click on ads 5 and one install on ads 6.
        // Going by the wallet test, each view pays 1.00, the click 2.00 and the install 3.00.
        for (String[] step : new String[][] {{"success_views", "1"}, {"success_views", "1"}, {"success_views", "1"},
                {"success_click", "5"}, {"success_install", "6"}}) {
            api("task_manager/updatetaskstatus", "user_id", userId, "task_type", step[0], "ads_id", step[1]);
        }
        String referee = register(ref, "pw");
        String refereeId = api("user/Login", "mobile", referee, "password", "pw").getAsJsonObject("data").get("userId").getAsString();
        // The referee's single install on ads 6 is what gives the user the 0.30 referral amount.
        api("task_manager/updatetaskstatus", "user_id", refereeId, "task_type", "success_install", "ads_id", "6");
        // A further registration with the referee's code adds a member at level 2 under the user,
        // for a team of two.
        register(api("ads_manager/ads_account", "user_id", refereeId).get("refer_code").getAsString(), "pw");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void pick(MainActivity main, String title) {
        // The drawer row is found by its visible title and clicked like a user would.
        findText(main.findViewById(R.id.nav_view), title).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void walletShowsEachAmountTotalWithdrawnAndBalance() throws Exception {
        MainActivity main = earned();
        pick(main, "My account");
        // The total is polled because it arrives asynchronously. 3.00 + 2.00 + 3.00 + 0.30 = 8.30,
        // and with 0.00 withdrawn the balance equals the total.
        waitUntil(() -> text(main, R.id.txt_total_amut).equals("Rs. 8.30"));
        assertEquals("3.00", text(main, R.id.txt_impration_aumt));
        assertEquals("2.00", text(main, R.id.txt_click_amut));
        assertEquals("3.00", text(main, R.id.txt_intall));
        assertEquals("0.30", text(main, R.id.txt_referbal));
        assertEquals("0.00", text(main, R.id.txt_withdraw));
        assertEquals("8.30", text(main, R.id.txt_balence));
    }

    @Test
    public void moneyClaimIsKeptAndListedInThePaymentHistory() throws Exception {
        MainActivity main = earned();
        pick(main, "Money claim");
        assertEquals(mobile, text(main, R.id.btn_usermob));
        ((EditText) main.findViewById(R.id.ed_amountuser)).setText("7");
        main.findViewById(R.id.btn_submitrequest).performClick();
        waitUntil(() -> "Recharge request of Rs. 7.00 received".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(main, R.id.ed_amountuser));
        assertEquals("1.30", api("account/getWallet", "user_id", userId).get("balance").getAsString());

        // The payment history must then list exactly that one claim, pending, for 7.00 and the
        // user's mobile number.
        pick(main, "Payment history");
        AdapterView<?> list = main.findViewById(R.id.lv_viewpament);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        // Passing a null convertView asks the adapter for a fresh row, so its fields can be read
        // without it being on screen.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Pending", ((TextView) row.findViewById(R.id.txt_status)).getText().toString());
        assertEquals("7.00", ((TextView) row.findViewById(R.id.txt_ruppys)).getText().toString());
        assertEquals(mobile, ((TextView) row.findViewById(R.id.txt_mobail)).getText().toString());
    }

    @Test
    public void refusedClaimShowsTheServersMessage() throws Exception {
        MainActivity main = earned();
        pick(main, "Money claim");
        // 5 is below the minimum of 7 and 9 exceeds the 8.30 balance. Each must show the server's
        // message as a toast, and the withdrawn total must stay 0.00.
        for (String[] claim : new String[][] {{"5", "Enter an amount of at least Rs. 7"}, {"9", "Insufficient balance"}}) {
            ((EditText) main.findViewById(R.id.ed_amountuser)).setText(claim[0]);
            main.findViewById(R.id.btn_submitrequest).performClick();
            waitUntil(() -> claim[1].equals(ShadowToast.getTextOfLatestToast()));
        }
        assertEquals("0.00", api("account/getWallet", "user_id", userId).get("withdrawn").getAsString());
    }

    @Test
    public void answersWithoutTheirFieldsLeaveThePartsEmpty() throws Exception {
        signIn();
        // Every section's reply is a refusal body without that section's data. Each section must
        // still close its loading dialog, and the team list must be left with no adapter.
        answerAll("{\"Result\":\"false\",\"ResponseMsg\":\"Unknown user\"}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String part : new String[] {"Payment history", "Team", "Profile"}) {
            pick(main, part);
            waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
        assertNull(((AdapterView<?>) main.findViewById(R.id.lv_referlist)).getAdapter());
    }

    @Test
    public void answersThatComeAfterTheScreenIsGoneAreLeftAlone() throws Exception {
        signIn();
        answerAll("{\"Result\":\"false\",\"ResponseMsg\":\"Unknown user\"}");
        for (String part : new String[] {"My account", "Money claim"}) {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            pick(main.get(), part);
            // Money claim sends its request only when Submit is pressed, while My account requests
            // on opening. So only the claim section needs the click.
            if (part.equals("Money claim")) {
                main.get().findViewById(R.id.btn_submitrequest).performClick();
            }
            // The loader is captured before destroy, because the check must be on this screen's
            // dialog. After the screen is gone, the late reply must not leave that dialog showing.
            Dialog loader = ShadowDialog.getLatestDialog();
            main.destroy();
            waitUntil(() -> !loader.isShowing());
        }
    }

    @Test
    public void teamCountsReferralsPerLevel() throws Exception {
        MainActivity main = earned();
        pick(main, "Team");
        AdapterView<?> grid = main.findViewById(R.id.lv_referlist);
        waitUntil(() -> grid.getAdapter() != null);
        // txt_mysayf shows 1 direct referral and the main total shows 2. The grid has seven level
        // rows, and the second, labelled " Level 2" with its leading space, counts the one level-2
        // member.
        assertEquals("1", text(main, R.id.txt_mysayf));
        assertEquals("2", text(main, R.id.btn_count_maintotal));
        assertEquals(7, grid.getAdapter().getCount());
        View level2 = grid.getAdapter().getView(1, null, grid);
        assertEquals(" Level 2", ((TextView) level2.findViewById(R.id.txt_tasckno)).getText().toString());
        assertEquals("1", ((Button) level2.findViewById(R.id.btn_count_total)).getText().toString());
    }

    @Test
    public void profileShowsTheUserTeamAndPickedPicture() throws Exception {
        MainActivity main = earned();
        pick(main, "Profile");
        assertEquals(mobile, text(main, R.id.txt_mobile));
        assertEquals("User " + mobile, text(main, R.id.txt_myname));
        // The shown refer code must be the one saved in PreferenceStore.
        assertEquals(new PreferenceStore().getReferCode(), text(main, R.id.txt_refercode));
        AdapterView<?> grid = main.findViewById(R.id.lv_referlist);
        waitUntil(() -> grid.getAdapter() != null);
        assertEquals("2", text(main, R.id.btn_count_maintotal));

        main.findViewById(R.id.txtUplodeImage).performClick();
        // The upload must start a chooser for a result. The test answers it with a content URI
        // whose stream is an 8 by 6 PNG registered with the shadow content resolver.
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        Bitmap picture = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/1");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));

        // Profile is left and reopened before the checks. The bytes decoded from the Base64 image
        // saved in PreferenceStore must then be non-empty and equal the bytes the shown bitmap was
        // decoded from.
        pick(main, "My account");
        pick(main, "Profile");
        byte[] stored = Base64.decode(new PreferenceStore().getImage(), 0);
        assertTrue(stored.length > 0);
        assertArrayEquals(stored, shadowOf(shownPicture(main)).getCreatedFromBytes());
    }

    private static Bitmap shownPicture(Activity a) {
        // This throws ClassCastException if the profile image holds anything but a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.imgcrical)).getDrawable()).getBitmap();
    }
}
