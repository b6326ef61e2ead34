/*
 * Robolectric tests for the task center, logged in as the bride fixture with
 * PlansSupport.loginBride(), on a 2000dp-tall screen configuration. taskRow finds a task by its
 * title among the children of the task list. The tests check each row's done mark, points and go
 * button, where each go button leads, the check-in reminder and the check-in itself. Points shown
 * on screen are compared with the members and invitations data that StubServer keeps.
 */
package tw.com.lanrizo.view

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import tw.com.lanrizo.PlansSupport
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer

/** The task center (my_task-index): coins, tasks with their points and "go" buttons, the daily check-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class ViewMyTaskCenterActivityTest {

    @Before
    fun login() = PlansSupport.loginBride()

    /**
     * Searches only the direct children of the list, taking the first one that contains the title.
     * Kotlin's first throws if no row matches, so a missing task fails the test at this point.
     */
    private fun taskRow(center: ViewMyTaskCenterActivity, title: String): View {
        val list = center.findViewById<ViewGroup>(R.id.ll_my_task_center_list_main)
        return (0 until list.childCount).map { list.getChildAt(it) }.first { PlansSupport.withText(it, title) != null }
    }

    @Test
    fun showsTasksGoesWhereEachSaysAndChecksIn() {
        // The store's "task center" button opens it
        val store = StubServer.open(ViewMyTaskStoreActivity::class.java, Intent())
        // The store's task-center button starts the center, which is then opened from that Intent.
        store.findViewById<View>(R.id.ll_point_store_to_task_center).performClick()
        val center = StubServer.open(ViewMyTaskCenterActivity::class.java, StubServer.nextScreen(store))
        val points = center.findViewById<TextView>(R.id.iv_my_task_center_point_value)
        // The coins load asynchronously, so the test waits until they read 500.
        StubServer.waitFor { points.text.toString() == "500" }

        // The done task shows its mark, the others their points and "go"
        val done = taskRow(center, "建立婚禮行事曆")
        // A done task shows its done mark and hides its go button.
        assertEquals(View.VISIBLE, done.findViewById<View>(R.id.iv_my_task_item_key_name_is_end).visibility)
        assertEquals(View.GONE, done.findViewById<View>(R.id.iv_my_task_item_key_name_use).visibility)
        val budget = taskRow(center, "建立婚禮預算表")
        assertEquals("+30", budget.findViewById<TextView>(R.id.iv_my_task_item_key_name_point).text.toString())
        budget.findViewById<View>(R.id.iv_my_task_item_key_name_use).performClick()
        // Each go button starts its own screen, read with StubServer.nextScreen.
        assertEquals(ViewBudgetAddActivity::class.java.name, StubServer.nextScreen(center).component!!.className)
        taskRow(center, "逛逛 M幣商城").findViewById<View>(R.id.iv_my_task_item_key_name_use).performClick()
        assertEquals(ViewMyTaskStoreActivity::class.java.name, StubServer.nextScreen(center).component!!.className)
        taskRow(center, "在婚禮論壇發文").findViewById<View>(R.id.iv_my_task_item_key_name_use).performClick()
        assertEquals(ViewAddPostSubjectActivity::class.java.name, StubServer.nextScreen(center).component!!.className)

        // The check-in reminder is kept, and today's check-in adds the first day's 5 coins
        center.findViewById<Switch>(R.id.sw_check_day_point_notice).performClick()
        // The reminder switch is saved on the server as check_day_point_notice = 1 on member
        // m9001.
        StubServer.waitFor { StubServer.table("members").getJSONObject("m9001").optInt("check_day_point_notice") == 1 }
        center.findViewById<View>(R.id.tv_my_task_center_add_check_day).performClick()
        // 500 + 5 = 505, the first day's check-in.
        StubServer.waitFor { points.text.toString() == "505" }
        // After checking in, the done label replaces the button.
        assertEquals(View.VISIBLE, center.findViewById<View>(R.id.tv_my_task_center_add_check_day_end).visibility)
    }

    /** The invitation task, with its coins, leads to the invitation hub's templates. */
    @Test
    fun theInvitationTaskOpensTheInvitations() {
        val center = StubServer.open(ViewMyTaskCenterActivity::class.java, Intent())
        val list = center.findViewById<ViewGroup>(R.id.ll_my_task_center_list_main)
        // The rows are added asynchronously, so the test waits for the first one before looking up
        // a title.
        StubServer.waitFor { list.childCount > 0 }
        val task = taskRow(center, "製作電子喜帖")
        assertEquals("+50", task.findViewById<TextView>(R.id.iv_my_task_item_key_name_point).text.toString())
        task.findViewById<View>(R.id.iv_my_task_item_key_name_use).performClick()
        // The task's go button starts the invitation hub, which shows the templates.
        val hub = StubServer.open(ViewMyInvitationTypeActivity::class.java, StubServer.nextScreen(center))
        PlansSupport.waitText(hub.window.decorView, "粉櫻之約")
    }

    /** Saving an invitation in its editor completes the invitation task: done, and its coins added. */
    @Test
    fun savingAnInvitationPaysTheInvitationTask() {
        val before = StubServer.open(ViewMyTaskCenterActivity::class.java, Intent())
        val points = before.findViewById<TextView>(R.id.iv_my_task_center_point_value)
        // Waits for both the coins and the rows, since the baseline is read from both.
        StubServer.waitFor { points.text.isNotEmpty() && before.findViewById<ViewGroup>(R.id.ll_my_task_center_list_main).childCount > 0 }
        val had = points.text.toString().toInt()
        // The reward is read from the row and not fixed in the test. For example, 500 coins and
        // +50 give 550 after saving.
        val reward = taskRow(before, "製作電子喜帖").findViewById<TextView>(R.id.iv_my_task_item_key_name_point).text.toString().toInt()

        val editor = StubServer.open(ViewInvitationDetailActivity::class.java,
            Intent(before, ViewInvitationDetailActivity::class.java).putExtra("invitation_id", "inv1"))
        StubServer.waitFor { editor.itemAdapter.itemCount > 0 }
        // Goes to the editor's next step, ticks check status 1, then saves.
        AccountSteps.tap(editor, R.id.tv_invitation_detail_next)
        AccountSteps.tap(editor, R.id.iv_invitation_detail_check_status_1)
        AccountSteps.tap(editor, R.id.tv_invitation_detail_save)
        // The save-ok dialog appearing marks that the save has finished.
        StubServer.waitFor { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_invitation_detail_save_ok_go) != null }

        // Opens a new center so the coins and tasks are loaded again after the save.
        val after = StubServer.open(ViewMyTaskCenterActivity::class.java, Intent())
        val now = after.findViewById<TextView>(R.id.iv_my_task_center_point_value)
        // The new total has to equal the old coins plus the reward.
        StubServer.waitFor { now.text.toString() == (had + reward).toString() }
        val task = taskRow(after, "製作電子喜帖")
        assertEquals(View.VISIBLE, task.findViewById<View>(R.id.iv_my_task_item_key_name_is_end).visibility)
        // The task is done: its mark is visible and its go button is gone.
        assertEquals(View.GONE, task.findViewById<View>(R.id.iv_my_task_item_key_name_use).visibility)
    }
}
