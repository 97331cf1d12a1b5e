// Stand-in for the YouTube player's initialization results; ErrorDialogListener starts the fix-it
// intent when the error dialog's button is clicked.
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

public enum YouTubeInitializationResult {
    SUCCESS, INTERNAL_ERROR, SERVICE_MISSING, SERVICE_DISABLED, SERVICE_VERSION_UPDATE_REQUIRED;

    public static final class ErrorDialogListener implements DialogInterface.OnClickListener {
        private final Activity activity;
        private final Intent intent;

        public ErrorDialogListener(Activity activity, Intent intent) {
            this.activity = activity;
            this.intent = intent;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (intent != null) {
                activity.startActivity(intent);
            }
        }
    }
}
