/*
 * Checks service and offer screens against StubServer. It lists and opens a studio's services,
 * lists a venue's offers and follows an offer's 詢問 into chat. Logged in as the venue itself, it
 * edits, adds and deletes offers, and checks each change in the stub's offers table. The last
 * tests share two helpers. openService scrolls a studio's service list to a row and opens it with
 * a tap on its title. tapShown lays out and scrolls a service page before tapping a view on it.
 */
package tw.com.lanrizo.view

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer

/** A studio's services and one service; a venue's offers, and its own as the venue adds, edits and removes them. */
@RunWith(RobolectricTestRunner::class)
class ViewStudioServiceListActivityTest {

    @Before
    fun reset() {
        StubServer.reset()
        StudioTestSupport.login()
    }

    /**
     * Reads the title of the shared head that each of these screens includes.
     */
    private fun headTitle(page: android.app.Activity) =
        page.findViewById<View>(R.id.il_head_main).findViewById<TextView>(R.id.tv_head_title).text.toString()

    @Test
    fun listsServicesAndOpensOne() {
        val list = StubServer.open(ViewStudioServiceListActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ViewStudioServiceListActivity::class.java).putExtra("target_id", "5001"))
        StubServer.waitFor { headTitle(list) == "3筆方案" }
        val rows = list.findViewById<ListView>(R.id.lv_studio_service_list)
        // Asserted with no wait: the rows are counted only after the title with the count has been
        // waited on.
        assertEquals(3, rows.adapter.count - rows.headerViewsCount - rows.footerViewsCount)

        // Opened directly with service id s101, rather than from a row of the list.
        val service = StubServer.open(ViewStudioServiceActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ViewStudioServiceActivity::class.java)
                .putExtra("target_id", "5001").putExtra("target_s_id", "s101"))
        StubServer.waitFor { headTitle(service) == "經典婚紗包套" }
        assertEquals("經典婚紗包套", service.findViewById<TextView>(R.id.tv_service_title).text.toString())
    }

    /** A venue's offers, each with its 詢問, which a finger taps to ask the venue about that offer. */
    @Test
    fun listsAVenuesOffers() {
        val offers = StubServer.open(ViewStudioOfferListActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ViewStudioOfferListActivity::class.java).putExtra("target_id", "5003"))
        val rows = offers.findViewById<RecyclerView>(R.id.rv_studio_offer_list)
        StubServer.waitFor { offers.findViewById<View>(R.id.il_loading).visibility == View.GONE }
        // At least two items, because position 1 is read below.
        assertEquals(true, rows.adapter!!.itemCount >= 2)
        // findViewHolderForAdapterPosition returns null for an item that has no view yet, so the
        // layout pass comes first; position 1 is the second item.
        AccountSteps.layOut(offers.window)
        val offer = rows.findViewHolderForAdapterPosition(1)!!.itemView
        val ask = offer.findViewById<TextView>(R.id.bt_studio_offer_ask)
        assertEquals("詢問", ask.text.toString())
        AccountSteps.tap(offers.window, ask)
        val chat = StubServer.nextScreen(offers)
        assertEquals(ViewMsgDetailV2Activity::class.java.name, chat.component!!.className)
        // The chat Intent carries the offer in the offer_info bundle, whose descri_type_11_title
        // must equal the row's title.
        assertEquals(offer.findViewById<TextView>(R.id.tv_studio_offer_item_title).text.toString(),
            chat.getBundleExtra("offer_info")!!.getString("descri_type_11_title"))
    }

    @Test
    fun aVenueEditsOneOfItsOffers() {
        // Logs in again as venue 5003, on top of the default login from the setup.
        StudioTestSupport.login("5003")
        val offer = StubServer.open(ViewOfferInfoActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ViewOfferInfoActivity::class.java).putExtra("target_o_id", "o1"))
        val title = offer.findViewById<EditText>(R.id.et_offer_info_title)
        // The edit is made only once the loaded title is in, so the test's text is the last one
        // set.
        StubServer.waitFor { title.text.toString() == "冬季婚宴早鳥優惠" }
        // The form shows dates with slashes; the add test below finds dashes in the stored value.
        assertEquals("2027/03/31", offer.findViewById<TextView>(R.id.tv_offer_info_end_time).text.toString())
        assertEquals(View.GONE, offer.findViewById<View>(R.id.ll_offer_info_ok_show).visibility)
        title.setText("冬季婚宴早鳥九折")
        offer.findViewById<View>(R.id.bt_offer_info_send).performClick()
        // The change is first checked in the stub's table and only then in the form's confirmation
        // view.
        StubServer.waitFor { StubServer.table("offers").getJSONObject("o1").getString("title") == "冬季婚宴早鳥九折" }
        StubServer.waitFor { offer.findViewById<View>(R.id.ll_offer_info_ok_show).visibility == View.VISIBLE }
    }

    @Test
    fun aVenueAddsAnOffer() {
        StudioTestSupport.login("5003")
        val offer = StubServer.open(ViewOfferInfoActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ViewOfferInfoActivity::class.java).putExtra("target_o_id", ""))
        // The empty form shows only the grey send button; the filled one the button that sends
        val send = { listOf(R.id.bt_offer_info_send, R.id.bt_offer_info_send_def).map { offer.findViewById<View>(it).visibility } }
        assertEquals(listOf(View.GONE, View.VISIBLE), send())
        // The dates are set straight on the TextViews, in the same slash form the form displays,
        // without going through any picker.
        offer.findViewById<TextView>(R.id.tv_offer_info_start_time).text = "2027/01/01"
        offer.findViewById<TextView>(R.id.tv_offer_info_end_time).text = "2027/04/30"
        offer.findViewById<EditText>(R.id.et_offer_info_title).setText("春季婚宴贈香檳")
        offer.findViewById<EditText>(R.id.et_offer_info_descri).setText("四月前簽約每桌加贈香檳一瓶。")
        // With both dates, the title and the text filled in, the two send buttons swap visibility.
        assertEquals(listOf(View.VISIBLE, View.GONE), send())
        offer.findViewById<View>(R.id.bt_offer_info_send).performClick()
        // Finds the new offer by its title; it returns null until the stub has stored it.
        fun added() = StubServer.table("offers").let { o -> o.keys().asSequence().map { o.getJSONObject(it) }.firstOrNull { it.getString("title") == "春季婚宴贈香檳" } }
        StubServer.waitFor { added() != null }
        // The form's 2027/04/30 is stored as 2027-04-30.
        assertEquals("2027-04-30", added()!!.getString("end_time"))
    }

    @Test
    fun aVenueRemovesAnOfferFromItsMenu() {
        StudioTestSupport.login("5003")
        val main = StubServer.open(ViewMainTabActivity::class.java)
        // The third item in the second role's bottom bar leads to the venue's own offer list.
        main.findViewById<View>(R.id.il_nav_main_2).findViewById<View>(R.id.ll_nav_role2_3).performClick()
        // The first offer's row, created and bound as the list does, and its ⋯ button
        fun dots() = main.findViewById<RecyclerView>(R.id.rv_offer_list)?.let { list -> list.adapter?.let { a ->
            (0 until a.itemCount).map { a.createViewHolder(list, a.getItemViewType(it)).also { h -> a.bindViewHolder(h, it) }.itemView }
                .mapNotNull { it.findViewById<View>(R.id.ib_offer_item_dot_fun) }.firstOrNull()
        } }
        // dots() creates and binds a fresh holder for each item on every call. It returns null
        // while the list or its adapter is missing, so the wait retries until the ⋯ button exists.
        StubServer.waitFor { dots() != null }
        dots()!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_offer_item_del).performClick()
        // After the delete, the stub's table holds one offer.
        StubServer.waitFor { StubServer.table("offers").length() == 1 }
        // The deletion then shows a dialog with a close view, which the latest dialog must
        // contain.
        StubServer.waitFor { ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_offer_item_del_show_close) != null }
    }

    /** The [row]th service of the studio's list, scrolled to and opened by a finger on its title. */
    private fun openService(studio: String, row: Int, title: String): ViewStudioServiceActivity {
        val list = StubServer.open(ViewStudioServiceListActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ViewStudioServiceListActivity::class.java).putExtra("target_id", studio))
        val rows = list.findViewById<ListView>(R.id.lv_studio_service_list)
        // Studio 5002 has two services in the stub.
        StubServer.waitFor { rows.adapter != null && rows.adapter.count - rows.headerViewsCount - rows.footerViewsCount == 2 }
        // The header count is added because the row index given here counts service rows only.
        rows.setSelection(rows.headerViewsCount + row)
        AccountSteps.layOut(list.window)
        // The tap lands on the view that DirectoryKit.find returns for the title in the laid-out
        // list.
        AccountSteps.tap(list.window, DirectoryKit.find(list, title))
        val service = StubServer.open(ViewStudioServiceActivity::class.java, StubServer.nextScreen(list))
        StubServer.waitFor { headTitle(service) == title }
        return service
    }

    /** A finger on [view] of the service's page, scrolled to first as a finger does. */
    private fun tapShown(service: ViewStudioServiceActivity, view: View) {
        AccountSteps.layOut(service.window)
        // Scrolls the page so the whole view is on screen before the tap.
        view.requestRectangleOnScreen(android.graphics.Rect(0, 0, view.width, view.height), true)
        AccountSteps.tap(service.window, view)
    }

    /** A service that ships names its ways under 運送方式; a finger on the row lists them with the discount, and 確定 closes them. */
    @Test
    fun aServiceListsItsShippingOptions() {
        val service = openService("5002", 0, "婚紗相本加購")
        assertEquals("宅配到府、門市自取", service.findViewById<TextView>(R.id.tv_service_shipping_descri).text.toString())
        tapShown(service, service.findViewById(R.id.ll_service_shipping_title))
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog lists each shipping option's name and note, with the threshold discount last.
        assertEquals(true, texts(dialog.window!!.decorView).containsAll(listOf("宅配到府", "運費 150 元，三個工作天內送達",
            "門市自取", "台北門市取件，免運費", "滿額免運", "同筆訂單滿 10000 元免運費")))
        AccountSteps.tap(dialog.window!!, dialog.findViewById(R.id.tv_shipping_ok))
        assertEquals(false, dialog.isShowing)
    }

    /** A joint service lists the studios that offer it; a finger on one opens its home. */
    @Test
    fun aJointServiceOpensItsStudios() {
        val service = openService("5002", 1, "婚紗婚攝聯合方案")
        // The joint count reads 2, matching the two rows below.
        assertEquals("聯合店家（共2間）", service.findViewById<TextView>(R.id.tv_studio_service_joint_total_count).text.toString())
        val studios = service.findViewById<LinearLayout>(R.id.ll_studio_service_joint_studio_list)
        assertEquals(listOf("晨曦婚紗", "光影婚紗攝影"), (0 until studios.childCount).map {
            studios.getChildAt(it).findViewById<TextView>(R.id.tv_service_more_title).text.toString() })
        // The second row is studio 5001, so its home must start with that target_id.
        tapShown(service, studios.getChildAt(1))
        val home = StubServer.nextScreen(service)
        assertEquals(ViewStudioHomeActivity::class.java.name, home.component!!.className)
        assertEquals("5001", home.getStringExtra("target_id"))
    }
}
