// Stand-in for the YouTube player's error dialog strings (short name o): title, message and button
// for the app missing (b, c, d), disabled (e, f, g) and needing an update (h, i, j).
package com.google.android.youtube.player.a;

import android.content.Context;

public final class o {
    public final String b = "Get YouTube";
    public final String c = "This video needs the YouTube app, which is not installed on this device.";
    public final String d = "Get YouTube";
    public final String e = "Enable YouTube";
    public final String f = "This video needs the YouTube app, which is disabled. Enable it to watch.";
    public final String g = "Enable YouTube";
    public final String h = "Update YouTube";
    public final String i = "This video needs a newer version of the YouTube app.";
    public final String j = "Update YouTube";

    public o(Context context) {
    }
}
