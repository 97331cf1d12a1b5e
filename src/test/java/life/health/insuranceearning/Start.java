/*
 * The single Launch case runs through JUnitCore inside a plain main method, so Robolectric's
 * runner builds the Android environment as it would for a test. Afterwards main reports failures
 * and exits with 0 or 1. The launch polls the splash for the activity it starts, builds that
 * screen from the same intent and prints the text of its visible views.
 */
package life.health.insuranceearning;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import apiserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The start command (not a test): starts the API stand-in on this machine, points the remote
 * config setting at it, launches the manifest's launcher activity under Robolectric as a phone's
 * launcher would, lets the splash run its course and prints the screen reached.
 */
public final class Start {

    public static void main(String[] args) throws Exception {
        // The server is up before the JUnit run so the splash's requests reach it, and it is
        // stopped after the run whether or not the case passed.
        ApiServer server = AppHost.startServer();
        Result result = new JUnitCore().run(Launch.class);
        // JUnitCore.run adds no listener of its own, so the failures are printed here or they
        // would not appear at all.
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        server.stop();
        // The exit status is 0 only when the launch case passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity splash = open(intent);
            System.out.println("Launched " + splash.getClass().getSimpleName());
            Intent next = null;
            // The loop runs up to 300 rounds, each advancing the main looper by 100 ms of
            // simulated time, about 30 simulated seconds in all. Each round also sleeps 20 ms of
            // real time, so work on other threads gets wall-clock time to finish and post back.
            for (int i = 0; i < 300 && next == null; i++) {
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                next = shadowOf(splash).getNextStartedActivity();
            }
            // If the splash has opened nothing by the end, the case returns without failing, so
            // the run still exits with 0.
            if (next == null) {
                System.out.println("The splash opened no screen");
                return;
            }
            // The next screen is built from the intent the splash started, so it receives that
            // intent's extras.
            Activity screen = open(next);
            System.out.println("Screen reached: " + screen.getClass().getSimpleName()
                    + " (" + screen.getTitle() + ")");
            print(screen.getWindow().getDecorView());
        }

        private static Activity open(Intent intent) throws ClassNotFoundException {
            // The target class is known only at run time, so it is loaded by name from the
            // intent's component. asSubclass throws if that class is not an Activity.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        }

        private static void print(View view) {
            // A view that is not VISIBLE is skipped together with its whole subtree.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                // Text takes priority over the hint, and an empty field shows its hint in
                // brackets. A TextView with neither prints nothing.
                String shown = text.getText().length() > 0 ? text.getText().toString()
                        : text.getHint() == null ? "" : "[" + text.getHint() + "]";
                if (!shown.isEmpty()) {
                    System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
                }
            }
            if (view instanceof ViewGroup) {
                // Children are walked depth first in index order, so a container's descendants
                // print in layout order.
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
