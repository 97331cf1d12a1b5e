/*
 * Stores each refreshed Firebase instance token through a new PreferenceStore and logs it, so the
 * saved token follows the latest one issued.
 */
package life.health.insuranceearning.Notification;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import life.health.insuranceearning.Service.PreferenceStore;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService
{
    PreferenceStore store;

    @Override
    public void onTokenRefresh()
    {
        store = new life.health.insuranceearning.Service.PreferenceStore();
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        store.setUserToken(refreshedToken);
        Log.e("TOKEN: ", "Test" + refreshedToken);
    }

}
