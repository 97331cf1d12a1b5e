/*
 * Checks the task list and the task screen against the test server. The list loads six tasks and
 * hands the tapped one to TasckActivity, and taps still work with no interstitial unit. A refused
 * history leaves Start doing nothing, and mobile data off blocks the start. The task screen shows
 * its counts and earning, and the start router goes from views to click to install and then
 * reports the task done. done() records a step through the API directly, so routing can be tested
 * without playing each step.
 */
package life.health.insuranceearning;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import life.health.insuranceearning.Activity.ClickAddActivity;
import life.health.insuranceearning.Activity.InstallActivity;
import life.health.insuranceearning.Activity.TasckActivity;
import life.health.insuranceearning.Activity.TasckListActivity;
import life.health.insuranceearning.Activity.WheelActivity;
import life.health.insuranceearning.Service.AppUtils;
import life.health.insuranceearning.Service.PreferenceStore;
import business.safar.appsafar.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class TaskTest extends AppTestBase {

    private void done(String type, String adsId) throws Exception {
        // Requiring Result true makes a refused update fail right here instead of showing up later
        // as a wrong count.
        assertEquals("true", api("task_manager/updatetaskstatus", "user_id", userId, "task_type", type, "ads_id", adsId)
                .get("Result").getAsString());
    }

    private static String text(TasckActivity task, int id) {
        return ((TextView) task.findViewById(id)).getText().toString();
    }

    @Test
    public void taskListLoadsSixTasksAndOpensTheTappedOne() throws Exception {
        signIn();
        TasckActivity task = openTask(2);
        // The list fills the shared static AppUtils.taskItems, where row 2 carries ads id 3. The
        // tapped row's name lands in the static TasckListActivity.taskName, which the task screen
        // shows.
        assertEquals(6, AppUtils.taskItems.size());
        assertEquals("3", AppUtils.taskItems.get(2).adsId);
        assertEquals("Equipment Loans", TasckListActivity.taskName);
        assertEquals("Equipment Loans", text(task, R.id.txt_taskname1));
    }

    @Test
    public void withNoAdLoadedTapsStillOpenTheTaskAndItsStep() throws Exception {
        signIn();
        // With the interstitial unit id blanked, the menu tap must start TasckActivity at once,
        // since the check reads the next started activity without waiting. Start must then go
        // straight to the view step.
        new PreferenceStore().setInterstitialAd("");
        TasckListActivity list = taskList();
        list.findViewById(R.id.lbl_menu2).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(TasckActivity.class.getName(), next.getComponent().getClassName());
        TasckActivity task = Robolectric.buildActivity(TasckActivity.class, next).setup().get();
        waitUntil(() -> text(task, R.id.txt_total_currantbls).startsWith("Total"));
        task.findViewById(R.id.btn_start_task).performClick();
        assertEquals(WheelActivity.class.getName(), shadowOf(task).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withNoTaskHistoryStartOpensNothing() throws Exception {
        signIn();
        TasckListActivity list = taskList();
        // From here every reply is a refusal body, so the task screen's history load is refused.
        // Start followed by adTap must then open nothing, even after a further second of idle
        // time.
        answerAll("{\"Result\":\"false\",\"ResponseMsg\":\"Unknown user or task\",\"total_earning\":\"0.00\"}");
        list.findViewById(R.id.lbl_menu1).performClick();
        adTap(true);
        TasckActivity task = Robolectric.buildActivity(TasckActivity.class, waitForStart(list)).setup().get();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        task.findViewById(R.id.btn_start_task).performClick();
        adTap(true);
        idle(1);
        assertNull(shadowOf(task).getNextStartedActivity());
    }

    @Test
    public void withMobileDataOffTheTaskListAsksForIt() throws Exception {
        signIn();
        // With mobile data off the list still loads all six tasks. Choosing one must show the
        // dialog instead of starting the task screen.
        mobileData(false);
        TasckListActivity list = Robolectric.buildActivity(TasckListActivity.class).setup().get();
        waitUntil(() -> AppUtils.taskItems.size() == 6);
        list.findViewById(R.id.lbl_menu1).performClick();
        adTap(true);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Please Mobile DataEnabled And Task Strat",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void taskShowsItsCountsAndStartsTheViewsFirst() throws Exception {
        signIn();
        // One views success and one views reject on ads 1 must show as completed 1 and rejected 1.
        // The view total is 3 and the click total 0, and the earning line reads Rs. 1.00 for the
        // single completed view.
        done("success_views", "1");
        done("reject_views", "1");
        TasckActivity task = openTask(0);
        waitUntil(() -> text(task, R.id.txt_imp_cmp).equals("1"));
        assertEquals("1", text(task, R.id.txt_imp_reject));
        assertEquals("3", text(task, R.id.txt_imp_total));
        assertEquals("0", text(task, R.id.txt_click_toal));
        assertEquals("Total Earning\nRs. 1.00", text(task, R.id.txt_total_currantbls));
        assertEquals(WheelActivity.class.getName(), startTask(task).getComponent().getClassName());
    }

    @Test
    public void routerMovesOnToClickThenInstallThenCompleted() throws Exception {
        signIn();
        // A views success on ads 5 sends row 4 to the click step. On ads 6 it sends row 5 to
        // install.
        done("success_views", "5");
        assertEquals(ClickAddActivity.class.getName(), startTask(openTask(4)).getComponent().getClassName());
        done("success_views", "6");
        assertEquals(InstallActivity.class.getName(), startTask(openTask(5)).getComponent().getClassName());
        // An install reject ends that step just as a success would: startTask gives null and a
        // toast names the task as completed.
        done("reject_install", "6");
        Intent none = startTask(openTask(5));
        assertNull(none);
        assertEquals("Your Nonprofit Business Loans Is Completed", ShadowToast.getTextOfLatestToast());
    }
}
