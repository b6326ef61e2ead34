/*
 * Drives the M coin store screens against the stub server while logged in as the bride. Each test
 * opens a screen with StubServer.open, follows a tap through the Intent that StubServer.nextScreen
 * returns, and waits on view text or stub tables before asserting. Coins carry over inside a test:
 * the bride starts at 500 and an sp1 exchange costs 100, so each asserted count depends on the
 * exchanges posted before it.
 */
package tw.com.lanrizo.view

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import tw.com.lanrizo.shownPage
import tw.com.lanrizo.PlansSupport
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer
import tw.com.lanrizo.scrollview.INAToRightViewPagerV2

/** The M coin store: products paged, a product's detail, its exchange, and my exchanges by status. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class ViewMyTaskStoreActivityTest {

    @Before
    fun login() = PlansSupport.loginBride()

    @Test
    fun pagesProductsOpensOneAndExchangesIt() {
        val store = StubServer.open(ViewMyTaskStoreActivity::class.java, Intent())
        val list = store.findViewById<RecyclerView>(R.id.rv_my_task_store_list)
        PlansSupport.waitText(list, "婚紗攝影 9 折券")
        assertEquals("500", store.findViewById<TextView>(R.id.iv_my_task_store_point_value).text.toString())
        // Four a page: the fifth and sixth come when the list is at its end
        assertEquals(4, list.adapter!!.itemCount)
        // Jumps to the last of the four loaded rows and idles the main looper, so the jump is laid
        // out before the gestures below.
        list.scrollToPosition(3)
        shadowOf(Looper.getMainLooper()).idle()
        // A small scroll and then a fling push the list past its end, which is what makes the
        // store ask for the next page; the wait then holds until the count reaches 6.
        list.smoothScrollBy(0, 10)
        list.fling(0, 8000)
        PlansSupport.waitOn(list) { list.adapter!!.itemCount == 6 }
        // Back to the top so the product's row is attached again, since the lookup below walks the
        // laid-out child views and not the adapter.
        list.scrollToPosition(0)

        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { PlansSupport.withText(it, "婚紗攝影 9 折券") != null }
        row.performClick()
        val detail = StubServer.open(ViewMyTaskStoreDetailActivity::class.java, StubServer.nextScreen(store))
        val exchange = detail.findViewById<TextView>(R.id.tv_task_store_detail_can_change)
        StubServer.waitFor { exchange.text.toString() == "立即兌換" }
        assertEquals("我有 500 M幣", detail.findViewById<TextView>(R.id.tv_task_store_my_point_title).text.toString())
        // One of its 50 exchanged
        assertEquals("剩49份", detail.findViewById<TextView>(R.id.tv_task_store_detail_top_right_title).text.toString())
        exchange.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_task_store_detail_exchange_go).performClick()
        // Five rows in the stub's exchanges table show that the request reached the server before
        // the result dialog is checked.
        StubServer.waitFor { StubServer.table("exchanges").length() == 5 }
        // findViewById gives null while the latest dialog lacks the result title, and null's text
        // becomes "null", so the wait goes on until the result dialog shows its success title.
        StubServer.waitFor { ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_task_store_product_exchange_ok_main_title)?.text.toString() == "兌換成功" }
        // The server's count drops from 500 to 400, so this product cost 100.
        assertEquals(400, PlansSupport.post("my_task-get_my_point_info").getJSONObject("data").getInt("m_points"))
    }

    /** At the phone's size: an exchange's result shows its close with the close picture, which a finger taps to close it. */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    fun theExchangeResultClosesByItsPicture() {
        val detail = StubServer.open(ViewMyTaskStoreDetailActivity::class.java, Intent().putExtra("store_product_id", "sp1"))
        val exchange = detail.findViewById<TextView>(R.id.tv_task_store_detail_can_change)
        StubServer.waitFor { exchange.text.toString() == "立即兌換" }
        // Taps as a finger would on the 320 by 470 dp screen, rather than calling performClick as
        // the first test does.
        AccountSteps.tap(detail, R.id.tv_task_store_detail_can_change)
        val menu = ShadowDialog.getLatestDialog()
        // The go button lives in the dialog's own window, so the tap is aimed at that window and
        // not the activity's.
        AccountSteps.tap(menu.window!!, menu.findViewById(R.id.tv_task_store_detail_exchange_go))
        StubServer.waitFor { ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_task_store_product_exchange_ok_main_title)?.text.toString() == "兌換成功" }
        val result = ShadowDialog.getLatestDialog()
        val close = result.findViewById<ImageButton>(R.id.ib_task_store_product_exchange_ok_main_close)
        assertEquals(R.drawable.ic_close, shadowOf(close.drawable).createdFromResId)
        AccountSteps.tap(result.window!!, close)
        assertFalse(result.isShowing)
    }

    /** My exchanges by status: the new one usable, the used one, the expired one; each tab asks for its own. */
    @Test
    fun listsMyExchangesByStatus() {
        // Exchanges sp3 through the stub before the store opens, so the usable tab has a new
        // exchange to list.
        PlansSupport.post("my_task-exchange_store_product", "store_product_id=sp3")
        val store = StubServer.open(ViewMyTaskStoreActivity::class.java, Intent())
        store.findViewById<View>(R.id.ll_point_store_to_task_point_change).performClick()
        val change = StubServer.open(ViewMyTaskPointChangeActivity::class.java, StubServer.nextScreen(store))
        val pager = change.findViewById<INAToRightViewPagerV2>(R.id.vp_task_point_change_list)
        val tabs = change.findViewById<TabLayout>(R.id.tb_my_task_point_change_head)
        val expected = listOf("蜜月機票抽獎", "婚紗攝影 9 折券", "婚戒清洗券")
        // Each tab's page lists its status's exchanges only
        val seen = mutableSetOf<List<String>>()
        for (tab in expected.indices) {
            tabs.getTabAt(tab)!!.select()
            // For every page the pager has attached, records which expected names it shows; the
            // wait ends once the selected tab's own name has been seen.
            PlansSupport.waitOn(pager) {
                (0 until pager.childCount).forEach { page -> seen.add(expected.filter { PlansSupport.withText(pager.getChildAt(page), it) != null }) }
                expected[tab] in seen.flatten()
            }
        }
        // With the empty lists of pages that showed none taken out, seen must be exactly three
        // one-name lists; a page showing two expected names would add a two-name list and fail.
        assertEquals(expected.map { listOf(it) }.toSet(), seen - setOf(emptyList<String>()))

        // A used gift: taken, and a tap says so
        tabs.getTabAt(1)!!.select()
        PlansSupport.waitOn(pager) { pager.shownPage()?.let { PlansSupport.withText(it, "喜糖禮盒") } != null }
        val used = pager.shownPage()!!
        // The page's texts are the failure message; the check needs 已領取 present and 待領取 absent.
        assertTrue(PlansSupport.texts(used).toString(), "已領取" in PlansSupport.texts(used) && "待領取" !in PlansSupport.texts(used))
        val row = PlansSupport.withText(used, "喜糖禮盒")!!.parent as View
        assertTrue(row.height > 0)
        row.performClick()
        assertEquals("親愛的~你已經領取過囉", ShadowToast.getTextOfLatestToast())
    }

    /** A product the coins don't reach: no exchange button but the refusal, and the way to the task center. */
    @Test
    fun refusesWhatTheCoinsDoNotReach() {
        // sp4 costs more than the bride's coins, so the refusal text shows in place of the
        // exchange label.
        val detail = StubServer.open(ViewMyTaskStoreDetailActivity::class.java, Intent().putExtra("store_product_id", "sp4"))
        val refusal = detail.findViewById<TextView>(R.id.tv_task_store_detail_no_change)
        PlansSupport.waitOn(refusal) { refusal.text.toString() == "M幣不足" }
        assertEquals(View.GONE, detail.findViewById<View>(R.id.tv_task_store_detail_can_change).visibility)
        AccountSteps.tap(detail, R.id.ll_task_store_detail_not_point)
        assertEquals(ViewMyTaskCenterActivity::class.java.name, StubServer.nextScreen(detail).component!!.className)
    }

    /** Coins that just reach a product's price: no not-enough row, and the exchange goes through. */
    @Test
    fun coinsEqualToThePriceExchange() {
        // Four sp1 exchanges at 100 each take the coins from 500 to 100, exactly the price, which
        // is the boundary this test checks.
        repeat(4) { PlansSupport.post("my_task-exchange_store_product", "store_product_id=sp1") }
        val detail = StubServer.open(ViewMyTaskStoreDetailActivity::class.java, Intent().putExtra("store_product_id", "sp1"))
        val exchange = detail.findViewById<TextView>(R.id.tv_task_store_detail_can_change)
        StubServer.waitFor { exchange.text.toString() == "立即兌換" }
        assertEquals("我有 100 M幣", detail.findViewById<TextView>(R.id.tv_task_store_my_point_title).text.toString())
        // At equal coins the not-enough row stays hidden, so an equal balance counts as enough.
        assertEquals(View.GONE, detail.findViewById<View>(R.id.ll_task_store_detail_not_point).visibility)
        exchange.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_task_store_detail_exchange_go).performClick()
        // The wait ends only on the success title, so a refusal at equal coins keeps the test from
        // passing.
        StubServer.waitFor { ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_task_store_product_exchange_ok_main_title)?.text.toString() == "兌換成功" }
    }
}
