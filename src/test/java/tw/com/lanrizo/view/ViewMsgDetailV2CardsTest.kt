/*
 * Taps the cards the venue sent the bride and checks what each opens: another screen with its
 * extras, the phone's dialer or a call dialog. Each test first resets the stub server, stores
 * state and logs in as the bride, then opens the chat. The helper tapIn finds a row by its words,
 * taps a view in it by id, and returns the Intent the chat started.
 */
package tw.com.lanrizo.view

import android.content.Intent
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import tw.com.lanrizo.MsgTestSupport
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer

/** The cards the venue 5003 sent the bride (seed card_open_*): their words, and their buttons tapped by finger. */
@RunWith(RobolectricTestRunner::class)
class ViewMsgDetailV2CardsTest {

    @Before
    fun reset() {
        StubServer.reset()
        MsgTestSupport.storeInc()
        MsgTestSupport.login()
    }

    /** A finger's tap on [id] of the row that shows [text]; gives the screen it opens. */
    private fun tapIn(chat: ViewMsgDetailV2Activity, text: String, id: Int): Intent {
        AccountSteps.tap(chat.window, MsgTestSupport.cardRow(chat, text).findViewById(id))
        // nextScreen returns the Intent the tap started, with its component, action and extras to
        // check.
        return StubServer.nextScreen(chat)
    }

    @Test
    fun eachCardShowsItsWords() {
        val chat = MsgTestSupport.openChat()
        // No assert follows. The check rests on cardRow finding a row for each of these words.
        for (words in listOf("冬季婚宴場地懶人包", "婚宴場地怎麼挑？預算與桌數", "花園婚宴會館的聯絡電話", "0223450003 轉 305", "撥打電話",
                "平日午宴專案", "水晶廳實景", "你的婚紗需求", "水晶廳", "冬季婚宴早鳥優惠", "您預約的場地參觀已確認，當天見！", "查看預約")) {
            MsgTestSupport.cardRow(chat, words)
        }
    }

    @Test
    fun theOffersCardsLoadingPictureHidesOnceItsPictureIsIn() {
        // A fresh Glide and request manager: loads still out when an earlier test ended never finish
        // (the looper's reset dropped their answers), and later loads of the same picture wait on them
        com.bumptech.glide.Glide::class.java.getDeclaredMethod("tearDown").apply { isAccessible = true }.invoke(null)
        // Clearing applicationManager makes the retriever build a new request manager on its next
        // use.
        com.bumptech.glide.manager.RequestManagerRetriever::class.java.getDeclaredField("applicationManager")
            .apply { isAccessible = true }.set(com.bumptech.glide.manager.RequestManagerRetriever.get(), null)
        val chat = MsgTestSupport.openChat()
        val card = MsgTestSupport.cardRow(chat, "冬季婚宴早鳥優惠")
        // Polled, because the picture loads asynchronously and the placeholder hides only once it
        // is in.
        StubServer.waitFor { card.findViewById<View>(R.id.iv_left_descri_11_msg_pic_image_placeholder).visibility == View.GONE }
    }

    @Test
    fun thePictureCardsOpenTheWorksTheVenueTableTheServiceAndTheOffers() {
        val chat = MsgTestSupport.openChat()
        // Each picture card opens its own screen with the venue's id 5003 and the id of its item.
        val works = tapIn(chat, "水晶廳實景", R.id.iv_left_descri_8_msg_pic_image)
        assertEquals(ViewStudioWorksAllListActivity::class.java.name, works.component!!.className)
        assertEquals("5003", works.getStringExtra("target_id"))
        assertEquals("7102", works.getStringExtra("target_w_id"))
        val table = tapIn(chat, "水晶廳", R.id.iv_left_descri_10_msg_pic_image)
        assertEquals(ViewStudioVenueTableActivity::class.java.name, table.component!!.className)
        assertEquals("5003", table.getStringExtra("target_id"))
        assertEquals("1", table.getStringExtra("target_vt_id"))
        val service = tapIn(chat, "平日午宴專案", R.id.iv_left_descri_7_msg_pic_image)
        assertEquals(ViewStudioServiceActivity::class.java.name, service.component!!.className)
        assertEquals("5003", service.getStringExtra("target_id"))
        assertEquals("s301", service.getStringExtra("target_s_id"))
        val offers = tapIn(chat, "冬季婚宴早鳥優惠", R.id.iv_left_descri_11_msg_pic_image)
        assertEquals(ViewStudioOfferListActivity::class.java.name, offers.component!!.className)
        assertEquals("5003", offers.getStringExtra("target_id"))
    }

    @Test
    fun theLinkTopicRequestAndReservationCardsOpenWhatTheyName() {
        val chat = MsgTestSupport.openChat()
        val link = tapIn(chat, "冬季婚宴場地懶人包", R.id.tv_left_descri_3_link_show_msg)
        // The link card opens its address through ACTION_VIEW rather than a screen of the app.
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals("https://www.wedding-site.example/guide/winter-venue", link.dataString)
        val topic = tapIn(chat, "婚宴場地怎麼挑？預算與桌數", R.id.ib_left_descri_4_msg_pic)
        assertEquals(ViewUrlOpenActivity::class.java.name, topic.component!!.className)
        assertEquals("8002", topic.getStringExtra("topic_id"))
        assertEquals("婚宴場地怎麼挑？預算與桌數", topic.getStringExtra("title"))
        val request = tapIn(chat, "你的婚紗需求", R.id.iv_left_descri_9_msg_pic_image)
        assertEquals(ViewMatchmakingDetailActivity::class.java.name, request.component!!.className)
        assertEquals(7001, request.getIntExtra("matchmaking_id", 0))
        val reservation = tapIn(chat, "查看預約", R.id.tv_left_descri_12_btn)
        assertEquals(ViewReservationDetailActivity::class.java.name, reservation.component!!.className)
        assertEquals("rv0", reservation.getStringExtra("target_reservation_id"))
    }

    @Test
    fun thePhoneCardsCallDialogShowsTheNumberWithItsExtensionAndDials() {
        val chat = MsgTestSupport.openChat()
        // The button and the message both open the same call dialog, and each is tried in turn.
        for (control in listOf(R.id.ll_left_descri_6_contact_self_btn_1, R.id.tv_left_descri_6_contact_self_msg)) {
            AccountSteps.tap(chat.window, MsgTestSupport.cardRow(chat, "花園婚宴會館的聯絡電話").findViewById(control))
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog.isShowing)
            // The dialog shows the number with its extension and a second line about the
            // extension.
            assertEquals("0223450003 轉 305\n接通後請撥分機 305", dialog.findViewById<TextView>(R.id.tv_my_call_msg).text.toString())
            AccountSteps.tap(dialog.window!!, dialog.findViewById<View>(R.id.tv_my_to_call))
            val dial = StubServer.nextScreen(chat)
            assertEquals(Intent.ACTION_DIAL, dial.action)
            // The dial Intent carries only the number, without the extension.
            assertEquals("tel:0223450003", dial.dataString)
            // Cancel closes the dialog, so the next round's getLatestDialog finds the new one.
            AccountSteps.tap(dialog.window!!, dialog.findViewById<View>(R.id.tv_my_cancel))
            assertTrue(!dialog.isShowing)
        }
    }
}
