/*
 * Shows the activity_detail layout with no logic of its own, and Back behaves exactly as the
 * platform default.
 */
package life.health.insuranceearning.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import business.safar.appsafar.R;

public class DetailActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
