/*
 * Collects sign-up details, checks them on the device and posts them to the registration endpoint,
 * opening the login screen when the server accepts them. onCreate binds the input views, registers
 * this activity as the button's click listener and prefills the email field from the device's
 * accounts. onClick runs its checks in order: all required fields are filled, the two password
 * entries match, and the mobile number is exactly ten digits. Only then does it build the request.
 * The request reads the field values from the views when Volley asks for its parameters, so it
 * sends whatever the views hold at send time.
 */
package life.health.insuranceearning.Activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import business.safar.appsafar.R;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import life.health.insuranceearning.Service.AppUtils;
import life.health.insuranceearning.Service.LoadingDialog;
import life.health.insuranceearning.Service.PreferenceStore;
import life.health.insuranceearning.model.LoginResponse;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {

    Button registerButton;
    private StringRequest registerRequest;
    private RequestQueue requestQueue;
    /**
     * Bound in onCreate and read again in onClick and in the request's getParams.
     */
    EditText usernameInput,  emailInput, mobileInput, passwordInput, confirmPasswordInput, referralCodeInput;
    /**
     * Supplies the value sent as device_id in the registration body.
     */
    PreferenceStore session;
    LoadingDialog loadingDialog;
    AwesomeValidation validation;
    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        session=new PreferenceStore();
        setContentView(R.layout.activity_register);
        validation=new AwesomeValidation(ValidationStyle.BASIC);
        // Attaches a pattern to the view with id middle: an optional leading "+" and digits, then
        // any run of digits, spaces, parentheses or hyphens. For example "+91 (22) 555-0100"
        // matches.
        validation.addValidation(this, R.id.middle, "(^\\" + "+" + "\\" + "d+)?[0-9\\s()-]*" + "", R.string.error_field_required);
        loadingDialog=new LoadingDialog();
        registerButton = (Button)findViewById(R.id.button_register);
        usernameInput = (EditText)findViewById(R.id.username);
        emailInput = (EditText)findViewById(R.id.email);
        mobileInput = (EditText)findViewById(R.id.mobileno);
        passwordInput = (EditText)findViewById(R.id.password);
        confirmPasswordInput = (EditText)findViewById(R.id.confirmpassword);
        referralCodeInput = (EditText)findViewById(R.id.referralcode);

        registerButton.setOnClickListener(this);

        // Prefill the email field with a device account name that looks like an email address
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        // Every matching account overwrites the field, so the last email-shaped account name wins.
        // If none match, the field stays empty.
        Account[] accounts = AccountManager.get(this).getAccounts();
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                String possibleEmail = account.name;
                emailInput.setText(possibleEmail);

            }
        }

    }

    @Override
    public void onClick(View v) {

        if (v == registerButton) {

           // Each branch below reassigns this, so the initial true never survives on its own.
           boolean valid=true;
            // The && chain short-circuits, so checking stops at the first empty field. The
            // confirmation field is checked only by the equality test below.
            if (AppUtils.validateRequired(usernameInput)  && AppUtils.validateRequired(emailInput) && AppUtils.validateRequired(mobileInput) && AppUtils.validateRequired(passwordInput) && AppUtils.validateRequired(referralCodeInput) ) {

                // Exact string comparison, so a case or trailing-space difference counts as a
                // mismatch and flags both fields.
                if (!passwordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {

                    passwordInput.setError("Error");
                    confirmPasswordInput.setError("Error");
                    valid=false;
                }else {
                    valid=true;
                }
            }else {
                valid=false;
            }
            // The mobile number must be exactly ten ASCII digits: "9876543210" passes, while
            // "+919876543210" or "98765 43210" fails. The else branch is reached both on this
            // failure and whenever valid is false.
            if(valid && mobileInput.getText().toString().matches("^[0-9]{10,10}$")){
                loadingDialog.showLoading(RegisterActivity.this);
                // Each click that passes validation creates a new queue.
                requestQueue = Volley.newRequestQueue(RegisterActivity.this);
                final Uri.Builder builder = new Uri.Builder();
                builder.scheme("https").authority(AppUtils.apiHost)
                        .appendPath(AppUtils.apiVersion)
                        .appendPath(AppUtils.userPath)
                        .appendPath(AppUtils.registrationPath);
                String myUrl = builder.build().toString();
                registerRequest = new StringRequest(Request.Method.POST, myUrl,
                        new Response.Listener() {
                            @Override
                            public final void onResponse(Object response) {
                                // StringRequest delivers the body as a String, so this cast holds.
                                final String responseData = (String) response;
                                // The dialog is hidden before parsing, so it also closes when the
                                // JSON below fails to parse.
                                loadingDialog.hideLoading();
                                Gson gson = new Gson();
                                JSONObject responseobject = null;
                                try {
                                    responseobject = new JSONObject(responseData.toString());
                                    // getString throws JSONException if "Result" or "ResponseMsg"
                                    // is absent. That exception is caught below and leaves the
                                    // screen open with no message. Success is the literal string
                                    // "true".
                                    String resultStatus = responseobject.getString("Result");
                                    String responseMessage=responseobject.getString("ResponseMsg");
                                    Toast.makeText(RegisterActivity.this,responseMessage,Toast.LENGTH_SHORT).show();
                                    if(resultStatus.equals("true")){

                                        gson.fromJson(responseData.toString(), LoginResponse.class);
                                        // Finishing this activity keeps the back button from
                                        // returning to the filled-in form.
                                        AppUtils.openActivity(RegisterActivity.this,LoginActivity.class);
                                        RegisterActivity.this.finish();
                                    }else {
                                        Toast.makeText(RegisterActivity.this,responseMessage,Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }

                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public final void onErrorResponse(VolleyError error) {
                        // A network or HTTP error only closes the dialog, so the inputs stay in
                        // place for another attempt.
                        loadingDialog.hideLoading();

                    }
                }
                ) {
                    @Override
                    public Map<String, String> getHeaders() {
                        final Map<String, String> headers = new HashMap<>();
                        // The API key sent here is the one SplceActivity copied from remote config
                        // into AppUtils.
                        headers.put("User-Agent-Key",AppUtils.apiKey);

                        return headers;
                    }
                    @Override
                    protected Map<String, String> getParams() {
                        // Sent as a form-encoded POST body. device_type is always "0", and
                        // user_imei comes from AppUtils.getDeviceId.
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("firstname", usernameInput.getText().toString());
                        params.put("user_email",  emailInput.getText().toString());
                        params.put("mobile",  mobileInput.getText().toString());
                        params.put("password",  passwordInput.getText().toString());
                        params.put("referral_code",  referralCodeInput.getText().toString());
                        params.put("device_id", session.getUserToken());
                        params.put("device_type", "0");
                        params.put("user_imei", AppUtils.getDeviceId(RegisterActivity.this));
                        return params;

                    }
                };

                // Sets a 250000 ms timeout with zero retries, so Volley never resends the
                // registration POST on its own.
                registerRequest.setRetryPolicy(new DefaultRetryPolicy(250000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                requestQueue.add(registerRequest);
            }else {
                Toast.makeText(this,"Enter valid mobile number",Toast.LENGTH_SHORT).show();
            }

        }


    }
}
