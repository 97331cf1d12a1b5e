// Stand-in for the YouTube player's helper giving the intents of its error dialog.
package com.google.android.youtube.player.internal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public final class PlayerIntents {
    // The player app's package name.
    public static String playerPackage(Context context) {
        return "com.google.android.youtube";
    }

    // Opens the app's details in settings, to enable it.
    public static Intent enableApp(String packageName) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
    }

    // Opens the app's store page, to install or update it.
    public static Intent installApp(String packageName) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    }
}
