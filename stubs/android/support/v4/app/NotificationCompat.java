// Stand-in for the support library's NotificationCompat: its Builder builds a framework Notification.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

public class NotificationCompat {
    public static class Builder {
        private final Context context;
        private CharSequence title, text;
        private boolean autoCancel;
        private Uri sound;
        private long when = System.currentTimeMillis();
        public int I, j, B;
        public String H;
        public PendingIntent e;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder(Context context, String channelId) {
            this.context = context;
            H = channelId;
        }

        public Builder a(int icon) {
            I = icon;
            return this;
        }

        public Builder a(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder b(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder a() {
            autoCancel = true;
            return this;
        }

        public Builder a(Uri sound) {
            this.sound = sound;
            return this;
        }

        public Builder a(long when) {
            this.when = when;
            return this;
        }

        // B is taken as the accent colour.
        public Notification b() {
            Notification.Builder builder = H != null
                    ? new Notification.Builder(context, H) : new Notification.Builder(context);
            return builder.setSmallIcon(I).setContentTitle(title).setContentText(text)
                    .setAutoCancel(autoCancel).setSound(sound).setWhen(when)
                    .setContentIntent(e).setPriority(j).setColor(B).build();
        }
    }
}
