// Stand-in for the YouTube player's error dialog strings: title, message and button for the app
// missing, disabled and needing an update.
package com.google.android.youtube.player.internal;

import android.content.Context;

public final class ErrorDialogStrings {
    public final String missingTitle = "Get YouTube";
    public final String missingMessage = "This video needs the YouTube app, which is not installed on this device.";
    public final String missingAction = "Get YouTube";
    public final String disabledTitle = "Enable YouTube";
    public final String disabledMessage = "This video needs the YouTube app, which is disabled. Enable it to watch.";
    public final String disabledAction = "Enable YouTube";
    public final String updateTitle = "Update YouTube";
    public final String updateMessage = "This video needs a newer version of the YouTube app.";
    public final String updateAction = "Update YouTube";

    public ErrorDialogStrings(Context context) {
    }
}
