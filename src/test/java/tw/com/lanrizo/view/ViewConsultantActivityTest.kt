/*
 * Tests the consultant card screen against the stub server. Before each test the server is reset,
 * MsgTestSupport.storeInc runs and the default member logs in. Each test then opens the screen,
 * waits until the consultant's name is filled in, and checks what the card shows and which chat a
 * tap starts. One test logs in again as m9002 and expects the ask button. The other keeps the
 * default login and expects the last message with its unread badge, and the ask button gone.
 */
package tw.com.lanrizo.view

import android.content.Intent
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tw.com.lanrizo.MsgTestSupport
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer

/** The consultant's card, opened with the intent Navigator.openConsultant builds, and its chat entry. */
@RunWith(RobolectricTestRunner::class)
class ViewConsultantActivityTest {

    /**
     * Runs before every test, so each one starts from a reset server and the default login. A test
     * that needs another member logs in again after this.
     */
    @Before
    fun reset() {
        StubServer.reset()
        MsgTestSupport.storeInc()
        MsgTestSupport.login()
    }

    /**
     * The intent carries no extras. The name text is empty until the card data has been applied,
     * so the method returns only once it is non-empty and later reads see loaded values.
     */
    private fun openConsultant(): ViewConsultantActivity {
        val screen = StubServer.open(ViewConsultantActivity::class.java, Intent(RuntimeEnvironment.getApplication(), ViewConsultantActivity::class.java))
        val name = screen.findViewById<TextView>(R.id.tv_consultant_name)
        StubServer.waitFor { name.text.isNotEmpty() }
        return screen
    }

    @Test
    fun showsTheCardAndAsksTheConsultant() {
        // A bride who never asked the consultant (her login says so)
        MsgTestSupport.login("m9002")
        val screen = openConsultant()
        assertEquals("光影婚紗攝影", screen.findViewById<TextView>(R.id.tv_consultant_name).text.toString())
        assertEquals("已有128人諮詢", screen.findViewById<TextView>(R.id.tv_consultant_use_count).text.toString())
        val ask = screen.findViewById<View>(R.id.bt_to_ask_msg)
        assertEquals(View.VISIBLE, ask.visibility)
        ask.performClick()
        val chat = StubServer.nextScreen(screen)
        assertEquals(ViewMsgDetailV2Activity::class.java.name, chat.component!!.className)
        assertEquals("5001", chat.getStringExtra("target_id"))
    }

    @Test
    fun aMemberWhoAskedBeforeSeesTheChatWithItsUnreadCount() {
        val screen = openConsultant()
        val last = screen.findViewById<TextView>(R.id.tv_last_descri)
        // openConsultant waits only for the name, which does not ensure this text is set yet. So
        // the test waits for the last message before it checks the badge and the ask button.
        StubServer.waitFor { last.text.toString() == "附上方案給您參考。" }
        assertEquals("2", screen.findViewById<TextView>(R.id.tv_badge_count).text.toString())
        assertEquals(View.GONE, screen.findViewById<View>(R.id.bt_to_ask_msg).visibility)
        screen.findViewById<View>(R.id.ll_consultant_msg_main).performClick()
        assertEquals("5001", StubServer.nextScreen(screen).getStringExtra("target_id"))
    }
}
