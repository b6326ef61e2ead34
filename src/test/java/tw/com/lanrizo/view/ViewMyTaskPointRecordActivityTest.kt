/*
 * Robolectric tests for the coin record, opened from the store's button, with the bride fixture
 * logged in on a 2000dp-tall screen. The pager's first page lists coins gained and tab 1 lists
 * coins spent. Each page is read through shownPage() once its expected text has appeared.
 */
package tw.com.lanrizo.view

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import tw.com.lanrizo.PlansSupport
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer
import tw.com.lanrizo.scrollview.INAToRightViewPagerV2
import tw.com.lanrizo.shownPage

/** The coins' record (my_task-point_items / point_use_items) as the store's button opens it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class ViewMyTaskPointRecordActivityTest {

    @Before
    fun login() = PlansSupport.loginBride()

    @Test
    fun listsCoinsGainedAndSpent() {
        val store = StubServer.open(ViewMyTaskStoreActivity::class.java, Intent())
        AccountSteps.tap(store, R.id.ll_point_store_to_task_point_record)
        val record = StubServer.open(ViewMyTaskPointRecordActivity::class.java, StubServer.nextScreen(store))
        // The total loads asynchronously, so the test waits for 500.
        StubServer.waitFor { record.findViewById<TextView>(R.id.iv_my_task_point_record_point_value).text.toString() == "500" }
        // The head shows the coins that will expire and their date.
        assertEquals("300 M幣 2027/01/02 將到期", record.findViewById<TextView>(R.id.tv_my_task_point_record_maturity_title).text.toString())

        val pager = record.findViewById<INAToRightViewPagerV2>(R.id.vp_task_point_record_list)
        // Pages fill in after the pager is laid out, so the test waits until the shown page holds
        // an entry it knows.
        PlansSupport.waitOn(pager) { pager.shownPage()?.let { PlansSupport.withText(it, "填寫婚期") } != null }
        val gained = PlansSupport.texts(pager.shownPage()!!)
        // Newest first, in the order of the record's sort_id
        assertEquals(listOf("填寫婚期", "建立婚禮行事曆", "首次兌換", "註冊會員"),
            gained.filter { it in listOf("註冊會員", "建立婚禮行事曆", "填寫婚期", "首次兌換") })
        // A row tells the day the coins were gained.
        assertTrue(gained.toString(), "2026/03/05 完成" in gained)

        record.findViewById<TabLayout>(R.id.tb_my_task_point_record_head).getTabAt(1)!!.select()
        // Waits for both the pager's move to item 1 and the spent page's content.
        PlansSupport.waitOn(pager) { pager.currentItem == 1 && pager.shownPage()?.let { PlansSupport.withText(it, "婚紗攝影 9 折券") } != null }
        val spent = PlansSupport.texts(pager.shownPage()!!)
        // Newest first too, by sort_id (not by the coins spent)
        assertEquals(listOf("喜糖禮盒", "婚紗攝影 9 折券", "婚戒清洗券"), spent.filter { it in listOf("喜糖禮盒", "婚紗攝影 9 折券", "婚戒清洗券") })
        // A gained entry does not appear on the spent page.
        assertTrue(spent.toString(), "註冊會員" !in spent)
    }

    /** Coins gained past one page: the first page's end shows that more are loading. */
    @Test
    fun aFirstPageWithMoreToComeShowsLoading() {
        // Completing task 12 adds one more gained entry, which takes the list past one page.
        PlansSupport.post("my_task-set_task_completed", "task_id=12")
        val store = StubServer.open(ViewMyTaskStoreActivity::class.java, Intent())
        AccountSteps.tap(store, R.id.ll_point_store_to_task_point_record)
        val record = StubServer.open(ViewMyTaskPointRecordActivity::class.java, StubServer.nextScreen(store))
        val pager = record.findViewById<INAToRightViewPagerV2>(R.id.vp_task_point_record_list)
        PlansSupport.waitOn(pager) { pager.shownPage()?.let { PlansSupport.withText(it, "建立婚禮預算表") } != null }
        val list = pager.shownPage()!!.findViewById<RecyclerView>(R.id.rv_task_point_record_list)
        // The adapter's last position holds the footer, and its loading view is VISIBLE while more
        // entries are still to load.
        val footer = list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1)!!.itemView
        assertEquals(View.VISIBLE, footer.findViewById<View>(R.id.ll_task_point_footer_loading_main).visibility)
    }
}
