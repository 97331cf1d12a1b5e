// Stand-in for the support library's AlertDialog: its Builder shows a framework android.app.AlertDialog.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog {
    public static class Params {
        CharSequence message, positive;
        DialogInterface.OnClickListener positiveListener;
        public CharSequence l;
        public DialogInterface.OnClickListener n;
    }

    public static class Builder {
        private final Context context;
        public final Params a = new Params();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder a(CharSequence message) {
            a.message = message;
            return this;
        }

        public Builder a(CharSequence text, DialogInterface.OnClickListener listener) {
            a.positive = text;
            a.positiveListener = listener;
            return this;
        }

        public android.app.AlertDialog b() {
            return new android.app.AlertDialog.Builder(context)
                    .setMessage(a.message)
                    .setPositiveButton(a.positive, a.positiveListener)
                    .setNegativeButton(a.l, a.n)
                    .show();
        }
    }
}
