/*
 * Drives the post-adding screen, opened in text mode, through a logged-in member's taps and checks
 * both the screen and the stub's stored posts. Each test opens the screen with open, which waits
 * for the member's name to be filled in. It then picks a type through the dialog that pickType
 * reads, fills the title and text, and sends. A post that goes through is looked up in the stub's
 * post_subjects table. A refused one is checked by the latest toast and by its text being absent
 * from that table.
 */
package tw.com.lanrizo.forum

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer
import tw.com.lanrizo.view.AccountSteps
import tw.com.lanrizo.view.ViewAddPostSubjectActivity
import java.io.ByteArrayOutputStream

/** 開話題, as the post home's "+" opens it (use_type text). */
@RunWith(RobolectricTestRunner::class)
class ViewAddPostSubjectActivityTest {

    @Before
    fun setUp() {
        Forum.reset()
        Forum.login()
    }

    /**
     * Waits until the name label shows name, so the member's data is on screen before a test
     * types. The default is the name of the member that Forum.login uses by default, so any other
     * login must pass its own member's name.
     */
    private fun open(name: String = "新娘小雅"): ViewAddPostSubjectActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ViewAddPostSubjectActivity::class.java).putExtra("use_type", "text")
        val add = StubServer.open(ViewAddPostSubjectActivity::class.java, intent)
        StubServer.waitFor { add.findViewById<TextView>(R.id.tv_add_post_subject_name).text == name }
        return add
    }

    /**
     * Opens the type dialog and clicks every row whose text equals title. With no match nothing is
     * clicked and the type stays unset. It reads the latest dialog, so the tap must have opened it
     * before this lookup.
     */
    private fun pickType(add: Activity, title: String) {
        AccountSteps.tap(add, R.id.ll_add_post_subject_type)
        val list = ShadowDialog.getLatestDialog().findViewById<LinearLayout>(R.id.ll_post_subject_type_list)
        for (i in 0 until list.childCount) {
            val item = list.getChildAt(i).findViewById<TextView>(R.id.tv_item_tmp)
            if (item.text == title) item.performClick()
        }
    }

    private fun send(add: Activity) = AccountSteps.tap(add, R.id.ll_add_post_subject_send)

    @Test
    fun addsAPostWithAPicture() {
        val add = open()
        pickType(add, "心情分享")
        assertEquals("心情分享", add.findViewById<TextView>(R.id.tv_add_post_subject_type).text.toString())
        add.findViewById<EditText>(R.id.et_post_subject_title).setText("第一次試婚紗")
        add.findViewById<EditText>(R.id.et_post_subject_descri).setText("今天去試了三套禮服，每一套都好喜歡，好難選擇！")

        // a picture from the gallery: the placeholder tag becomes the uploaded image's id
        val picture = Uri.parse("content://media/external/images/media/1")
        // A real 40×30 PNG is registered as the stream behind the gallery URI and the read
        // permission is granted, so the screen can read and upload actual picture bytes.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerInputStream(picture, png.toByteArray().inputStream())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE)
        add.findViewById<View>(R.id.ib_upload_img).performClick()
        // The upload button starts a gallery pick for a result. Answering it with RESULT_OK and a
        // ClipData that holds the one URI is the user choosing one picture.
        val pick = shadowOf(add).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, Intent().also { it.clipData = ClipData.newRawUri("", picture) })
        val descri = add.findViewById<EditText>(R.id.et_post_subject_descri)
        StubServer.waitFor { Regex("\\[\\[image_id=\\d+]]").containsMatchIn(descri.text) }

        send(add)
        StubServer.waitFor { StubServer.table("post_subjects").toString().contains("第一次試婚紗") }
        // Finds the stored post by its title among the table's entries. pt is the picked type's
        // value, m_id is the logged-in member, and pics has one entry for the one uploaded
        // picture.
        val post = StubServer.table("post_subjects").let { t -> t.keys().asSequence().map { t.getJSONObject(it) }.first { it.optString("title") == "第一次試婚紗" } }
        assertEquals("2", post.getString("pt"))
        assertEquals("m9001", post.getString("m_id"))
        assertEquals(1, post.getJSONArray("pics").length())
        // The thanks show once the reply is in (the stub may store the post before the screen hears back)
        StubServer.waitFor { add.findViewById<View>(R.id.ll_add_post_subject_ok_show).visibility == View.VISIBLE }
    }

    /** A picture after a line that already ends starts the next line, with no blank line before it. */
    @Test
    fun aPictureAfterALineBreakAddsNoBlankLine() {
        val add = open()
        val descri = add.findViewById<EditText>(R.id.et_post_subject_descri)
        descri.setText("今天去試了三套禮服\n")
        // The caret sits at the end, after the newline, where the picture's tag is inserted.
        descri.setSelection(descri.length())
        val picture = Uri.parse("content://media/external/images/media/1")
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerInputStream(picture, png.toByteArray().inputStream())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE)
        add.findViewById<View>(R.id.ib_upload_img).performClick()
        shadowOf(add).receiveResult(shadowOf(add).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().also { it.clipData = ClipData.newRawUri("", picture) })
        StubServer.waitFor { Regex("\\[\\[image_id=\\d+]]").containsMatchIn(descri.text) }
        // Everything before the tag must be the text exactly as typed, ending in its single
        // newline; an added newline before the tag fails this.
        assertEquals("今天去試了三套禮服\n", descri.text.toString().substringBefore("[[image_id="))
    }

    @Test
    fun checksTheFormBeforeSending() {
        val add = open()
        add.findViewById<EditText>(R.id.et_post_subject_title).setText("問題")
        add.findViewById<EditText>(R.id.et_post_subject_descri).setText("太短了")
        // Each step fixes one more field, so each send fails on the next check in turn. First no
        // type is picked; then, with a type picked and the title emptied, there is no title; then,
        // with the title back, the text is shorter than 15 characters.
        val checks = listOf<Pair<() -> Unit, String>>(
            {} to "請選擇話題類別",
            { pickType(add, "婚禮籌備"); add.findViewById<EditText>(R.id.et_post_subject_title).setText("") } to "請輸入標題",
            { add.findViewById<EditText>(R.id.et_post_subject_title).setText("問題") } to "內文最少須滿15字！",
        )
        for ((change, message) in checks) {
            change()
            Thread.sleep(2600) // the app shows at most one toast every 2.5 s
            send(add)
            assertEquals(message, ShadowToast.getTextOfLatestToast())
            StubServer.waitFor { true }
            // Lets two seconds of main-looper time pass and dismisses any dialog still shown, so
            // the next step starts from a bare form.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
            ShadowDialog.getLatestDialog()?.dismiss()
        }
        assertTrue(!StubServer.table("post_subjects").toString().contains("太短了"))
    }

    @Test
    fun theServerKeepsPostingToBrides() {
        // Logs in as member 5003 over the default login, so open needs that member's shown name.
        // The server refuses this member's post with a toast and stores nothing.
        Forum.login("5003")
        val add = open("花園婚宴會館")
        pickType(add, "好物推薦")
        add.findViewById<EditText>(R.id.et_post_subject_title).setText("場地推薦")
        add.findViewById<EditText>(R.id.et_post_subject_descri).setText("我們的花園場地適合戶外證婚，歡迎來參觀。")
        Thread.sleep(2600) // the app shows at most one toast every 2.5 s
        send(add)
        StubServer.waitFor { ShadowToast.getTextOfLatestToast() == "目前開話題僅供新人使用！" }
        assertTrue(!StubServer.table("post_subjects").toString().contains("場地推薦"))
    }
}
