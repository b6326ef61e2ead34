/*
 * Walks registration through its four screens against the stub server, opening each step from the
 * Intent the previous one started, then logs in with the new account. The wrong SMS code is
 * derived from the one the stub stored for the number. The password rule is checked both in the
 * full walk and from step 4, opened directly with the extras that step 3 passes.
 */
package tw.com.lanrizo.view

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer
import tw.com.lanrizo.util.PreferenceStore

/** Registration in four steps: nickname, mobile, SMS code, password; then the new member logs in. */
@RunWith(RobolectricTestRunner::class)
class ViewRegActivityTest {

    @Before
    fun reset() {
        StubServer.reset()
    }

    @After
    fun logOut() = AccountSteps.forget()

    /**
     * Taps each of the six boxes before typing its one character, as a finger moves between them;
     * a code shorter than six characters makes substring throw.
     */
    private fun typeCode(reg03: ViewReg03Activity, code: String) {
        val boxes = listOf(R.id.et_code_1, R.id.et_code_2, R.id.et_code_3, R.id.et_code_4, R.id.et_code_5, R.id.et_code_6)
        boxes.forEachIndexed { i, id ->
            AccountSteps.tap(reg03, id)
            reg03.findViewById<EditText>(id).setText(code.substring(i, i + 1))
        }
    }

    @Test
    fun aNewMemberRegistersAndLogsIn() {
        // The chooser's "register" opens step 1 without extras.
        val reg01 = StubServer.open(ViewReg01Activity::class.java, Intent(RuntimeEnvironment.getApplication(), ViewReg01Activity::class.java))
        reg01.findViewById<EditText>(R.id.et_nick_name).setText("小明")
        // Next with only the nickname set leads on to the mobile step.
        reg01.findViewById<View>(R.id.bt_reg_next_new).performClick()
        val reg02 = StubServer.open(ViewReg02Activity::class.java, StubServer.nextScreen(reg01))

        // A mobile already registered is told.
        reg02.findViewById<EditText>(R.id.et_mobile).setText("0912345678")
        // The duplicate check runs as the number is typed, with no button press.
        StubServer.waitFor { reg02.findViewById<View>(R.id.ll_reg_02_check_msg).visibility == View.VISIBLE }
        assertEquals(reg02.getString(R.string.reg_02_str_is_double), reg02.findViewById<TextView>(R.id.tv_reg_02_check_msg).text.toString())
        assertTrue(reg02.findViewById<View>(R.id.tv_reg_02_check_msg).isShown)
        reg02.findViewById<EditText>(R.id.et_mobile).setText("0922333444")
        // A free number takes the message away.
        StubServer.waitFor { !reg02.findViewById<View>(R.id.tv_reg_02_check_msg).isShown }
        reg02.findViewById<View>(R.id.bt_reg_next_new).performClick()
        val reg03 = StubServer.open(ViewReg03Activity::class.java, StubServer.nextScreen(reg02))

        // Opening step 3 sends the code; a wrong one is told.
        StubServer.waitFor { StubServer.table("sms_codes").has("0922333444") }
        // The stub keeps the sent code per mobile, so the test reads the real one.
        val code = StubServer.table("sms_codes").getJSONObject("0922333444").getString("code")
        // Adding 1 and wrapping at 1000000 always gives another six-digit code: 123456 becomes
        // 123457, and 999999 becomes 000000.
        typeCode(reg03, String.format("%06d", (code.toInt() + 1) % 1000000))
        StubServer.waitFor { reg03.findViewById<View>(R.id.ll_reg_03_check_msg).visibility == View.VISIBLE }
        assertEquals(reg03.getString(R.string.reg_03_str_code_error), reg03.findViewById<TextView>(R.id.tv_reg_03_check_msg).text.toString())
        assertTrue(reg03.findViewById<View>(R.id.tv_reg_03_check_msg).isShown)
        // Where the code went, and the help below the boxes, have their room.
        assertTrue(listOf(R.id.tv_mobile_show, R.id.tv_no_send).all { reg03.findViewById<View>(it).height > 0 })
        typeCode(reg03, code)
        // The screen hides the keyboard of the box in focus (Robolectric keeps that apart).
        shadowOf(reg03).setCurrentFocus(reg03.findViewById(R.id.et_code_6))
        // Next with the right code opens step 4.
        reg03.findViewById<View>(R.id.bt_reg_next_new).performClick()
        val reg04 = StubServer.open(ViewReg04Activity::class.java, StubServer.nextScreen(reg03))

        // Letters only break the password rule; the clause, tapped as a finger does, shows the button.
        AccountSteps.tap(reg04, R.id.iv_members_clause)
        assertEquals(View.VISIBLE, reg04.findViewById<View>(R.id.bt_reg_next_new).visibility)
        // The box is tapped first, so the typing goes where a finger would put it.
        AccountSteps.tap(reg04, R.id.et_pwd)
        reg04.findViewById<EditText>(R.id.et_pwd).setText("abcdef")
        reg04.findViewById<View>(R.id.bt_reg_next_new).performClick()
        assertEquals(View.VISIBLE, reg04.findViewById<View>(R.id.ll_reg_04_check_msg).visibility)
        assertEquals("請輸入6-20個英文字母+數字組成", reg04.findViewById<TextView>(R.id.tv_reg_04_check_msg).text.toString())
        // abc123 mixes letters and digits within 6 to 20 characters, so Next moves on to the end
        // screen.
        reg04.findViewById<EditText>(R.id.et_pwd).setText("abc123")
        reg04.findViewById<View>(R.id.bt_reg_next_new).performClick()
        val end = StubServer.open(ViewRegEndActivity::class.java, StubServer.nextScreen(reg04))
        // The end screen is reached with the new name already saved in login_data.
        assertEquals("小明", PreferenceStore.loadSetting("login_data", "name"))
        assertEquals(ViewMainTabActivity::class.java.name, StubServer.nextScreen(end).component!!.className)

        // Clearing login_data and then logging in with the new mobile and password shows that the
        // account exists at the stub, not only in local settings.
        PreferenceStore.clearSettings("login_data")
        AccountSteps.logIn("0922333444", "abc123")
        assertEquals("小明", PreferenceStore.loadSetting("login_data", "name"))
    }

    @Test
    fun aTooShortPasswordIsTold() {
        // A guest, with step 4 opened directly and steps 1 to 3 skipped.
        AccountSteps.start()
        val reg04 = StubServer.open(ViewReg04Activity::class.java, Intent(RuntimeEnvironment.getApplication(), ViewReg04Activity::class.java)
            .putExtra("nick_name", "小明").putExtra("mobile", "0922333444").putExtra("code", "123456"))
        // The clause is ticked so that the Next button shows.
        AccountSteps.tap(reg04, R.id.iv_members_clause)
        // abc12 is five characters, one under the rule's minimum of 6.
        reg04.findViewById<EditText>(R.id.et_pwd).setText("abc12")
        reg04.findViewById<View>(R.id.bt_reg_next_new).performClick()
        assertEquals(View.VISIBLE, reg04.findViewById<View>(R.id.ll_reg_04_check_msg).visibility)
        assertEquals("請輸入6-20個英文字母+數字組成", reg04.findViewById<TextView>(R.id.tv_reg_04_check_msg).text.toString())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the words measured, so that a finger finds the link's place in them
    fun theTermsOfUseOpenTheirPage() {
        AccountSteps.start()
        // Step 4 as step 3 opens it
        val reg04 = StubServer.open(ViewReg04Activity::class.java, Intent(RuntimeEnvironment.getApplication(), ViewReg04Activity::class.java)
            .putExtra("nick_name", "小明").putExtra("mobile", "0922333444").putExtra("code", "123456"))
        // 使用條款 is the first link of the clause's words
        tapCharacter(reg04, R.id.tv_reg_link, 2)
        // The started Intent is checked against the app's terms-of-use link and the page the stub
        // serves there.
        assertOpensSitePage(StubServer.nextScreen(reg04), reg04.getString(R.string.term_of_use_link), "<h1>使用條款</h1>")
    }
}
