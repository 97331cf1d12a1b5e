// Stand-in for Firebase's push message: a() gives its notification (a = title, b = body).
package com.google.firebase.messaging;

public class RemoteMessage {
    private final Notification notification;

    public RemoteMessage(String title, String body) {
        notification = new Notification(title, body);
    }

    public Notification a() {
        return notification;
    }

    @Override
    public String toString() {
        return "RemoteMessage{title=" + notification.a + ", body=" + notification.b + "}";
    }

    public static class Notification {
        public final String a;
        public final String b;

        Notification(String title, String body) {
            a = title;
            b = body;
        }
    }
}
