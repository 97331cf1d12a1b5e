/*
 * Turns each incoming Firebase message into a device notification that opens MainActivity. On
 * Android O and later it first creates the "id_product" channel and posts a placeholder
 * notification. showNotification then posts the message's title and body under the same id 0. The
 * body also picks the "MORE" extra passed to MainActivity: "1" when it is exactly "Message", "2"
 * otherwise. Failures while reading the payload are swallowed, so a message without a notification
 * part yields no message notification.
 */
package life.health.insuranceearning.Notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import business.safar.appsafar.R;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import life.health.insuranceearning.Activity.MainActivity;
import life.health.insuranceearning.Service.PreferenceStore;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{
    PreferenceStore store;
    /**
     * Kept in a field across calls, so if reading the title fails it keeps its earlier value.
     */
    String title;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        Log.e("Call notification", "F" + remoteMessage.toString());
        store = new life.health.insuranceearning.Service.PreferenceStore();
        try
        {
            // Throws when the message has no notification payload, and the catch ignores that.
            title = remoteMessage.getNotification().getTitle();
        } catch (Exception e)
        {
        }

        // showNotification posts to "id_product", which on O and later needs this channel to exist
        // first, so it is created here before that call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String NOTIFICATION_CHANNEL_ID = "id_product";
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Product", NotificationManager.IMPORTANCE_MAX);
            notificationChannel.setDescription("Notifications regarding our products");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationManager.createNotificationChannel(notificationChannel);
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            // Request code 123 keeps this pending intent apart from the one built in
            // showNotification with code 0.
            PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 123, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(R.drawable.finellogo);
            builder.setAutoCancel(true);
            builder.setContentIntent(pi);
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            builder.setColor(255);

            // Same id as the message's own notification below, which takes its place
            notificationManager.notify(0, builder.setWhen(System.currentTimeMillis()).build());
        }
        try
        {
            // A null notification or null body throws here, and then no message notification is
            // posted.
            if (remoteMessage.getNotification().getBody().equals("Message"))
            {
                showNotification(remoteMessage.getNotification().getBody(), title, "1");
            } else
            {
                showNotification(remoteMessage.getNotification().getBody(), title, "2");

            }
        } catch (Exception e)
        {
        }
    }

    private void showNotification(String messageBody, String tit, String s)
    {
        Intent intent = null;


        intent = new Intent(getApplicationContext(), MainActivity.class);


        intent.putExtra("MORE", s);
        // FLAG_ONE_SHOT lets this pending intent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // On versions before O the channel id is ignored and the notification posts without a
        // channel.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "id_product").
                setSmallIcon(R.drawable.finellogo).
                setContentTitle(tit).
                setContentText(messageBody).
                setAutoCancel(true)
                .setSound(soundUri);
        notificationBuilder.setContentIntent(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 0 replaces any earlier notification from this service, so only the latest message
        // stays visible.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

}
