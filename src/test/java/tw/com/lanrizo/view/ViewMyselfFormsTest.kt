/*
 * Fills in the password change, problem report and call-back forms against the stub server: field
 * errors first, then the give-up dialog on back, then a good submission. Each success is checked
 * on screen by shows and in the stub's accounts, questions or contact_self table. StubServer.reset
 * runs before every test and AccountSteps.forget after it.
 */
package tw.com.lanrizo.view

import android.content.Intent
import android.view.KeyEvent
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
import org.robolectric.shadows.ShadowDialog
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer

/** Change the password, request a call-back. */
@RunWith(RobolectricTestRunner::class)
class ViewMyselfFormsTest {

    @Before
    fun reset() {
        StubServer.reset()
    }

    @After
    fun logOut() = AccountSteps.forget()

    /** The form's done words show, laid out at the phone's size. */
    private fun shows(form: android.app.Activity, words: Int) {
        // Finds the words by their text anywhere in the window; isShown needs the view and every
        // parent to be visible, and a positive height needs the view to be laid out.
        val done = tw.com.lanrizo.PlansSupport.withText(form.window.decorView, form.getString(words))
        assertTrue(done != null && done.isShown && done.height > 0)
    }

    @Test
    fun changePassword() {
        AccountSteps.logIn()
        val pwd = StubServer.open(ViewMyselfPwdActivity::class.java)
        pwd.findViewById<EditText>(R.id.et_old_pwd).setText("abc123")
        // Back with input asks whether to give up, in words.
        pwd.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        val ask = ShadowDialog.getLatestDialog()
        assertEquals(listOf("您的資料尚未送出，確定要離開嗎？", "取消", "放棄"),
            listOf(R.id.text_save_check_msg, R.id.tv_cancel, R.id.tv_give_up).map { ask.findViewById<TextView>(it).text.toString() })
        // Cancel keeps the screen and its input for the steps below.
        ask.findViewById<View>(R.id.tv_cancel).performClick()
        pwd.findViewById<EditText>(R.id.et_new_pwd).setText("xyz789")
        pwd.findViewById<EditText>(R.id.et_new_pwd_again).setText("xyz788")
        // xyz789 against xyz788: the mismatch message goes under the repeat field.
        pwd.findViewById<View>(R.id.bt_update_pwd).performClick()
        assertEquals("新密碼與再次輸入不相同，請檢查", pwd.findViewById<TextView>(R.id.tv_new_pwd_again_error).text.toString())
        pwd.findViewById<EditText>(R.id.et_new_pwd).setText("xyzxyz")
        // xyzxyz, letters only, breaks the letters-plus-digits rule; its message goes under the
        // new password field.
        pwd.findViewById<View>(R.id.bt_update_pwd).performClick()
        assertEquals("請輸入6-20個英文字母+數字組成", pwd.findViewById<TextView>(R.id.tv_new_pwd_error).text.toString())

        pwd.findViewById<EditText>(R.id.et_new_pwd).setText("xyz789")
        pwd.findViewById<EditText>(R.id.et_new_pwd_again).setText("xyz789")
        pwd.findViewById<View>(R.id.bt_update_pwd).performClick()
        StubServer.waitFor { pwd.findViewById<View>(R.id.ll_update_ok_show).visibility == View.VISIBLE }
        shows(pwd, R.string.acct_pwd_ok)
        // The stub's account under the bride's mobile now holds the new password.
        assertEquals("xyz789", StubServer.table("accounts").getJSONObject("0912345678").getString("pwd"))
    }

    @Test
    fun reportAProblem() {
        AccountSteps.start()
        val form = StubServer.open(ViewMyselfQuestionActivity::class.java)
        form.findViewById<EditText>(R.id.et_name).setText("小雅")
        // Only the name is filled, so sending marks both the email and the description.
        form.findViewById<View>(R.id.bt_add_question).performClick()
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.tv_email_error).visibility)
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.tv_descri_error).visibility)

        // Back with input asks first.
        form.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancel).performClick()

        form.findViewById<EditText>(R.id.et_email).setText("ya@example.com")
        form.findViewById<EditText>(R.id.et_descri).setText("照片上傳失敗")
        // With the email and description filled, the same button sends the report.
        form.findViewById<View>(R.id.bt_add_question).performClick()
        StubServer.waitFor { form.findViewById<View>(R.id.ll_add_ok_show).visibility == View.VISIBLE }
        shows(form, R.string.acct_question_ok)
        // The first key of the questions table is read as the report just sent.
        val row = StubServer.table("questions").getJSONObject(StubServer.table("questions").keys().next())
        assertEquals("照片上傳失敗", row.getString("descri"))
    }

    @Test
    fun requestACallBack() {
        AccountSteps.logIn()
        // target_id names the account 5003 the call-back is for, and it is stored with the row.
        val intent = Intent(RuntimeEnvironment.getApplication(), ViewContactSelfActivity::class.java).putExtra("target_id", "5003")
        val form = StubServer.open(ViewContactSelfActivity::class.java, intent)
        // The mobile comes from the member's basic info.
        StubServer.waitFor { form.findViewById<EditText>(R.id.et_contact_self_mobile).text.toString() == "0912345678" }
        form.findViewById<EditText>(R.id.et_contact_self_contact_name).setText("小雅")
        form.findViewById<EditText>(R.id.et_contact_self_descri).setText("想看場地")
        form.findViewById<View>(R.id.bt_add_contact_self).performClick()
        // The ok view shows once the stub has taken the request.
        StubServer.waitFor { form.findViewById<View>(R.id.ll_add_ok).visibility == View.VISIBLE }
        shows(form, R.string.acct_contact_self_ok)
        val row = StubServer.table("contact_self").getJSONObject(StubServer.table("contact_self").keys().next())
        assertEquals("5003", row.getString("target_id"))
        // The sent number is the prefilled mobile, since the test never types one.
        assertEquals("0912345678", row.getString("send_number"))
    }
}
