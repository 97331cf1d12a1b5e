/*
 * Collects a nine-field registration form and prefills its e-mail field from a device account. On
 * submit it runs AppUtils.validateRequired on each field in turn. If all pass, it stores
 * isLoggedIn=true in the "UserData" preferences, opens MainActivity and closes itself; otherwise
 * it only shows a toast. The entered values are not saved or sent anywhere by this code.
 */
package life.health.insuranceearning.Activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import business.safar.appsafar.R;

import java.util.regex.Pattern;

import life.health.insuranceearning.Service.AppUtils;

public class ApplyRegActivity extends AppCompatActivity  {

    EditText nameField, fatherNameField, addressField, ageField, sexField, qualificationField;
    EditText panNumberField, mobileField, emailField;
    Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_reg);
        submitButton = (Button) findViewById(R.id.btnsub);
        nameField = (EditText) findViewById(R.id.edname);
        fatherNameField = (EditText) findViewById(R.id.edfnamee);
        addressField = (EditText) findViewById(R.id.edaddress);
        ageField = (EditText) findViewById(R.id.edage);
        sexField = (EditText) findViewById(R.id.edsex);
        qualificationField = (EditText) findViewById(R.id.edqulification);
        panNumberField = (EditText) findViewById(R.id.edpanno);
        mobileField = (EditText) findViewById(R.id.mobilenoo);
        emailField = (EditText) findViewById(R.id.edemail);
        // Prefill the e-mail field with an account name that looks like an e-mail address
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        // getAccounts returns every account the app can see. The loop keeps overwriting the field,
        // so the last account whose name matches the e-mail pattern wins. With no match, the field
        // keeps its layout value.
        Account[] accounts = AccountManager.get(this).getAccounts();
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                String accountName = account.name;
                emailField.setText(accountName);
            }
        }
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The && chain short-circuits, so checking stops at the first field that fails.
                // Any side effect validateRequired has on later fields, such as flagging them,
                // does not happen on that press.
                boolean dataField = AppUtils.validateRequired(nameField) &&
                        AppUtils.validateRequired(fatherNameField) &&
                        AppUtils.validateRequired(addressField) &&
                        AppUtils.validateRequired(ageField) &&
                        AppUtils.validateRequired(sexField) &&
                        AppUtils.validateRequired(qualificationField) &&
                        AppUtils.validateRequired(panNumberField) &&
                        AppUtils.validateRequired(mobileField) &&
                        AppUtils.validateRequired(emailField);
                if (dataField) {
                    Toast.makeText(ApplyRegActivity.this, "We will contact you within 72 hours", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    // Mode 0 is MODE_PRIVATE. commit writes synchronously, so the flag is
                    // persisted before the next activity starts.
                    SharedPreferences sharedpreferences = getSharedPreferences("UserData", 0);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putBoolean("isLoggedIn", true);
                    editor.commit();
                    startActivity(intent);
                    // finish removes the form from the back stack, so Back from MainActivity does
                    // not return here.
                    finish();
                } else {
                    Toast.makeText(ApplyRegActivity.this, "Filed All Data", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
