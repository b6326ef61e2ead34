/*
 * Drives the main tab's message page under Robolectric against the stub server. Before each test
 * the stub is reset, the static tab-page id is cleared and the first-start guide is passed.
 * openMsgTab then goes through the splash into the main tab and taps the message entry of a bottom
 * bar. Rows are read by creating and binding view holders straight from the list's adapter, so a
 * row's texts can be checked whether or not the RecyclerView has attached it. The stub's seed sets
 * the counts: 20 chats in the bride's first page and 22 in all, and 2 for the studio account.
 */
package tw.com.lanrizo.view

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import tw.com.lanrizo.MsgTestSupport
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer
import tw.com.lanrizo.activity.ActivityAppCompat

/** The message tab of the main tab, reached from the bottom bar. */
@RunWith(RobolectricTestRunner::class)
class MsgListTabTest {

    @Before
    fun reset() {
        // Reset comes first, so the guide's first start and every later call see the seed's state.
        StubServer.reset()
        // The app starts afresh: no tab page shown yet (another test's stays in a static); its
        // first start passes the guide
        ActivityAppCompat.setCurrentFragmentLayoutId(0)
        AccountSteps.firstStart()
        // Cleared again after the guide's run, so the wait in openMsgTab can only pass on a page
        // shown by the main tab this test opens.
        ActivityAppCompat.setCurrentFragmentLayoutId(0)
    }

    /** The splash, its advert skipped, the main tab it opens, and the message tab of the (role's) bottom bar. */
    private fun openMsgTab(bar: Int = R.id.il_nav_main_0, tab: Int = R.id.ll_nav_4): ViewMainTabActivity {
        // bar and tab default to the member bar's message entry; a studio account passes its own
        // bar and entry, as aStudioFiltersItsChatsByClassification does.
        val splash = StubServer.open(ViewLeadingActivity::class.java)
        val label = splash.findViewById<TextView>(R.id.tv_leading_active_break)
        // The click comes only after the label reaches this text, the same wait as
        // DirectoryKit.startApp.
        StubServer.waitFor { label.text.toString() == "略過 04" }
        label.performClick()
        // The main tab is opened with the intent the splash started, so it gets whatever extras
        // the splash put in it.
        val main = StubServer.open(ViewMainTabActivity::class.java, StubServer.nextScreen(splash))
        main.findViewById<View>(bar).findViewById<View>(tab).performClick()
        // The tab counts as open once the static current-page id is the message fragment's layout.
        StubServer.waitFor { ActivityAppCompat.currentFragmentLayoutId() == R.layout.act_msg_list_fragment }
        return main
    }

    /** The tab's chat list, once its first page (20 chats) is in. */
    private fun chats(main: ViewMainTabActivity): RecyclerView {
        val list = main.findViewById<RecyclerView>(R.id.rv_msg_list)
        // At least 20 rather than exactly 20, so the helper still passes once the second page has
        // also arrived.
        StubServer.waitFor { (list.adapter?.itemCount ?: 0) >= 20 }
        return list
    }

    @Test
    fun theTabShowsMoreThanOneChatAtOnce() {
        MsgTestSupport.login()
        val main = openMsgTab()
        val list = chats(main)
        AccountSteps.layOut(main.window)
        // After AccountSteps.layOut, only children that have a nonzero height and whose top lies
        // above the list's bottom edge count as shown.
        val onScreen = (0 until list.childCount).map { list.getChildAt(it) }.filter { it.height > 0 && it.top < list.height }
        assertTrue("${onScreen.size} chats on the screen", onScreen.size > 1)
    }

    @Test
    fun showsTheChatsWithUnreadCountsAndOpensOne() {
        MsgTestSupport.login()
        val main = openMsgTab()
        // 22 chats: a page of 20, then the rest once the list's end is reached
        val list = chats(main)
        // A scroll far longer than the list reaches its end, which loads the rest: 20 + 2 = 22
        // rows.
        list.scrollBy(0, 100000)
        StubServer.waitFor { (list.adapter?.itemCount ?: 0) == 22 }
        // Newest first: 5001 wrote twice, unread; the venue's chat is read up to its last line
        val adapter = list.adapter!!
        // A fresh holder bound at position 0 reads the first item's row without depending on which
        // children the RecyclerView has attached.
        val first = adapter.createViewHolder(list, adapter.getItemViewType(0)).also { adapter.bindViewHolder(it, 0) }.itemView
        assertEquals("光影婚紗攝影", first.findViewById<TextView>(R.id.tv_target_name).text.toString())
        assertEquals("2", first.findViewById<TextView>(R.id.tv_no_read_count).text.toString())
        assertEquals("附上方案給您參考。", first.findViewById<TextView>(R.id.tv_last_descri).text.toString())
        first.performClick()
        // The row's click starts the chat screen, and its target_id extra names the other party,
        // 5001 for this first row.
        val chat = StubServer.nextScreen(main)
        assertEquals(ViewMsgDetailV2Activity::class.java.name, chat.component!!.className)
        assertEquals("5001", chat.getStringExtra("target_id"))

        // The consultant entry on the tab opens its own screen from the same main tab.
        main.findViewById<View>(R.id.ll_consultant_main_msg_list).performClick()
        assertEquals(ViewConsultantActivity::class.java.name, StubServer.nextScreen(main).component!!.className)
    }

    /** Each chat's row names its other party, the older ones on the second page too. */
    @Test
    fun namesEachChatsOtherParty() {
        MsgTestSupport.login()
        val list = chats(openMsgTab())
        list.scrollBy(0, 100000)
        StubServer.waitFor { (list.adapter?.itemCount ?: 0) == 22 }
        val adapter = list.adapter!!
        val names = (0 until 22).map { adapter.createViewHolder(list, adapter.getItemViewType(it)).also { h -> adapter.bindViewHolder(h, it) }
            .itemView.findViewById<TextView>(R.id.tv_target_name).text.toString() }
        // A name that is empty or made only of digits means the row showed nothing or an id
        // instead of a name; comparing with an empty list puts any such names in the failure
        // message.
        assertEquals(emptyList<String>(), names.filter { it.isEmpty() || it.all(Char::isDigit) })
    }

    @Test
    fun aNewMessageMovesItsChatToTheTopWhileTheTabIsOpen() {
        MsgTestSupport.login()
        val main = openMsgTab()
        val list = chats(main)
        val adapter = list.adapter!!
        // A local function, so each call binds a new holder to the adapter's current first item
        // and reflects the list after it has reloaded.
        fun first() = adapter.createViewHolder(list, adapter.getItemViewType(0)).also { adapter.bindViewHolder(it, 0) }.itemView
        // The venue writes over the chat socket; the tab's list loads again by itself
        MsgTestSupport.writeAs("m9001", "場地已為您保留") { first().findViewById<TextView>(R.id.tv_last_descri).text.toString() == "場地已為您保留" }
        // The chat that got the message is the one moved up: its name, not just its last line, is
        // now the first row's.
        assertEquals("花園婚宴會館", first().findViewById<TextView>(R.id.tv_target_name).text.toString())
    }

    @Test
    fun aMessageThatCameWhileOnAnotherTabShowsWhenTheTabIsBack() {
        MsgTestSupport.login()
        val main = openMsgTab()
        val list = chats(main)
        // Entry ll_nav_1 switches to the business home, so the message arrives while the list's
        // tab is hidden.
        main.findViewById<View>(R.id.il_nav_main_0).findViewById<View>(R.id.ll_nav_1).performClick()
        StubServer.waitFor { ActivityAppCompat.currentFragmentLayoutId() == R.layout.act_business_home_list_fragment }
        val refData = RuntimeEnvironment.getApplication().getSharedPreferences("refData", Context.MODE_PRIVATE)
        // The "1" under is_ref_data_msg_list in refData is what this test waits on as the sign the
        // message was noted while the tab was away.
        MsgTestSupport.writeAs("m9001", "場地已為您保留") { refData.getString("is_ref_data_msg_list", "") == "1" }
        main.findViewById<View>(R.id.il_nav_main_0).findViewById<View>(R.id.ll_nav_4).performClick()
        val adapter = list.adapter!!
        // The adapter is the one held before the switch; the wait passes once its first bound row
        // shows the message sent while away.
        StubServer.waitFor {
            adapter.itemCount > 0 && adapter.createViewHolder(list, adapter.getItemViewType(0)).also { adapter.bindViewHolder(it, 0) }
                .itemView.findViewById<TextView>(R.id.tv_last_descri).text.toString() == "場地已為您保留"
        }
    }

    @Test
    fun aStudioFiltersItsChatsByClassification() {
        MsgTestSupport.login("5003")
        // The studio role has its own bottom bar, so the bar and entry ids differ from the
        // member's defaults.
        val main = openMsgTab(R.id.il_nav_main_2, R.id.ll_nav_role2_1)
        val list = main.findViewById<RecyclerView>(R.id.rv_msg_list)
        // The studio has just two chats, so chats(), which waits for 20, can't be used here.
        StubServer.waitFor { list.adapter?.itemCount == 2 }
        main.findViewById<View>(R.id.ll_msg_list_bt_search).performClick()
        val picker = ShadowDialog.getLatestDialog()
        val rows = picker.findViewById<LinearLayout>(R.id.ll_bottom_type_id_list)
        assertEquals(listOf("全部", "未讀訊息", "已讀訊息"),
            (0 until rows.childCount).map { rows.getChildAt(it).findViewById<Button>(R.id.where_not_selected).text.toString() })
        // Child 1 is the second option in the order checked above; the dialog's count button then
        // applies the pick.
        rows.getChildAt(1).findViewById<View>(R.id.where_not_selected).performClick()
        picker.findViewById<View>(R.id.type_id_bottom_item_count).performClick()
        // Only the chat with an unread message, in a list loaded afresh
        StubServer.waitFor { list.adapter?.itemCount == 1 && list.visibility == View.VISIBLE }
        assertEquals("未讀訊息", main.findViewById<TextView>(R.id.tv_msg_list_type_items_search).text.toString())
        val adapter = list.adapter!!
        val first = adapter.createViewHolder(list, adapter.getItemViewType(0)).also { adapter.bindViewHolder(it, 0) }.itemView
        assertEquals("客服中心", first.findViewById<TextView>(R.id.tv_target_name).text.toString())
    }

    /** The rows of the tab's list, each created and bound as the list does. */
    private fun rows(list: RecyclerView): List<View> {
        // One holder per item rather than the RecyclerView's children, so rows off the screen are
        // included.
        val adapter = list.adapter!!
        return (0 until adapter.itemCount).map { adapter.createViewHolder(list, adapter.getItemViewType(it)).also { h -> adapter.bindViewHolder(h, it) }.itemView }
    }

    @Test
    fun aChatMutedInItsScreenShowsTheMutedMark() {
        MsgTestSupport.login()
        // The venue's chat, with the intent a row of the list opens it with, muted with its bell
        val intent = Intent(RuntimeEnvironment.getApplication(), ViewMsgDetailV2Activity::class.java)
            .putExtra("target_id", "5003").putExtra("name", "花園婚宴會館").putExtra("def_msg", "").putExtra("is2020", false)
        val chat = StubServer.open(ViewMsgDetailV2Activity::class.java, intent)
        // A toolbar height above 0 is taken as the chat screen being set up before its bell is
        // tapped.
        StubServer.waitFor { chat.getToolbarHeight() > 0 }
        chat.findViewById<View>(R.id.ib_yes_push).performClick()
        // The bell swaps ib_yes_push for ib_no_push; the latter becoming visible confirms the mute
        // went through.
        StubServer.waitFor { chat.findViewById<View>(R.id.ib_no_push).visibility == View.VISIBLE }

        // The tab opened after the mute loads its list afresh, so its mark reflects the stored
        // setting.
        val list = chats(openMsgTab())
        // Maps each row's name to its mute icon's visibility; a repeated name would keep the last
        // row's value.
        val mark = rows(list).associate { it.findViewById<TextView>(R.id.tv_target_name).text.toString() to it.findViewById<View>(R.id.iv_target_notice).visibility }
        assertEquals(View.VISIBLE, mark["花園婚宴會館"])
        assertEquals(View.GONE, mark["光影婚紗攝影"])
    }

    @Test
    fun aMemberFiltersHerChatsByBusinessType() {
        MsgTestSupport.login()
        val main = openMsgTab()
        val list = chats(main)
        main.findViewById<View>(R.id.ll_msg_list_bt_search).performClick()
        val picker = ShadowDialog.getLatestDialog()
        val types = picker.findViewById<LinearLayout>(R.id.ll_bottom_bt_list)
        (0 until types.childCount).map { types.getChildAt(it).findViewById<Button>(R.id.where_not_selected) }.first { it.text == "婚宴場地" }.performClick()
        // The member picker's apply button is bt_bottom_item_count, not the studio picker's
        // type_id_bottom_item_count.
        picker.findViewById<View>(R.id.bt_bottom_item_count).performClick()
        // The venues' chats only, in a list loaded afresh; the head names the type
        StubServer.waitFor { list.adapter?.itemCount == 1 && list.visibility == View.VISIBLE }
        assertEquals("婚宴場地", main.findViewById<TextView>(R.id.tv_msg_list_type_items_search).text.toString())
        assertEquals("花園婚宴會館", rows(list)[0].findViewById<TextView>(R.id.tv_target_name).text.toString())
    }

    @Test
    fun loggedOutShowsTheLoginButton() {
        // No login step here, so the tab shows its not-logged-in block instead of a list.
        val main = openMsgTab()
        val notLogin = main.findViewById<View>(R.id.ll_not_login)
        StubServer.waitFor { notLogin.visibility == View.VISIBLE }
        main.findViewById<Button>(R.id.bt_list_home_login).performClick()
        // The login button starts the login and register screen from the main tab.
        assertEquals(ViewLoginAndRegActivity::class.java.name, StubServer.nextScreen(main).component!!.className)
    }
}

