/*
 * Shows a non-cancelable dialog with a transparent background and a wandering-cubes SpinKit
 * spinner, and hides it later. showLoading must run before hideLoading, because hideLoading uses
 * the dialog and spinner created there. Each showLoading call replaces both references, so
 * hideLoading only closes the most recent dialog.
 */
package life.health.insuranceearning.Service;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import business.safar.appsafar.R;

import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.github.ybq.android.spinkit.style.WanderingCubes;

public final class LoadingDialog {

    Dialog dialog;
    SpinKitView spinner;

    public void showLoading(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customeprograssbar);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        spinner = (SpinKitView) dialog.findViewById(R.id.spin_kit);
        spinner.setVisibility(View.VISIBLE);
        WanderingCubes wanderingCubes = new WanderingCubes();
        ThreeBounce threeBounce = new ThreeBounce();
        spinner.setIndeterminateDrawable(wanderingCubes);
        // Back presses and outside touches cannot close it; only hideLoading does.
        dialog.setCancelable(false);

        // show() can throw when the context's window is gone (for example, a finished activity);
        // the dialog then simply stays hidden.
        try {
            dialog.show();
        } catch (Exception ex) {
            return;
        }
    }

    public void hideLoading() {
        // Only cancels a dialog that is showing; otherwise the call does nothing.
        if (dialog.isShowing()) {
            try {
                dialog.cancel();
            } catch (Exception ex) {

            }
            spinner.setVisibility(View.GONE);
        }
    }
}
