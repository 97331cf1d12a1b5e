// Stand-in for the support library's NotificationCompat: its Builder builds a framework Notification.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

public class NotificationCompat {
    public static final int PRIORITY_HIGH = Notification.PRIORITY_HIGH;

    public static class Builder {
        private final Context context;
        private final String channelId;
        private CharSequence title, text;
        private boolean autoCancel;
        private Uri sound;
        private long when = System.currentTimeMillis();
        private int smallIcon, priority, color;
        private PendingIntent contentIntent;

        public Builder(Context context, String channelId) {
            this.context = context;
            this.channelId = channelId;
        }

        public Builder setSmallIcon(int icon) {
            smallIcon = icon;
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setContentText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            this.autoCancel = autoCancel;
            return this;
        }

        public Builder setSound(Uri sound) {
            this.sound = sound;
            return this;
        }

        public Builder setWhen(long when) {
            this.when = when;
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            contentIntent = intent;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setColor(int argb) {
            color = argb;
            return this;
        }

        /**
         * Builds through the framework's Notification.Builder(Context, String), which exists only
         * from API 26, while the support library's builder also builds notifications on older
         * Android versions.
         */
        public Notification build() {
            return new Notification.Builder(context, channelId).setSmallIcon(smallIcon).setContentTitle(title)
                    .setContentText(text).setAutoCancel(autoCancel).setSound(sound).setWhen(when)
                    .setContentIntent(contentIntent).setPriority(priority).setColor(color).build();
        }
    }
}
