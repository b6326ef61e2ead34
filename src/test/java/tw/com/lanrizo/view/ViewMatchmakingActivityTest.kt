/*
 * Drives the wedding-needs form under Robolectric against StubServer and checks what each
 * submission stores in the stub's matchmakings table. Each test starts from the @Before step,
 * which resets the stub and logs in. openForm then passes the intro page and can pick a business
 * type. rows and dateField reach views held by the pager's ViewListPagerAdapter, and submit jumps
 * to the last page to tap the send button. Results are read back from the stub's tables, the
 * latest dialog and the latest toast, with StubServer.waitFor used for changes that arrive after
 * the tap.
 */
package tw.com.lanrizo.view

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import tw.com.lanrizo.MsgTestSupport
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer

/** The wedding-needs form, opened as my requests' "add" button opens it (no extras). */
@RunWith(RobolectricTestRunner::class)
class ViewMatchmakingActivityTest {

    @Before
    fun reset() {
        StubServer.reset()
        MsgTestSupport.storeInc()
        MsgTestSupport.login()
    }

    /** The form past its intro page, on the pages of the business type [type] (picked as a user picks it). */
    private fun openForm(type: String? = null): ViewMatchmakingActivity {
        // StubServer.open starts the form from a plain intent with no extras, as the add button
        // does. The wait holds every tap back until getFilterValue() is non-empty.
        val form = StubServer.open(ViewMatchmakingActivity::class.java, Intent(RuntimeEnvironment.getApplication(), ViewMatchmakingActivity::class.java))
        StubServer.waitFor { form.getFilterValue() != "" }
        // Leaves the intro page; the type list and the next button are tapped only after this.
        AccountSteps.tap(form, R.id.tv_matchmaking_first_start)
        // With no type given, nothing in the type list is tapped, and the first test then expects
        // w_bt 2001 to be sent.
        if (type != null) {
            val types = form.findViewById<View>(R.id.il_first_bt_page).findViewById<LinearLayout>(R.id.ll_matchmaking_bt_list)
            // Finds the type row whose key text equals [type] and taps its not-selected area.
            // first() throws NoSuchElementException if no row has that key.
            AccountSteps.tap(form.window, (0 until types.childCount).map { types.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.tv_matchmaking_where_single_key).text.toString() == type }
                .findViewById(R.id.ll_matchmaking_where_single_not_selected))
        }
        AccountSteps.tap(form, R.id.bt_matchmaking_next)
        return form
    }

    /** The rows of the list [id] on the form's pages, its page brought on the screen (as a swipe does). */
    private fun rows(form: ViewMatchmakingActivity, id: Int): List<View> {
        val pager = form.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vpager_matchmaking_page)
        val pages = (pager.adapter as tw.com.lanrizo.adapter.ViewListPagerAdapter).views
        // Jumps without animation to the first page holding the list [id]. indexOfFirst gives -1
        // when no page has it, and first() below then throws instead of returning an empty list.
        pager.setCurrentItem(pages.indexOfFirst { it.findViewById<View>(id) != null }, false)
        val list = pages.mapNotNull { it.findViewById<LinearLayout>(id) }.first()
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** The date field on the form's first page. */
    private fun dateField(form: ViewMatchmakingActivity): TextView {
        val pager = form.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vpager_matchmaking_page)
        // The date field is looked up on views[0], the pager's first page, whichever page is
        // current.
        return (pager.adapter as tw.com.lanrizo.adapter.ViewListPagerAdapter).views[0].findViewById(R.id.tv_matchmaking_date_ymd)
    }

    /** 送出 on the form's last page, where it shows. */
    private fun submit(form: ViewMatchmakingActivity) {
        val pager = form.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vpager_matchmaking_page)
        // count - 1 is the last page: with 4 pages it jumps to index 3 before the submit tap.
        pager.setCurrentItem(pager.adapter!!.count - 1, false)
        AccountSteps.tap(form, R.id.bt_matchmaking_submit)
    }

    @Test
    fun submitsWithTheWeddingDayFilledInAndAsksForARating() {
        val form = openForm()
        // For the default login the wedding day is already filled in. It shows as 2027/03/20 and
        // is stored below as date_symd 20270320, without the slashes.
        assertEquals("2027/03/20", dateField(form).text.toString())
        submit(form)
        val added = form.findViewById<View>(R.id.ll_matchmaking_add_ok)
        StubServer.waitFor { added.visibility == View.VISIBLE }
        // The new request is read from the stub's matchmakings table under key 7002.
        val request = StubServer.table("matchmakings").getJSONObject("7002")
        assertEquals("2001", request.getString("w_bt"))
        assertEquals("20270320", request.getString("date_symd"))
        // After the add succeeds, the rating dialog is the latest dialog. Tapping its status 2
        // must reach the devices table as store_eval 2.
        val rating = ShadowDialog.getLatestDialog()
        assertEquals("喜歡我們的APP嗎？", rating.findViewById<TextView>(R.id.tv_set_store_eval_title).text.toString())
        rating.findViewById<TextView>(R.id.tv_set_store_eval_status_2).performClick()
        StubServer.waitFor { StubServer.table("devices").toString().contains("\"store_eval\":\"2\"") }
        // 查看需求 leaves for my requests, which loads again
        AccountSteps.tap(form, R.id.tv_matchmaking_detail_go)
        assertTrue(form.isFinishing)

        // Answered once, the next request asks no more
        val again = openForm()
        submit(again)
        StubServer.waitFor { again.findViewById<View>(R.id.ll_matchmaking_add_ok).visibility == View.VISIBLE }
        // Identity with the first rating dialog shows that no new dialog opened for the second
        // request.
        assertTrue(ShadowDialog.getLatestDialog() === rating)
    }

    @Test
    fun sendsTheMultiChoiceAnswers() {
        val form = openForm()
        // Each option tapped where it shows on its page
        rows(form, R.id.ll_matchmaking_bs_list).filter { it.findViewById<TextView>(R.id.tv_matchmaking_where_multi_key).text.toString() in setOf("1", "3") }
            .forEach { AccountSteps.tap(form.window, it.findViewById(R.id.ll_matchmaking_where_multi_not_selected)) }
        // The second row of the pr list is tapped, and the test expects it to be sent as d_pr 2.
        AccountSteps.tap(form.window, rows(form, R.id.ll_matchmaking_pr_list)[1].findViewById(R.id.ll_matchmaking_where_multi_not_selected))
        submit(form)
        StubServer.waitFor { form.findViewById<View>(R.id.ll_matchmaking_add_ok).visibility == View.VISIBLE }
        val request = StubServer.table("matchmakings").getJSONObject("7002")
        // w_bs joins the picked keys with the letter l, so 1l3 (or 3l1) splits into the set {1,
        // 3}, which ignores their order.
        assertEquals(setOf("1", "3"), request.getString("w_bs").split("l").toSet())
        assertEquals("2", request.getString("d_pr"))
    }

    @Test
    fun theVenueFormGoesPastItsFirstStep() {
        // Picks type 2004, whose pages must hold a period list whose two rows read 午宴 and 晚宴.
        val form = openForm("2004")
        val periods = rows(form, R.id.ll_matchmaking_wedding_period_list)
        assertEquals(listOf("午宴", "晚宴"), periods.map { it.findViewById<TextView>(R.id.tv_matchmaking_where_single_not_select).text.toString() })
        // The second period row is tapped, so d_wedding_period is expected as 2.
        AccountSteps.tap(form.window, periods[1].findViewById(R.id.ll_matchmaking_where_single_not_selected))
        submit(form)
        StubServer.waitFor { form.findViewById<View>(R.id.ll_matchmaking_add_ok).visibility == View.VISIBLE }
        val request = StubServer.table("matchmakings").getJSONObject("7002")
        assertEquals("2004", request.getString("w_bt"))
        assertEquals("2", request.getString("d_wedding_period"))
    }

    @Test
    fun anotherTypeSendsNoneOfTheFirstTypesAnswers() {
        val form = openForm("2004")
        // An answer is given under type 2004 first, and the switch to 2001 below must drop it from
        // what is sent.
        AccountSteps.tap(form.window, rows(form, R.id.ll_matchmaking_wedding_period_list)[1].findViewById(R.id.ll_matchmaking_where_single_not_selected))
        // Back to the types by the header's title, where the gown is picked instead
        form.findViewById<View>(R.id.il_head_main).findViewById<View>(R.id.ll_head_where_w_bt_title).performClick()
        val types = form.findViewById<View>(R.id.il_first_bt_page).findViewById<LinearLayout>(R.id.ll_matchmaking_bt_list)
        AccountSteps.tap(form.window, (0 until types.childCount).map { types.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_matchmaking_where_single_key).text.toString() == "2001" }
            .findViewById(R.id.ll_matchmaking_where_single_not_selected))
        AccountSteps.tap(form, R.id.bt_matchmaking_next)
        submit(form)
        StubServer.waitFor { form.findViewById<View>(R.id.ll_matchmaking_add_ok).visibility == View.VISIBLE }
        val request = StubServer.table("matchmakings").getJSONObject("7002")
        assertEquals("2001", request.getString("w_bt"))
        // optString returns an empty string for a missing key, so this passes whether
        // d_wedding_period is absent or sent empty.
        assertEquals("", request.optString("d_wedding_period"))
    }

    @Test
    fun anEmptyFormAndASecondTapWhileSendingAreRefused() {
        // The venue's account has no wedding day on file: nothing is filled in
        MsgTestSupport.login("5003")
        // Opened without openForm's wait and type pick, so no answer is given before the first
        // submit.
        val form = StubServer.open(ViewMatchmakingActivity::class.java, Intent(RuntimeEnvironment.getApplication(), ViewMatchmakingActivity::class.java))
        AccountSteps.tap(form, R.id.tv_matchmaking_first_start)
        AccountSteps.tap(form, R.id.bt_matchmaking_next)
        MsgTestSupport.pauseToasts()
        submit(form)
        // The empty form is refused with this toast instead of being sent.
        assertEquals("至少需要填寫一項。", ShadowToast.getTextOfLatestToast())
        dateField(form).performClick()
        val picker = ShadowDialog.getLatestDialog() as android.app.DatePickerDialog
        // DatePicker months count from zero: month 4 is May, so 2027, 4, 1 shows as 2027/05/01 and
        // is stored as 20270501.
        picker.updateDate(2027, 4, 1)
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the main looper's pending work so the picked date reaches the field before it is
        // read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        assertEquals("2027/05/01", dateField(form).text.toString())
        // The first submit starts the send. The second, made while it is still under way, is
        // answered with the 需求送出中！ toast.
        submit(form)
        MsgTestSupport.pauseToasts()
        submit(form)
        assertEquals("需求送出中！", ShadowToast.getTextOfLatestToast())
        StubServer.waitFor { form.findViewById<View>(R.id.ll_matchmaking_add_ok).visibility == View.VISIBLE }
        assertEquals("20270501", StubServer.table("matchmakings").getJSONObject("7002").getString("date_symd"))
    }

    @Test
    fun closingAsksFirst() {
        val form = openForm()
        // The header's close control asks first. tv_cancel keeps the form open, and only tv_close
        // on a second dialog finishes it.
        form.findViewById<View>(R.id.il_head_main).findViewById<View>(R.id.ll_close_where).performClick()
        val confirm = ShadowDialog.getLatestDialog()
        confirm.findViewById<TextView>(R.id.tv_cancel).performClick()
        assertTrue(!form.isFinishing)
        form.findViewById<View>(R.id.il_head_main).findViewById<View>(R.id.ll_close_where).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_close).performClick()
        assertTrue(form.isFinishing)
    }
}
