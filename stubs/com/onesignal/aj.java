// Stand-in for the OneSignal push SDK (short name aj): no push service here; a(builder) only keeps
// the setup it was given.
package com.onesignal;

import android.content.Context;

public class aj {
    static a builder;
    private static final Settings settings = new Settings();

    // Display types: a none, b in-app alert, c notification.
    public enum l { a, b, c }

    public static class a {
        final Context context;
        public l i; // display type
        public boolean f;

        a(Context context) {
            this.context = context;
        }
    }

    public static class Settings {
        public boolean h;
    }

    public static a b(Context context) {
        return new a(context);
    }

    public static Settings c() {
        return settings;
    }

    public static void a(a builder) {
        aj.builder = builder;
    }
}
