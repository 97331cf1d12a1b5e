/*
 * Signs a user in with a mobile number and password, and links to registration and password
 * recovery. One onClick handler dispatches on view id. The sign-in button validates the fields
 * and, when a network is available, posts the credentials with device identifiers to the login
 * endpoint. On a "true" Result the reply is parsed into LoginResponse, and the phone, refer code,
 * name and user id are saved to PreferenceStore. The remember checkbox sets the logged-in flag,
 * and MainActivity then replaces this screen. Any other Result only shows the server's message.
 */
package life.health.insuranceearning.Activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import business.safar.appsafar.R;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import life.health.insuranceearning.Service.AppUtils;
import life.health.insuranceearning.Service.LoadingDialog;
import life.health.insuranceearning.Service.PreferenceStore;
import life.health.insuranceearning.model.LoginResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener{
    CheckBox rememberCheckBox;
    private Button signInButton;
    TextView forgotButton;
    private TextView registerText;
    /**
     * Receives the profile fields after a successful login and supplies the device token sent as
     * device_id.
     */
    PreferenceStore session;
    LoadingDialog loadingDialog;
    private RequestQueue requestQueue;
    private StringRequest request;

    // UI references.
    EditText emailField,passwordField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        session = new PreferenceStore();
        loadingDialog = new LoadingDialog();
        rememberCheckBox = (CheckBox) findViewById(R.id.chk_loginremeber);
        emailField = (EditText) findViewById(R.id.email);
        passwordField = (EditText) findViewById(R.id.password);
        signInButton = (Button) findViewById(R.id.email_sign_in_button);
        registerText = (TextView) findViewById(R.id.txt_register);
        forgotButton = (TextView) findViewById(R.id.btn_forget);
        // The activity itself listens to all three views, and onClick tells them apart by id.
        signInButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
        forgotButton.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.email_sign_in_button:

                // Reset errors.
                emailField.setError(null);
                passwordField.setError(null);

                // Store values at the time of the login attempt.
                String email = emailField.getText().toString();
                String password = passwordField.getText().toString();

                boolean cancel = false;
                View focusView = null;

                // Check that a password was entered.
                boolean isPasswordValid = password.length() > 4;
                if (TextUtils.isEmpty(password) && !isPasswordValid) {
                    passwordField.setError(getString(R.string.error_invalid_password));
                    focusView = passwordField;
                    cancel = true;
                }

                // The mobile field is checked second, so when both fields fail, focusView ends on
                // emailField and that field gets focus.
                if (TextUtils.isEmpty(email)) {
                    emailField.setError(getString(R.string.error_field_required));
                    focusView = emailField;
                    cancel = true;
                }
                if (cancel) {
                    // There was an error; don't attempt login and focus the first
                    // form field with an error.
                    focusView.requestFocus();
                }
                else {
                    // Without a network, nothing is sent and no message is shown.
                    if(AppUtils.isNetworkAvailable(this)){
                        loadingDialog.showLoading(this);
                        requestQueue= Volley.newRequestQueue(this);
                        Uri.Builder builder = new Uri.Builder();
                        builder.scheme("https")
                                .authority(AppUtils.apiHost)
                                .appendPath(AppUtils.apiVersion)
                                .appendPath(AppUtils.userPath)
                                .appendPath(AppUtils.loginPath);

                        String url = builder.build().toString();
                        request = new StringRequest(Request.Method.POST, url, new Response.Listener() {
                            @Override
                            public void onResponse(Object response) {
                                //response of the request;
                                loadingDialog.hideLoading();
                                String data = (String) response;
                                try {
                                    Gson gson = new Gson();
                                    JSONObject jsonResponse = new JSONObject(data.toString());
                                    String result = jsonResponse.getString("Result");
                                    String response_message = jsonResponse.getString("ResponseMsg");
                                    // Result is compared as the string "true", not as a JSON
                                    // boolean.
                                    if(result.equals("true")){
                                        Toast.makeText(LoginActivity.this, response_message, Toast.LENGTH_SHORT).show();
                                        // The same text is parsed a second time with Gson into the
                                        // typed LoginResponse. loginResponse.data must be present
                                        // in a successful reply.
                                        LoginResponse loginResponse = gson.fromJson(data.toString(), LoginResponse.class);
                                        // Each value is committed on its own write, so a crash
                                        // partway through can leave the stored profile only partly
                                        // updated.
                                        session.editor.putString(session.phoneKey, loginResponse.data.phone).commit();
                                        session.setReferCode(loginResponse.data.referCode);
                                        session.editor.putString(session.userKey, loginResponse.data.name).commit();
                                        session.editor.putString(session.userIdKey, loginResponse.data.userId).commit();
                                        // When the box is unchecked, the logged-in flag is
                                        // explicitly cleared rather than left at any earlier
                                        // value.
                                        if(rememberCheckBox.isChecked()){
                                            session.setLoggedIn(true);
                                        }
                                        else {
                                            session.setLoggedIn(false);
                                        }
                                        // finish() drops this screen from the back stack, so Back
                                        // from MainActivity does not return here.
                                        AppUtils.openActivity(LoginActivity.this, MainActivity.class);
                                        LoginActivity.this.finish();
                                    }
                                    else {
                                        Toast.makeText(LoginActivity.this, response_message, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    // A reply without the Result or ResponseMsg key lands here and
                                    // is only logged, so the user stays on the form with no
                                    // message.
                                    e.printStackTrace();
                                }

                            }
                        }, new Response.ErrorListener() {
                            @Override

                            public void onErrorResponse(VolleyError error) {
                                loadingDialog.hideLoading();
                            }
                        }){

                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> params = new HashMap<>();
                                // Volley calls getParams when it builds the body, so the current
                                // field text is sent, not the local email and password captured at
                                // click time.
                                params.put("mobile", emailField.getText().toString());
                                params.put("password", passwordField.getText().toString());
                                params.put("user_imei", AppUtils.getDeviceId(LoginActivity.this));
                                // device_id carries the token held in PreferenceStore, and
                                // device_type is the fixed string "0".
                                params.put("device_id",session.getUserToken());
                                params.put("device_type", "0");
                                return params;
                            }

                            @Override
                            public Map<String, String> getHeaders() {
                                Map<String, String> params = new HashMap<>();
                                params.put("User-Agent-Key", AppUtils.apiKey);
                                return  params;
                            }
                        };
                        // The timeout is 250000 ms and there are no retries, so one slow login
                        // attempt can hold the loading dialog for minutes.
                        request.setRetryPolicy(new DefaultRetryPolicy(250000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        requestQueue.add(request);
                    }
                }
                break;

            // Registration and password recovery open on top of this screen without finishing it.
            case R.id.txt_register:
                AppUtils.openActivity(this, RegisterActivity.class);
                break;

            case R.id.btn_forget:
                AppUtils.openActivity(this, ForgotActivity.class);
                break;
        }
    }
}
