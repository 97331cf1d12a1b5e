package life.health.insuranceearning;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import life.health.insuranceearning.Activity.ForgotActivity;
import life.health.insuranceearning.Activity.LoginActivity;
import life.health.insuranceearning.Activity.MainActivity;
import life.health.insuranceearning.Activity.RegisterActivity;
import life.health.insuranceearning.Service.PreferenceStore;
import business.safar.appsafar.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {

    /**
     * Sets the text of the view with this id, which must be an EditText or the cast fails.
     */
    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Builds the login screen through its full lifecycle and fills both fields without clicking,
     * so a caller can still change the form before submitting.
     */
    private static LoginActivity login(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.email, mobile);
        type(login, R.id.password, password);
        return login;
    }

    @Test
    public void loginStoresTheUserAndOpensMain() throws Exception {
        // register gives each call a fresh number from a counter shared across the run; for
        // example, the first call yields "8000000001".
        String mobile = register("START1", "pass12");
        // Saves the current Firebase token into PreferenceStore before logging in.
        new PreferenceStore().setUserToken(FirebaseInstanceId.getInstance().getToken());
        LoginActivity login = login(mobile, "pass12");
        ((CheckBox) login.findViewById(R.id.chk_loginremeber)).setChecked(true);
        login.findViewById(R.id.email_sign_in_button).performClick();
        // The login answer arrives asynchronously, so the test waits for MainActivity to be
        // started before it reads the stored values.
        assertEquals(MainActivity.class.getName(), waitForStart(login).getComponent().getClassName());
        PreferenceStore store = new PreferenceStore();
        assertEquals(mobile, store.getPhone());
        // The expected name follows from register, which sends "User " plus the mobile as the
        // first name.
        assertEquals("User " + mobile, store.getUser());
        // The refer code and user id come from the server's answer, so only their shape is
        // checked.
        assertTrue(store.getReferCode().startsWith("RC"));
        assertTrue(store.getUserId().length() > 0);
        assertTrue(store.isLoggedIn());
        assertEquals("Login successful", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginChecksItsFieldsAndShowsTheServersRefusal() throws Exception {
        // With both fields empty, each field gets an error from the click alone; no server answer
        // is waited for.
        LoginActivity login = login("", "");
        login.findViewById(R.id.email_sign_in_button).performClick();
        assertNotNull(((EditText) login.findViewById(R.id.email)).getError());
        assertNotNull(((EditText) login.findViewById(R.id.password)).getError());

        // A known mobile with the wrong password reaches the server, and its refusal shows only as
        // a toast, so the test waits for that toast.
        login = login(register("START1", "pass12"), "wrong");
        login.findViewById(R.id.email_sign_in_button).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid mobile number or password", ShadowToast.getTextOfLatestToast());
        // A refused login starts no screen and leaves the stored logged-in flag false.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(!new PreferenceStore().isLoggedIn());
    }

    /**
     * Fills the registration form with a fixed email; only the other five fields vary between
     * cases.
     */
    private static RegisterActivity form(String name, String mobile, String password, String confirm, String code) {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.username, name);
        type(reg, R.id.email, "new@example.com");
        type(reg, R.id.mobileno, mobile);
        type(reg, R.id.password, password);
        type(reg, R.id.confirmpassword, confirm);
        type(reg, R.id.referralcode, code);
        return reg;
    }

    @Test
    public void registrationCreatesTheUserAndOpensLogin() throws Exception {
        // Uses a fixed number outside the "8…" range that register draws from, so it cannot
        // collide with the users created by other tests.
        RegisterActivity reg = form("Asha", "7012345678", "pw1234", "pw1234", "START1");
        reg.findViewById(R.id.button_register).performClick();
        assertEquals(LoginActivity.class.getName(), waitForStart(reg).getComponent().getClassName());
        // Confirms the account exists on the server by logging in directly with the new password.
        assertEquals("true", api("user/Login", "mobile", "7012345678", "password", "pw1234").get("Result").getAsString());
    }

    @Test
    public void registrationChecksItsFields() {
        // An empty name shows "Required" on the name field; the test also expects the mobile toast
        // here, even though the number has ten digits.
        RegisterActivity reg = form("", "7012345679", "pw1234", "pw1234", "START1");
        reg.findViewById(R.id.button_register).performClick();
        assertEquals("Required", ((EditText) reg.findViewById(R.id.username)).getError().toString());
        assertEquals("Enter valid mobile number", ShadowToast.getTextOfLatestToast());

        // A confirmation that differs from the password marks the confirm field with "Error".
        reg = form("Asha", "7012345679", "pw1234", "other", "START1");
        reg.findViewById(R.id.button_register).performClick();
        assertEquals("Error", ((EditText) reg.findViewById(R.id.confirmpassword)).getError().toString());

        // A five-digit mobile must be refused; idle(1) lets one second of delayed main-looper work
        // run before the test checks that no screen started.
        reg = form("Asha", "70123", "pw1234", "pw1234", "START1");
        reg.findViewById(R.id.button_register).performClick();
        idle(1);
        assertNull(shadowOf(reg).getNextStartedActivity());
        assertEquals("Enter valid mobile number", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgotPasswordNeedsANewOneResetsItAndOpensLogin() throws Exception {
        // Creates a user with a known old password, so the reset can be checked by logging in with
        // the new one.
        String mobile = register("START1", "old123");
        ForgotActivity forgot = Robolectric.buildActivity(ForgotActivity.class).setup().get();
        type(forgot, R.id.ed_email, mobile);
        forgot.findViewById(R.id.btn_forgetset).performClick();
        // With no new password, the field gets an error and no dialog appears, so validation runs
        // before any progress dialog or request.
        assertNotNull(((EditText) forgot.findViewById(R.id.ed_newpassword)).getError());
        assertNull(ShadowDialog.getLatestDialog());

        type(forgot, R.id.ed_newpassword, "new123");
        type(forgot, R.id.ed_confpassword, "new123");
        forgot.findViewById(R.id.btn_forgetset).performClick();
        // After a valid reset the screen moves to login; the direct login call then proves the
        // server now accepts "new123".
        Intent next = waitForStart(forgot);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("true", api("user/Login", "mobile", mobile, "password", "new123").get("Result").getAsString());
    }
}
