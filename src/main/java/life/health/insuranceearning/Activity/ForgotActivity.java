/*
 * Resets a password from a form with an identifier, typed in the e-mail field, and a new password
 * entered twice. After local checks, it POSTs the values with the device id to the reset-password
 * endpoint. A loading dialog covers the request and is hidden on both reply and network error. A
 * "true" result shows the server message, opens LoginActivity and finishes; any other result shows
 * the message and stays.
 */
package life.health.insuranceearning.Activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import business.safar.appsafar.R;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import life.health.insuranceearning.Service.AppUtils;
import life.health.insuranceearning.Service.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotActivity extends AppCompatActivity {
    EditText emailField, newPasswordField, confirmPasswordField;
    Button submitButton;
    LoadingDialog loader;
    private RequestQueue requestQueue;
    private StringRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);
        this.getSupportActionBar().hide();
        loader = new LoadingDialog();
        emailField = (EditText) findViewById(R.id.ed_email);
        newPasswordField = (EditText) findViewById(R.id.ed_newpassword);
        confirmPasswordField = (EditText) findViewById(R.id.ed_confpassword);
        submitButton = (Button) findViewById(R.id.btn_forgetset);

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The value becomes 1 only when every check passes. The checks run in order and
                // only the first failure is flagged. For example, an empty e-mail field marks just
                // that field, even if the passwords also differ.
                int fieldsIsEmpty = 0;
                if (emailField.getText().length() == 0) {
                    emailField.setError("");
                } else if (newPasswordField.getText().length() == 0) {
                    newPasswordField.setError("");
                } else if (!newPasswordField.getText().toString().equals(confirmPasswordField.getText().toString())) {
                    confirmPasswordField.setError("");
                    newPasswordField.setError("");
                } else {
                    fieldsIsEmpty = 1;
                }
                if (fieldsIsEmpty != 0) {
                    final Context context = ForgotActivity.this;
                    loader.showLoading(context);
                    // Each valid submit builds a new queue, so pressing again while a request is
                    // pending sends another request and calls showLoading again.
                    requestQueue = Volley.newRequestQueue(ForgotActivity.this);
                    Uri.Builder builder = new Uri.Builder();
                    builder.scheme("https").authority(AppUtils.apiHost).appendPath(AppUtils.apiVersion)
                            .appendPath(AppUtils.userPath).appendPath(AppUtils.resetPasswordPath);
                    String url = builder.build().toString();
                    request = new StringRequest
                            (Request.Method.POST, url, new Response.Listener() {
                                @Override
                                public void onResponse(Object response) {
                                    loader.hideLoading();
                                    try {
                                        // Both "Result" and "ResponseMsg" must be present. If
                                        // parsing fails, the dialog is already hidden and the
                                        // exception is only logged, so the user sees no message.
                                        JSONObject obj = new JSONObject(response.toString());
                                        String result = obj.getString("Result");
                                        String message = obj.getString("ResponseMsg");
                                        if (result.equals("true")) {
                                            Toast.makeText(ForgotActivity.this, message, Toast.LENGTH_SHORT).show();
                                            AppUtils.openActivity(ForgotActivity.this, LoginActivity.class);
                                            // Finishing after opening LoginActivity keeps Back
                                            // from returning to this form.
                                            finish();
                                        } else {
                                            Toast.makeText(ForgotActivity.this, message, Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (final JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // Only hides the dialog; a network failure shows no message.
                                    loader.hideLoading();
                                }
                            }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<String, String>();
                            // Volley reads the fields when it builds the body, so the values are
                            // those at send time. The e-mail field's text goes under the "mobile"
                            // key, and only the new password is sent, not its confirmation.
                            params.put("mobile", emailField.getText().toString());
                            params.put("user_imei", AppUtils.getDeviceId(context));
                            params.put("password", newPasswordField.getText().toString());
                            return params;
                        }
                    };
                    requestQueue.add(request);
                }
            }
        });
    }
}
