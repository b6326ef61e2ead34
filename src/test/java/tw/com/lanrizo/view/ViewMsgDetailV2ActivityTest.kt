/*
 * Checks the chat screen under Robolectric against StubServer: paging of older messages, day
 * labels, the phone check that holds sends back, answers that arrive while open, read marks,
 * muting and picture upload. openChat builds the intent from extras, and most tests then wait on
 * getToolbarHeight() before acting. shown binds every adapter position into a fresh holder and
 * returns its texts, so it sees rows off the screen. onScreen reads only children that fit wholly
 * inside the RecyclerView. Stored effects are read from the stub's messages, mobile_codes and
 * msg_notice tables, and started screens from StubServer.nextScreen.
 */
package tw.com.lanrizo.view

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import tw.com.lanrizo.MsgTestSupport
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer

/** The chat, opened with the intent Navigator.openMsgDetail builds. */
@RunWith(RobolectricTestRunner::class)
class ViewMsgDetailV2ActivityTest {

    @Before
    fun reset() {
        StubServer.reset()
        MsgTestSupport.storeInc()
        MsgTestSupport.login()
    }

    /**
     * def_msg is empty and is2020 is false for every chat opened this way.
     */
    private fun openChat(target: String, name: String): ViewMsgDetailV2Activity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ViewMsgDetailV2Activity::class.java)
            .putExtra("target_id", target).putExtra("name", name).putExtra("def_msg", "").putExtra("is2020", false)
        return StubServer.open(ViewMsgDetailV2Activity::class.java, intent)
    }

    /** The texts of the chat's rows, each created and bound as the list does. */
    private fun shown(chat: ViewMsgDetailV2Activity): List<String> {
        val list = chat.findViewById<RecyclerView>(R.id.rv_msg_list)
        val adapter = chat.msgAdapter
        return (0 until adapter.itemCount).flatMap {
            // Each position gets its own holder of its view type, so the list's recycling and
            // layout play no part in what is read.
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(it))
            adapter.bindViewHolder(holder, it)
            MsgTestSupport.texts(holder.itemView)
        }
    }

    /** The texts of the rows that stand whole on the chat's screen. */
    private fun onScreen(list: RecyclerView): List<String> = (0 until list.childCount).map { list.getChildAt(it) }
        .filter { it.top >= 0 && it.bottom <= list.height }.flatMap { MsgTestSupport.texts(it) }

    @Test
    fun loadsTheNewestPageThenOlderOnesAtTheTopKeepingThePlace() {
        val chat = openChat("5003", "花園婚宴會館")
        StubServer.waitFor { chat.getToolbarHeight() > 0 }
        // Items whose volumeIndex is above zero are the ones the test counts as messages, and 30
        // of them must be there after the first load.
        StubServer.waitFor { chat.msgAdapter.items.count { (it as? tw.com.lanrizo.model.ReadingState)?.volumeIndex ?: 0 > 0 } == 30 }
        assertEquals("花園婚宴會館", chat.findViewById<android.widget.TextView>(R.id.tv_head_title).text.toString())
        assertEquals(View.GONE, chat.findViewById<View>(R.id.ll_verify_show).visibility)
        val list = chat.findViewById<RecyclerView>(R.id.rv_msg_list)
        // The chat opens at its newest message: scrolled up to its top, a drag down there
        list.scrollToPosition(0)
        AccountSteps.layOut(chat.window)
        // The last fully shown text starting with 第 is kept, to check after the older page arrives
        // that it is still on the screen.
        val seen = onScreen(list).last { it.startsWith("第") }
        AccountSteps.slide(chat.window, list, 100f, 100f, 0f, 400f)
        // ... and the older ones come: the whole chat, two pages at most
        val all = StubServer.table("messages").let { t -> t.keys().asSequence().count { t.getJSONObject(it).let { m -> setOf(m.getString("from"), m.getString("to")) == setOf("m9001", "5003") } } }
        // The drag loads one more page, so the expected count is capped at 60: with 45 stored it
        // waits for 45, with 80 for 60.
        StubServer.waitFor { chat.msgAdapter.items.count { (it as? tw.com.lanrizo.model.ReadingState)?.volumeIndex ?: 0 > 0 } == minOf(all, 60) }
        // ... under the header row, which stays at the top: no row between the pages, and each day's label once
        val rows = chat.msgAdapter.items.map { it as tw.com.lanrizo.model.ReadingState }
        val messages = rows.indices.filter { rows[it].volumeIndex > 0 }
        // The row just before the first message must be of the header view type.
        assertEquals(tw.com.lanrizo.config.ViewTypes.UserSession.headerViewType(), rows[messages.first() - 1].kind)
        // Message rows must be contiguous. With messages at indices 2 to 61 the span is 60, equal
        // to their count, while any other row among them would make the span larger. The kinds
        // list is the failure message.
        assertEquals(rows.map { it.kind }.toString(), messages.size, messages.last() - messages.first() + 1)
        // The date-like labels (2026/MM/DD, 今天, 昨天, 前天) equal their distinct list only when no
        // label repeats.
        shown(chat).filter { it.matches(Regex("2026/\\d\\d/\\d\\d|今天|昨天|前天")) }.let { assertEquals(it.distinct(), it) }
        // ... above the message that was shown, which stays on the screen
        AccountSteps.layOut(chat.window)
        assertTrue(onScreen(list).toString(), seen in onScreen(list))
    }

    @Test
    fun showsTheDayAboveTheFirstMessageOfEachDay() {
        val chat = MsgTestSupport.openChat()
        MsgTestSupport.shows(MsgTestSupport.cardRow(chat, "第24則訊息"), "2026/12/05")
        assertTrue(MsgTestSupport.texts(MsgTestSupport.cardRow(chat, "第25則訊息")).none { it.startsWith("2026/") })
        // Scrolled, the day of the top row floats over the list
        chat.findViewById<RecyclerView>(R.id.rv_msg_list).scrollBy(0, -10)
        assertEquals(View.VISIBLE, chat.findViewById<View>(R.id.ll_descri_day).visibility)
        assertTrue(chat.findViewById<android.widget.TextView>(R.id.tv_descri_day).text.matches(Regex("2026/12/0[45]")))
        // Two sent today, the several-studios row between them: 今天 once, above the first
        MsgTestSupport.sendVerified(chat, "想預約週六看場")
        // Waits until some row has non-empty bookmarks before the second text is sent.
        StubServer.waitFor { chat.msgAdapter.items.any { (it as? tw.com.lanrizo.model.ReadingState)?.bookmarks?.isNotEmpty() == true } }
        chat.findViewById<EditText>(R.id.edit_descri_input).setText("週日也可以")
        AccountSteps.tap(chat, R.id.imgb_add_msg)
        StubServer.waitFor { StubServer.table("messages").toString().contains("週日也可以") }
        // Waits until getToolbarHeight() equals the number of stored messages, as the other sends
        // here do.
        StubServer.waitFor { chat.getToolbarHeight() == StubServer.table("messages").length() }
        // Exactly one 今天 label among all rows, with the full text list as the failure message.
        assertEquals(shown(chat).toString(), 1, shown(chat).count { it == "今天" })
        MsgTestSupport.shows(MsgTestSupport.cardRow(chat, "想預約週六看場"), "今天")
    }

    @Test
    fun opensWithItsNewestMessageOnTheScreen() {
        val chat = openChat("5003", "花園婚宴會館")
        StubServer.waitFor { chat.getToolbarHeight() > 0 }
        val messages = StubServer.table("messages").let { t -> t.keys().asSequence().map { t.getJSONObject(it) } }
        // The newest message of the pair is the one with the largest c_time, compared as text.
        val newest = messages.filter { setOf(it.getString("from"), it.getString("to")) == setOf("m9001", "5003") }.maxByOrNull { it.getString("c_time") }!!
        AccountSteps.layOut(chat.window)
        val list = chat.findViewById<RecyclerView>(R.id.rv_msg_list)
        val row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { MsgTestSupport.texts(it).contains(newest.getString("descri")) }
        // The row must be laid out with a height and lie wholly inside the list.
        assertTrue("the newest message is not on the screen", row != null && row.height > 0 && row.top >= 0 && row.bottom <= list.height)
    }

    @Test
    fun sendingAsksForThePhoneOnceThenSendsTheText() {
        val chat = openChat("5003", "花園婚宴會館")
        StubServer.waitFor { chat.getToolbarHeight() > 0 }
        chat.findViewById<EditText>(R.id.edit_descri_input).setText("想預約週六看場")
        chat.findViewById<ImageButton>(R.id.imgb_add_msg).performClick()
        // Right after the tap a 送出中.. placeholder row shows, before the phone check answers.
        shown(chat).let { assertTrue(it.toString(), it.contains("送出中..")) }
        val panel = chat.findViewById<View>(R.id.ll_verify_show)
        StubServer.waitFor { panel.visibility == View.VISIBLE }
        // The check stopped the send: its row is gone and its words are back in the input
        assertEquals("想預約週六看場", chat.findViewById<EditText>(R.id.edit_descri_input).text.toString())
        shown(chat).let { assertTrue(it.toString(), "送出中.." !in it) }
        // Its fields tell the phone's from the code's
        assertEquals(listOf("手機號碼", "驗證碼"), listOf(R.id.et_mobile, R.id.et_mobile_code).map { chat.findViewById<EditText>(it).hint?.toString() })

        // A mobile in the wrong form is not sent (toasts closer than 2.5 s apart are dropped)
        MsgTestSupport.pauseToasts()
        chat.findViewById<EditText>(R.id.et_mobile).setText("12345")
        // 12345 is refused with 格式錯誤. 0912345678 is then accepted, and the stub answers with the
        // 驗證碼已發送 toast.
        chat.findViewById<Button>(R.id.bt_mobile_send_code).performClick()
        assertEquals("格式錯誤", ShadowToast.getTextOfLatestToast())
        MsgTestSupport.pauseToasts()
        chat.findViewById<EditText>(R.id.et_mobile).setText("0912345678")
        chat.findViewById<Button>(R.id.bt_mobile_send_code).performClick()
        StubServer.waitFor { ShadowToast.getTextOfLatestToast() == "驗證碼已發送" }
        MsgTestSupport.pauseToasts()
        chat.findViewById<EditText>(R.id.et_mobile_code).setText("0000x")
        // 0000x is rejected. The code the stub stored under the phone number in mobile_codes then
        // passes the check and hides the panel.
        chat.findViewById<Button>(R.id.bt_verify_code_check).performClick()
        StubServer.waitFor { ShadowToast.getTextOfLatestToast() == "驗證碼錯誤，請重新輸入" }
        val code = StubServer.table("mobile_codes").getJSONObject("0912345678").getString("code")
        chat.findViewById<EditText>(R.id.et_mobile_code).setText(code)
        chat.findViewById<Button>(R.id.bt_verify_code_check).performClick()
        StubServer.waitFor { panel.visibility == View.GONE }

        // One tap sends them once
        AccountSteps.tap(chat, R.id.imgb_add_msg)
        StubServer.waitFor { StubServer.table("messages").toString().contains("想預約週六看場") }
        // The sent message is the newest of all
        StubServer.waitFor { chat.getToolbarHeight() == StubServer.table("messages").length() }
        // Splitting the table text on the message gives one piece more than its occurrences, so
        // two pieces mean it was stored once.
        assertEquals(1, StubServer.table("messages").toString().split("想預約週六看場").size - 1)
        // Among all rows only the sent text must remain once, with no 送出中.. placeholder left over.
        assertEquals(shown(chat).toString(), listOf("想預約週六看場"), shown(chat).filter { it == "想預約週六看場" || it == "送出中.." })
    }

    @Test
    fun theVenuesAnswerShowsInTheOpenChatOverTheSocket() {
        val chat = openChat("5003", "花園婚宴會館")
        StubServer.waitFor { chat.getToolbarHeight() > 0 }
        // The venue answers: the chat loads the new message by itself
        MsgTestSupport.writeAs("m9001", "週六下午兩點可以") { chat.getToolbarHeight() == it }
        assertTrue(shown(chat).contains("週六下午兩點可以"))
    }

    @Test
    fun openingAChatMarksItsMessagesReadAndItsBackRowLeavesIt() {
        val chat = openChat("5001", "光影婚紗攝影")
        // Opening the chat with 5001 must set is_read to 1 on msg3 and msg4.
        StubServer.waitFor { StubServer.table("messages").getJSONObject("msg3").getInt("is_read") == 1 }
        assertEquals(1, StubServer.table("messages").getJSONObject("msg4").getInt("is_read"))
        // The back row finishes the activity.
        AccountSteps.tap(chat, R.id.ll_msg_detail_prev)
        assertTrue(chat.isFinishing)
    }

    @Test
    fun mutesAndUnmutesAndTheTitleOpensTheStudio() {
        val chat = openChat("5003", "花園婚宴會館")
        StubServer.waitFor { chat.getToolbarHeight() > 0 }
        MsgTestSupport.pauseToasts()
        // Muting stores notice 2 under m9001:5003 and swaps ib_yes_push for ib_no_push. Unmuting
        // stores 1 and swaps them back.
        chat.findViewById<ImageButton>(R.id.ib_yes_push).performClick()
        StubServer.waitFor { ShadowToast.getTextOfLatestToast() == "訊息調整為靜咅" }
        StubServer.waitFor { chat.findViewById<View>(R.id.ib_no_push).visibility == View.VISIBLE }
        assertEquals("2", StubServer.table("msg_notice").getJSONObject("m9001:5003").getString("notice"))
        chat.findViewById<ImageButton>(R.id.ib_no_push).performClick()
        StubServer.waitFor { chat.findViewById<View>(R.id.ib_yes_push).visibility == View.VISIBLE }
        assertEquals("1", StubServer.table("msg_notice").getJSONObject("m9001:5003").getString("notice"))

        // The title must start ViewStudioHomeActivity with the chat's target_id, read from the
        // next started activity.
        chat.findViewById<android.widget.TextView>(R.id.tv_head_title).performClick()
        val studio = StubServer.nextScreen(chat)
        assertEquals(ViewStudioHomeActivity::class.java.name, studio.component!!.className)
        assertEquals("5003", studio.getStringExtra("target_id"))
    }

    @Test
    fun sendsAPictureFromTheGalleryAfterThePhoneCheckThatOpensFullSize() {
        val chat = openChat("5003", "花園婚宴會館")
        StubServer.waitFor { chat.getToolbarHeight() > 0 }
        // The storage permission is granted before the upload tap, which must then start a PICK
        // intent.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE)
        // An 8 by 8 PNG compressed into memory is served as the picked image's content.
        val png = java.io.ByteArrayOutputStream().also {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        // Each call taps upload, answers the started PICK with a content URI in ClipData whose
        // stream is the PNG, and checks that a 送出中.. row shows.
        val sendPicture = {
            AccountSteps.tap(chat, R.id.ib_upload_img)
            val pick = org.robolectric.Shadows.shadowOf(chat).nextStartedActivityForResult
            assertEquals("android.intent.action.PICK", pick.intent.action)
            val picture = android.net.Uri.parse("content://media/external/images/media/7")
            org.robolectric.Shadows.shadowOf(chat.contentResolver).registerInputStream(picture, java.io.ByteArrayInputStream(png))
            val result = Intent().also { it.clipData = android.content.ClipData.newRawUri("", picture) }
            org.robolectric.Shadows.shadowOf(chat).receiveResult(pick.intent, android.app.Activity.RESULT_OK, result)
            shown(chat).let { assertTrue(it.toString(), it.contains("送出中..")) }
        }
        // Stored messages with descri_type 2 are taken as pictures. optInt gives 0 where the field
        // is missing, so other messages are left out.
        val pictures = { StubServer.table("messages").let { t -> t.keys().asSequence().map { t.getJSONObject(it) }.filter { it.optInt("descri_type") == 2 }.toList() } }
        // Her first picture is stopped by the phone check: its row goes and nothing is stored
        sendPicture()
        val panel = chat.findViewById<View>(R.id.ll_verify_show)
        StubServer.waitFor { panel.visibility == View.VISIBLE }
        shown(chat).let { assertTrue(it.toString(), "送出中.." !in it) }
        assertEquals(0, pictures().size)
        // After the check, picked again, it is stored and shown once
        MsgTestSupport.checkPhone(chat)
        sendPicture()
        // The stub stores the upload's path, /upload/1, as descri.
        StubServer.waitFor { pictures().any { it.getString("descri") == "/upload/1" } }
        StubServer.waitFor { chat.getToolbarHeight() == StubServer.table("messages").length() }
        assertEquals(1, pictures().size)
        val rows = chat.msgAdapter.items.map { it as tw.com.lanrizo.model.ReadingState }
        // After the send exactly one row has sectionIndex 2.
        assertEquals(1, rows.count { it.sectionIndex == 2 })
        shown(chat).let { assertTrue(it.toString(), "送出中.." !in it) }
        // The sent picture, tapped, opens full size
        val list = chat.findViewById<RecyclerView>(R.id.rv_msg_list)
        AccountSteps.layOut(chat.window)
        // Takes the last laid-out row that holds a right-side picture view.
        val pic = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<View>(R.id.ib_right_descri_2_msg_pic) }.last()
        // It stands on the right of its row, as her other messages do
        assertTrue("${pic.left} of ${(pic.parent as View).width}", pic.left > (pic.parent as View).width / 2)
        AccountSteps.tap(chat.window, pic)
        val open = StubServer.nextScreen(chat)
        assertEquals(ViewUrlOpenActivity::class.java.name, open.component!!.className)
        // The full-size screen must get type image and a link made of StubServer.HOST plus
        // /upload/1.
        assertEquals("image" to StubServer.HOST + "/upload/1", open.getStringExtra("type") to open.getStringExtra("link"))
    }
}
