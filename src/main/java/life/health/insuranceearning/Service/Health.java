/*
 * Application class that runs once per process, before any activity. It stores the application
 * context in a static field for classes such as PreferenceStore. It replaces Typeface.SERIF
 * through reflection with a bundled asset font, starts OneSignal push notifications, and installs
 * MultiDex.
 */
package life.health.insuranceearning.Service;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.support.multidex.MultiDex;

import com.onesignal.OneSignal;

import java.lang.reflect.Field;

public class Health extends Application {

    private static Context appContext;
    private static boolean isInitialized;
    private static boolean isFontOverridden;

    @Override
    public void onCreate() {
        Typeface fontType;
        super.onCreate();
        // Must be set before any PreferenceStore is created, because its constructor reads this
        // context.
        appContext = getApplicationContext();


        try {
            // Replace the default serif typeface with the bundled font
            fontType = Typeface.createFromAsset(appContext.getAssets(), "droid.ttf");
            // Any failure here is swallowed, and the default serif font stays in place.
            Field fontField = Typeface.class.getDeclaredField("SERIF");
            fontField.setAccessible(true);
            fontField.set(null, fontType);
        } catch (Exception exception) {
        }
        OneSignal.Builder builder = OneSignal.startInit(this);
        // Notifications that arrive while the app is in the foreground still show as system
        // notifications.
        builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        builder.unsubscribeWhenNotificationsAreDisabled(true);
        builder.init();
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Installed in attachBaseContext so that secondary dex files are loaded before onCreate
        // runs any code that needs them.
        MultiDex.install(this);
    }


    public static Context getAppContext() {
        return appContext;
    }
}
