/*
 * Plays each kind of task step end to end: the timed view step on WheelActivity, the click step on
 * ClickAddActivity and the install step on InstallActivity. Each test checks that the step returns
 * to the task screen. It also checks that the server's task history counts the step as completed
 * or rejected, depending on how long the user stayed. step() seeds the history so the task
 * screen's router picks the wanted step. Time is advanced with idle and the ad is closed with
 * adTap, both from AppTestBase.
 */
package life.health.insuranceearning;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import life.health.insuranceearning.Activity.ClickAddActivity;
import life.health.insuranceearning.Activity.InstallActivity;
import life.health.insuranceearning.Activity.TasckActivity;
import life.health.insuranceearning.Activity.WheelActivity;
import business.safar.appsafar.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TaskStepsTest extends AppTestBase {

    /** Opens the task's next step as the task screen does and returns its controller. */
    private <T extends Activity> ActivityController<T> step(int row, Class<T> type) throws Exception {
        signIn();
        // Every step except the view step first gets one success_views recorded for ads id row +
        // 1, the ads id of that row, so the router moves past views. For example, row 4 becomes
        // ads 5 and goes on to the click step.
        if (type != WheelActivity.class) {
            api("task_manager/updatetaskstatus", "user_id", userId, "task_type", "success_views", "ads_id", String.valueOf(row + 1));
        }
        Intent next = startTask(openTask(row));
        // The task screen must start exactly the expected step class; otherwise the test fails
        // before the step is built.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup();
    }

    private JsonObject stats(String adsId) throws Exception {
        // stats holds per-kind counters for one ads id, such as impCompleted or clickRejected.
        return api("task_manager/getTaskHistory", "user_id", userId, "ads_id", adsId).getAsJsonObject("stats");
    }

    private static void backToTask(Activity activity) {
        assertEquals(TasckActivity.class.getName(), waitForStart(activity).getComponent().getClassName());
    }

    private WheelActivity view(boolean waitOut) throws Exception {
        WheelActivity wheel = step(0, WheelActivity.class).get();
        // The view step's timeline runs as follows. At 3 s the timer text reads 3 and no dialog
        // shows, and by 7 s the dialog is up. Waiting 6 s more (13 s in all) counts as completed,
        // while 2 s more (9 s in all) counts as rejected.
        idle(3);
        assertEquals("3", ((TextView) wheel.findViewById(R.id.txt_timedata)).getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        idle(4);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idle(waitOut ? 6 : 2);
        // After adTap(true) the step must start TasckActivity again.
        adTap(true);
        backToTask(wheel);
        return wheel;
    }

    @Test
    public void viewTaskCountsTheDurationAndReportsSuccess() throws Exception {
        view(true);
        assertEquals(1, stats("1").get("impCompleted").getAsInt());
        assertEquals(0, stats("1").get("impRejected").getAsInt());
    }

    @Test
    public void viewTaskClosedEarlyIsRejected() throws Exception {
        view(false);
        assertEquals(0, stats("1").get("impCompleted").getAsInt());
        assertEquals(1, stats("1").get("impRejected").getAsInt());
    }

    @Test
    public void viewTaskWhoseReportFailsFreesTheScreen() throws Exception {
        step(0, WheelActivity.class);
        idle(7);
        // Every reply becomes a 500 before adTap, so the status report fails. The step's dialog
        // must still close, and the first recorded request must be that updatetaskstatus report.
        answerAll(500, "Server error");
        adTap(true);
        waitUntil(() -> !recorded.isEmpty() && !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(recorded.get(0).startsWith("/v1/task_manager/updatetaskstatus?"));
    }

    private void click(int seconds, String stat) throws Exception {
        ActivityController<ClickAddActivity> click = step(4, ClickAddActivity.class);
        // The banner row labelled Ad is tapped. The activity is then paused for the given
        // simulated seconds and resumed, as when the user leaves for the ad and comes back.
        findText(click.get().findViewById(R.id.lvbannerclick), "Ad").performClick();
        click.pause();
        idle(seconds);
        click.resume();
        backToTask(click.get());
        // Being away 31 s counts as clickCompleted and 10 s as clickRejected on ads 5.
        assertEquals(1, stats("5").get(stat).getAsInt());
    }

    @Test
    public void clickTaskPaysAfterThirtySeconds() throws Exception {
        click(31, "clickCompleted");
    }

    @Test
    public void clickTaskReturnedEarlyIsRejected() throws Exception {
        click(10, "clickRejected");
    }

    private void install(int seconds, String stat) throws Exception {
        InstallActivity install = step(5, InstallActivity.class).get();
        install.findViewById(R.id.txt_instsll).performClick();
        // Tapping the install link must first show the Click And Install toast.
        assertEquals("Click And Install", ShadowToast.getTextOfLatestToast());
        // The ad stays open for the given seconds between adTap(false) and adTap(true). 31 s
        // counts as instCompleted and 10 s as instRejected on ads 6.
        adTap(false);
        idle(seconds);
        adTap(true);
        backToTask(install);
        assertEquals(1, stats("6").get(stat).getAsInt());
    }

    @Test
    public void installTaskPaysWhenTheAdStaysOpenThirtySeconds() throws Exception {
        install(31, "instCompleted");
    }

    @Test
    public void installTaskClosedEarlyIsRejected() throws Exception {
        install(10, "instRejected");
    }
}
