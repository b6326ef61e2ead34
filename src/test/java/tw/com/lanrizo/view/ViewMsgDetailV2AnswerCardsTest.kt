/*
 * Drives the chat screen under Robolectric against the stub server and checks the request, answer
 * and reservation cards from two sides. The default login is the bride, and logging in as "5003"
 * makes the venue the user, chatting with "m9001". Each test finds a card row by its message words
 * and taps a button by finger. It then picks up any dialog through ShadowDialog.getLatestDialog,
 * so the tap that opens a dialog must come before that lookup. Last, it polls a server table or
 * the card's reloaded texts until the change shows.
 */
package tw.com.lanrizo.view

import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import tw.com.lanrizo.MsgTestSupport
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer

/**
 * The venue's cards in the bride's chat with it (seed card_answer_*): her request, the venue's answer
 * to it and a reservation, each with its words and its buttons; and the studios a message may also go to.
 */
@RunWith(RobolectricTestRunner::class)
class ViewMsgDetailV2AnswerCardsTest {

    @Before
    fun reset() {
        // The reset comes first so every test starts from the seed tables, and writes from an
        // earlier test, such as a decline flag on card_answer_01, don't leak into it.
        StubServer.reset()
        MsgTestSupport.storeInc()
        MsgTestSupport.login()
    }

    @Test
    fun theRequestCardShowsItsWordsAndOpensTheRequest() {
        val chat = MsgTestSupport.openChat()
        val card = MsgTestSupport.cardRow(chat, "我發佈了一則需求：想拍戶外婚紗，預算五萬內。")
        // Passing the texts as the message makes a failed check print everything the card shows.
        assertTrue(MsgTestSupport.texts(card).toString(), MsgTestSupport.texts(card).containsAll(listOf("婚禮需求", "查看更多", "已讀")))
        // Her own card has no buttons: they are the venue's
        assertNull(card.findViewById(R.id.tv_left_descri_5_matchmakin_btn))
        assertNull(card.findViewById(R.id.tv_left_descri_5_matchmakin_btn_cancel))
        AccountSteps.tap(chat.window, MsgTestSupport.shows(card, "查看更多"))
        // The tap on 查看更多 has just opened the info dialog, so the latest dialog is that one.
        val info = ShadowDialog.getLatestDialog()
        val go = info.findViewById<TextView>(R.id.tv_go_detail)
        assertEquals("查看需求", go.text.toString())
        AccountSteps.tap(info.window!!, go)
        // nextScreen gives the Intent the chat started. A missing matchmaking_id extra reads as
        // the default 0 and fails against 7001.
        val detail = StubServer.nextScreen(chat)
        assertEquals(ViewMatchmakingDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(7001, detail.getIntExtra("matchmaking_id", 0))
    }

    @Test
    fun theVenueDeclinesTheRequestCardWithAReason() {
        MsgTestSupport.login("5003")
        val words = "我發佈了一則需求：想拍戶外婚紗，預算五萬內。"
        val chat = MsgTestSupport.openChat("m9001", "新娘")
        AccountSteps.tap(chat.window, MsgTestSupport.shows(MsgTestSupport.cardRow(chat, words), "婉拒需求"))
        val reasons = ShadowDialog.getLatestDialog()
        // Picking a reason in the flag list sends the decline by itself, with no confirm tap. The
        // wait that follows proves the server stored flag "2".
        AccountSteps.tap(reasons.window!!, MsgTestSupport.shows(reasons.findViewById(R.id.ll_matchmaking_status_3_flag_list), "預算不符"))
        StubServer.waitFor { StubServer.table("messages").getJSONObject("card_answer_01").optString("matchmaking_s3_flag") == "2" }
        // Opened again, the card has no decline
        val again = MsgTestSupport.openChat("m9001", "新娘")
        assertTrue("婉拒需求" !in MsgTestSupport.texts(MsgTestSupport.cardRow(again, words)))
    }

    @Test
    fun theVenueQuotesTheRequestCardAndTheBrideGetsItsAnswerCard() {
        MsgTestSupport.login("5003")
        val words = "我發佈了一則需求：想找台北的婚宴場地，約二十桌。"
        val chat = MsgTestSupport.openChat("m9001", "新娘")
        AccountSteps.tap(chat.window, MsgTestSupport.shows(MsgTestSupport.cardRow(chat, words), "報價"))
        val form = ShadowDialog.getLatestDialog()
        assertEquals("參考作品", form.findViewById<TextView>(R.id.tv_matchmaking_active_w_id_list_head).text.toString())
        // Checked, it can be sent; with no title it shows the title's tip
        tapIn(form, form.findViewById(R.id.bt_matchmaking_active_check_none))
        tapIn(form, form.findViewById(R.id.tv_matchmaking_active_btn_ok))
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.tv_matchmaking_active_title_tips).visibility)
        form.findViewById<EditText>(R.id.et_matchmaking_active_title).setText("大宴會廳方案 每桌 18,800")
        // One of the venue's services and one of its works, each picked in its list
        for ((field, pick, confirm) in listOf(Triple(R.id.tv_matchmaking_active_s_id_list_str, "平日午宴方案", R.id.tv_matchmaking_active_s_id_list_btn),
                Triple(R.id.tv_matchmaking_active_w_id_list_str, "水晶廳實景", R.id.tv_matchmaking_active_w_id_list_btn))) {
            // The current dialog is kept so the wait can tell when the list's dialog has opened,
            // since it appears asynchronously.
            val before = ShadowDialog.getLatestDialog()
            tapIn(form, form.findViewById(field))
            StubServer.waitFor { ShadowDialog.getLatestDialog() !== before }
            val list = ShadowDialog.getLatestDialog()
            // findViewsWithText collects every view whose text contains the pick. Taking the first
            // shown one skips hidden copies of the same text.
            tapIn(list, ArrayList<View>().also { list.window!!.decorView.findViewsWithText(it, pick, View.FIND_VIEWS_WITH_TEXT) }.first { it.isShown })
            tapIn(list, list.findViewById(confirm))
            assertEquals(pick, form.findViewById<TextView>(field).text.toString())
        }
        // This second OK goes through because the form now has its box checked, a title, a service
        // and a work.
        tapIn(form, form.findViewById(R.id.tv_matchmaking_active_btn_ok))
        StubServer.waitFor { !form.isShowing }
        // Every row of matchmaking_actives is scanned. single fails if the send stored no answer
        // for request 7009, or more than one.
        val answer = StubServer.table("matchmaking_actives").let { t -> t.keys().asSequence().map { t.getJSONObject(it) } }
            .single { it.getString("matchmaking_id") == "7009" }
        // The picked service and work are stored as single ids in s_id_list and w_id_list, and the
        // venue's id as studio_m_id.
        assertEquals(listOf("5003", "大宴會廳方案 每桌 18,800", "8002", "7102"),
            listOf("studio_m_id", "title", "s_id_list", "w_id_list").map { answer.getString(it) })
        // Answered, the card is quoted no more; the venue's answer card and the bride's show it with its pictures
        StubServer.waitFor { "報價" !in MsgTestSupport.texts(MsgTestSupport.cardRow(chat, words)) }
        val answerWords = "花園婚宴會館回覆了你的需求：大宴會廳方案 每桌 18,800"
        showsAnswerWithPictures(chat, answerWords)
        // Back to the default login, the bride, whose own chat then shows the answer card with her
        // buttons.
        MsgTestSupport.login()
        val brideChat = MsgTestSupport.openChat()
        val card = MsgTestSupport.cardRow(brideChat, answerWords)
        assertTrue(MsgTestSupport.texts(card).toString(), MsgTestSupport.texts(card).containsAll(listOf("店家報價", "接受報價", "婉拒報價")))
        showsAnswerWithPictures(brideChat, answerWords)
    }

    /** The venue's service list, opened from the quote form: its rows end above its clear and confirm buttons. */
    @Test
    fun theServiceListsLastRowEndsAboveItsButtons() {
        MsgTestSupport.login("5003")
        val chat = MsgTestSupport.openChat("m9001", "新娘")
        AccountSteps.tap(chat.window, MsgTestSupport.shows(MsgTestSupport.cardRow(chat, "我發佈了一則需求：想找台北的婚宴場地，約二十桌。"), "報價"))
        val form = ShadowDialog.getLatestDialog()
        tapIn(form, form.findViewById(R.id.tv_matchmaking_active_s_id_list_str))
        StubServer.waitFor { ShadowDialog.getLatestDialog() !== form }
        val list = ShadowDialog.getLatestDialog()
        // This is the bar holding the clear and confirm buttons.
        val buttons = list.findViewById<View>(R.id.ll_matchmaking_active_s_id_list_main)
        // The bar's height is 0 until layout has run, so the check waits for it.
        StubServer.waitFor { buttons.height > 0 }
        // The rows' bottom padding matching the bar's height lets the last row scroll clear of the
        // buttons.
        assertEquals(buttons.height, list.findViewById<View>(R.id.ll_matchmaking_active_s_id_list_items_main).paddingBottom)
    }

    /** 查看更多 on [chat]'s answer card showing [words]: its service and its works, each picture with a size. */
    private fun showsAnswerWithPictures(chat: ViewMsgDetailV2Activity, words: String) {
        AccountSteps.tap(chat.window, MsgTestSupport.shows(MsgTestSupport.cardRow(chat, words), "查看更多"))
        val info = ShadowDialog.getLatestDialog()
        // The works list fills in asynchronously, and the check waits for its single row.
        StubServer.waitFor { info.findViewById<android.view.ViewGroup>(R.id.ll_matchmaking_active_more_info_w_id_list_main).childCount == 1 }
        // Layout runs so both pictures have measured sizes before they are checked.
        AccountSteps.layOut(info.window!!)
        val shown = MsgTestSupport.texts(info.window!!.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("平日午宴方案", "水晶廳實景")))
        for (pic in listOf(R.id.iv_matchmaking_active_s_id_list_pic, R.id.iv_matchmaking_active_w_id_list_pic)) {
            val view = info.findViewById<View>(pic)
            assertTrue("${view.width}x${view.height}", view.width > 0 && view.height > 0)
        }
        // Dismissed so a later getLatestDialog doesn't find this dialog.
        info.dismiss()
    }

    /** A finger's tap on [view] of [dialog], scrolled into sight first. */
    private fun tapIn(dialog: android.app.Dialog, view: View) {
        // Layout runs first so the view has its size. The rectangle then covers the whole view,
        // and with immediate set to true the scroll happens before the tap.
        AccountSteps.layOut(dialog.window!!)
        view.requestRectangleOnScreen(android.graphics.Rect(0, 0, view.width, view.height), true)
        AccountSteps.tap(dialog.window!!, view)
    }

    @Test
    fun theAnswerCardShowsTheAnswerAndLosesItsButtonsOnceAccepted() {
        val chat = MsgTestSupport.openChat()
        val words = "花園婚宴會館回覆了你的需求：花園廳婚宴方案 每桌 16,800"
        val card = MsgTestSupport.cardRow(chat, words)
        assertTrue(MsgTestSupport.texts(card).toString(), MsgTestSupport.texts(card).containsAll(listOf("店家報價", "查看更多", "接受報價", "婉拒報價")))

        // More info: the answer, with its studio
        AccountSteps.tap(chat.window, MsgTestSupport.shows(card, "查看更多"))
        val info = ShadowDialog.getLatestDialog()
        // The studio's name arrives asynchronously, and waiting for it also ensures the title has
        // loaded.
        StubServer.waitFor { info.findViewById<TextView>(R.id.tv_matchmaking_active_more_info_studio).text.toString() == "花園婚宴會館" }
        assertEquals("花園廳婚宴方案 每桌 16,800", info.findViewById<TextView>(R.id.tv_matchmaking_active_more_info_title).text.toString())
        info.dismiss()

        AccountSteps.tap(chat.window, MsgTestSupport.shows(card, "接受報價"))
        // Accepting sets reply_status 1 on answer 8003 on the server.
        StubServer.waitFor { StubServer.table("matchmaking_actives").getJSONObject("8003").getInt("reply_status") == 1 }
        // The reload shows the card answered: neither button
        StubServer.waitFor { MsgTestSupport.texts(MsgTestSupport.cardRow(chat, words)).none { it == "接受報價" || it == "婉拒報價" } }
    }

    @Test
    fun theVenueSeesItsOwnCardsWithoutButtonsAndItsAnswerUnderMoreInfo() {
        MsgTestSupport.login("5003")
        val chat = MsgTestSupport.openChat("m9001", "新娘")
        val reservation = MsgTestSupport.texts(MsgTestSupport.cardRow(chat, "12/20 14:00 的賞廳預約已取消，要為您保留原時段嗎？"))
        // The venue sees the reservation card's head but not the bride's two buttons.
        assertTrue(reservation.toString(), "賞廳預約" in reservation && "確認預約" !in reservation && "不用了" !in reservation)
        val card = MsgTestSupport.cardRow(chat, "花園婚宴會館回覆了你的需求：花園廳婚宴方案 每桌 16,800")
        assertTrue(MsgTestSupport.texts(card).toString(), MsgTestSupport.texts(card).none { it == "接受報價" || it == "婉拒報價" })
        AccountSteps.tap(chat.window, MsgTestSupport.shows(card, "查看更多"))
        val info = ShadowDialog.getLatestDialog()
        StubServer.waitFor { info.findViewById<TextView>(R.id.tv_matchmaking_active_more_info_title).text.toString() == "花園廳婚宴方案 每桌 16,800" }
        // For its own answer the venue sees the head 我的報價內容.
        assertEquals("我的報價內容", info.findViewById<TextView>(R.id.tv_matchmaking_active_more_info_head_title).text.toString())
    }

    @Test
    fun theReservationCardConfirmsTheReservationAndLosesItsButtons() {
        val chat = MsgTestSupport.openChat()
        val words = "12/20 14:00 的賞廳預約已取消，要為您保留原時段嗎？"
        val card = MsgTestSupport.cardRow(chat, words)
        assertTrue(MsgTestSupport.texts(card).toString(), MsgTestSupport.texts(card).containsAll(listOf("賞廳預約", "確認預約", "不用了")))
        AccountSteps.tap(chat.window, MsgTestSupport.shows(card, "確認預約"))
        // Confirming sets the reservation rv0's flag to "2".
        StubServer.waitFor { StubServer.table("reservations").getJSONObject("rv0").getString("flag") == "2" }
        StubServer.waitFor { MsgTestSupport.texts(MsgTestSupport.cardRow(chat, words)).none { it == "確認預約" || it == "不用了" } }
    }

    @Test
    fun theReservationCardsNoGivesItsReasonAndTheCardLosesItsButtons() {
        val chat = MsgTestSupport.openChat()
        val words = "12/20 14:00 的賞廳預約已取消，要為您保留原時段嗎？"
        AccountSteps.tap(chat.window, MsgTestSupport.shows(MsgTestSupport.cardRow(chat, words), "不用了"))
        // The reasons of flag 67 for a member, one picked and sent
        val reasons = ShadowDialog.getLatestDialog()
        // A reason is picked first, then the text typed, then OK tapped. The send carries both.
        AccountSteps.tap(reasons.window!!, MsgTestSupport.shows(reasons.findViewById(R.id.ll_reservation_detail_menu_by_flag67_descri_main), "時間不方便"))
        reasons.findViewById<EditText>(R.id.et_reservation_detail_menu_by_flag67_descri).setText("改期再約")
        AccountSteps.tap(reasons.window!!, reasons.findViewById(R.id.bt_reservation_detail_menu_by_flag67_ok))
        // The wait is on sub_flag, and the stored row is then read once for its flag "4" and its
        // typed text.
        StubServer.waitFor { StubServer.table("reservations").getJSONObject("rv0").optString("sub_flag") == "1" }
        val declined = StubServer.table("reservations").getJSONObject("rv0")
        assertEquals("4", declined.getString("flag"))
        assertEquals("改期再約", declined.getString("sub_flag_descri"))
        StubServer.waitFor { MsgTestSupport.texts(MsgTestSupport.cardRow(chat, words)).none { it == "確認預約" || it == "不用了" } }
    }

    @Test
    fun studiosAreChosenAndTheMessageIsSentToThem() {
        val chat = MsgTestSupport.openChat()
        MsgTestSupport.sendVerified(chat, "想預約週六看場")
        // The other venue she hasn't asked is offered
        StubServer.waitFor { chat.msgAdapter.items.any { (it as? tw.com.lanrizo.model.ReadingState)?.bookmarks?.isNotEmpty() == true } }
        var ask = MsgTestSupport.cardRow(chat, "湖畔宴會廳")
        // The counter shows the chosen and the offered studios: here 0 of 1.
        assertTrue(MsgTestSupport.texts(ask).toString(), MsgTestSupport.texts(ask).contains("發送 0/1"))
        AccountSteps.tap(chat.window, MsgTestSupport.shows(ask, "選擇"))
        // The row is looked up again after the tap, since the list may have bound a fresh view for
        // it.
        ask = MsgTestSupport.cardRow(chat, "湖畔宴會廳")
        assertTrue(MsgTestSupport.texts(ask).toString(), MsgTestSupport.texts(ask).containsAll(listOf("已選擇", "發送 1/1")))
        AccountSteps.tap(chat.window, MsgTestSupport.shows(ask, "發送 1/1"))
        // The message must reach studio 5009 from m9001 with the same words she sent.
        StubServer.waitFor {
            StubServer.table("messages").let { t -> t.keys().asSequence().map { t.getJSONObject(it) } }
                .any { it.getString("from") == "m9001" && it.getString("to") == "5009" && it.getString("descri") == "想預約週六看場" }
        }
        StubServer.waitFor { chat.findViewById<View>(R.id.ll_ask_multiple_main).visibility == View.VISIBLE }
        // The bar says where the message went
        val sent = MsgTestSupport.shows(chat.findViewById(R.id.ll_ask_multiple_main), "已將訊息發送給您選擇的商家")
        // Layout runs so the bar's text has a measured size.
        AccountSteps.layOut(chat.window)
        assertTrue(sent.width > 0 && sent.height > 0)
    }

    @Test
    fun aFewStudiosOfTheTypeAreOfferedWithTheirSendButtonOnTheScreen() {
        val chat = MsgTestSupport.openChat("6101", "喜帖設計101號")
        MsgTestSupport.sendVerified(chat, "請問喜帖的報價")
        StubServer.waitFor { chat.msgAdapter.items.any { (it as? tw.com.lanrizo.model.ReadingState)?.bookmarks?.isNotEmpty() == true } }
        // Three of the type's hundred, by stars then reviews (ties keep the table's order)
        val ask = MsgTestSupport.cardRow(chat, "紙短情長喜帖")
        val names = MsgTestSupport.texts(ask).filter { "喜帖" in it }
        // Exactly these three names contain 喜帖, in this order.
        assertEquals(listOf("紙短情長喜帖", "喜帖設計1號", "喜帖設計2號"), names)
        // Its foot brought onto the screen: 發送 is there whole
        val list = chat.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_msg_list)
        // The list scrolls by the card's bottom less the list's height, so the card's foot meets
        // the list's bottom. For example, a bottom at 2400 in a list 1800 high gives a scroll of
        // 600.
        list.scrollBy(0, ask.bottom - list.height)
        AccountSteps.layOut(chat.window)
        val send = MsgTestSupport.shows(ask, "發送 0/3")
        // The send button's top and bottom, offset by the card's top, must both lie within the
        // list's height.
        assertTrue("${ask.top + send.bottom} > ${list.height}", ask.top + send.top >= 0 && ask.top + send.bottom <= list.height)
    }
}
