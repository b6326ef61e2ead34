/*
 * Tests the invitation editor against the stub server. Each test logs in, then opens the editor
 * with either a template type, for a new invitation, or an invitation_id, for an existing one, and
 * waits until the grid of slots is bound. From there it fills slots, moves to the share page, and
 * saves, shares, leaves or deletes. Slots are found by the hidden key text in their grid row and
 * edited through the shared input panel. Picture tests feed the picker result through a test
 * content provider and a registered input stream. The server's tables are checked after each
 * request.
 */
package tw.com.lanrizo.view

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.URL
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer
import tw.com.lanrizo.view.Invitations.find

/** The invitation editor, opened as the template preview's start button and the "my invitations" row open it. */
@RunWith(RobolectricTestRunner::class)
class ViewInvitationDetailActivityTest {

    /**
     * Runs Invitations.login before every test, so each editor opens as a logged-in member.
     */
    @Before
    fun login() = Invitations.login()

    /**
     * The caller's extras pick the mode: type gives a new invitation of that template, and
     * invitation_id loads a saved one. Returning only once the groom_name cell exists means the
     * slots have been fetched and bound.
     */
    private fun open(extras: Intent.() -> Unit): ViewInvitationDetailActivity {
        val editor = StubServer.open(ViewInvitationDetailActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ViewInvitationDetailActivity::class.java).apply(extras))
        StubServer.waitFor { cell(editor, "groom_name") != null }
        return editor
    }

    /** The grid's cell of a slot: its hidden key text names it. */
    private fun cell(editor: ViewInvitationDetailActivity, key: String): View? {
        // This returns null while the grid has not bound the key view yet, which is what open
        // polls on.
        var v: View = Invitations.views(editor.findViewById(R.id.rv_invitation_detail_item_list))
            .firstOrNull { it.id == R.id.tv_invitation_detail_item_key && (it as TextView).text == key } ?: return null
        // The climb stops at the view whose parent is the RecyclerView, which is the row itself.
        // That row is what takes the click that opens the slot's input.
        while (v.parent !is androidx.recyclerview.widget.RecyclerView) v = v.parent as View
        return v
    }

    /**
     * Clicking the cell opens the shared input panel, the text goes into it, and OK applies it.
     * Idling the main looper runs the posted grid update, so the next cell lookup sees the new
     * value.
     */
    private fun type(editor: ViewInvitationDetailActivity, key: String, text: String) {
        cell(editor, key)!!.performClick()
        editor.findViewById<EditText>(R.id.et_invitation_detail_input_descri).setText(text)
        editor.findViewById<View>(R.id.tv_invitation_detail_input_ok).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun fillsANewInvitationAndSavesIt() {
        // Type 1 with no invitation_id starts a new invitation, so the later save creates a new
        // row, inv3, whose type is "1".
        val editor = open { putExtra("type", 1) }
        type(editor, "groom_name", "志偉")
        type(editor, "bride_name", "淑芬")
        type(editor, "venue_name", "海景宴會廳")
        type(editor, "venue_address", "基隆市中正區範例路8號")
        // DatePicker months count from zero, so the month index 5 here is saved as month 06 in
        // wedding_ymd, as the asserts below expect.
        cell(editor, "wedding_ymd")!!.performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2027, 5, 6) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        cell(editor, "wedding_hi")!!.performClick()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(17, 30) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()

        // Next is allowed only when the required texts are filled, so the share page opens and its
        // title and description are prefilled from the names and the date.
        editor.findViewById<View>(R.id.tv_invitation_detail_next).performClick()
        assertEquals(View.VISIBLE, editor.findViewById<View>(R.id.ll_invitation_detail_share_main).visibility)
        assertEquals("志偉與淑芬的婚禮邀請函", editor.findViewById<EditText>(R.id.et_invitation_detail_input_share_title).text.toString())
        assertEquals("我們將在2027年06月06日舉辦婚禮，誠摯邀請您前來分享我們的喜悅~",
            editor.findViewById<EditText>(R.id.et_invitation_detail_input_share_descri).text.toString())
        // This ticks the terms box. Without it, saving posts nothing, as checksItsInput shows.
        editor.findViewById<View>(R.id.iv_invitation_detail_check_status_1).performClick()
        editor.findViewById<View>(R.id.tv_invitation_detail_save).performClick()

        // The save reply is asynchronous, so the test waits for the new row to appear before it
        // reads it.
        StubServer.waitFor { StubServer.table("invitations").has("inv3") }
        val saved = StubServer.table("invitations").getJSONObject("inv3")
        // The type comes back as a string and is_done as a number. The picture list holds one
        // entry per picture slot, 0 where nothing was uploaded, just as the upload test's "2003,0"
        // has its first entry filled.
        assertEquals(listOf("1", "志偉", "淑芬", "海景宴會廳", "基隆市中正區範例路8號", "20270606", "1730", "0,0", 1),
            listOf(saved["type"], saved["groom_name"], saved["bride_name"], saved["venue_name"], saved["venue_address"],
                saved["wedding_ymd"], saved["wedding_hi"], saved["m_image_trim_id_list"], saved["is_done"]))
        // The done dialog shows only after the save reply. The latest dialog is polled until it is
        // that one, and it is held in a var so the lambda can set it.
        var done: Dialog? = null
        StubServer.waitFor { done = ShadowDialog.getLatestDialog(); done?.findViewById<View>(R.id.tv_invitation_detail_save_ok_go) != null }
        done!!.findViewById<View>(R.id.tv_invitation_detail_save_ok_go).performClick()
        val list = StubServer.nextScreen(editor)
        assertEquals(ViewMyInvitationTypeActivity::class.java.name, list.component!!.className)
        assertEquals("set_type", list.getStringExtra("flag"))
    }

    /** The gallery as the phone's picker answers: one picture. */
    class Photos : ContentProvider() {
        /**
         * A minimal provider that answers any query with one row whose DATA column is a file path.
         * This lets the editor resolve the picked URI. Insert, delete and update do nothing.
         */
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf(MediaStore.MediaColumns.DATA)).apply { addRow(arrayOf("/sdcard/DCIM/couple.png")) }
        override fun getType(uri: Uri) = "image/png"
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun uploadsAPickedPictureIntoItsSlot() {
        val editor = pickAPictureForSlot7()
        editor.findViewById<View>(R.id.tv_invitation_detail_pic_trim_ok).performClick()

        // The slot's id and its uploading flag are checked together, so the test never reads the
        // slot in the middle of an upload. 2003 is the id the stub server gives this upload, and
        // also the key of its invitation_pics row.
        StubServer.waitFor { editor.itemAdapter.findItem("pic_7").picId == 2003 && !editor.itemAdapter.findItem("pic_7").uploading }
        val pic = StubServer.table("invitation_pics").getJSONObject("2003")
        assertTrue(pic.getString("link").startsWith("/upload/"))
        // After the upload, the first picture entry holds the uploaded id, while the other slot
        // stays 0.
        assertEquals(editor.collectDescriptionJson(), "2003,0")
    }

    /** A picture sent while offline: the network notice's 重試, once back online, puts it into its slot. */
    @Test
    fun aPictureSentOfflineLandsInItsSlotOnRetry() {
        val editor = pickAPictureForSlot7()
        // The current network info is kept so it can be put back. Setting it to null makes the
        // editor see no active network when the picture is sent.
        val manager = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager::class.java)
        val online = manager.activeNetworkInfo
        val network = shadowOf(manager)
        network.setActiveNetworkInfo(null)
        editor.findViewById<View>(R.id.tv_invitation_detail_pic_trim_ok).performClick()

        var notice: Dialog? = null
        // Sending offline brings up the network notice. The test waits until the latest dialog is
        // the one with its retry button.
        StubServer.waitFor { notice = ShadowDialog.getLatestDialog(); notice?.findViewById<View>(R.id.tv_retry) != null }
        // The network is restored before the retry is tapped, so the resend reaches the stub
        // server.
        network.setActiveNetworkInfo(online)
        notice!!.findViewById<View>(R.id.tv_retry).performClick()
        StubServer.waitFor { editor.itemAdapter.findItem("pic_7").picId == 2003 && !editor.itemAdapter.findItem("pic_7").uploading }
    }

    /** The editor of a type-1 invitation, with the gallery's picture picked for pic_7 and its trim panel open. */
    private fun pickAPictureForSlot7(): ViewInvitationDetailActivity {
        // With the storage permission granted, a tap on the empty pic_7 slot starts an ACTION_PICK
        // activity for a result instead of asking for permission.
        val editor = open { putExtra("type", 1) }
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        cell(editor, "pic_7")!!.performClick()
        val pick = shadowOf(editor).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)

        // The URI's authority is the one Photos is registered under, so resolver queries on it
        // reach that provider. The bytes read from the URI are the stub host's image, registered
        // as its input stream.
        val photo = Uri.parse("content://tw.com.lanrizo.test.photos/1")
        Robolectric.setupContentProvider(Photos::class.java, "tw.com.lanrizo.test.photos")
        shadowOf(app.contentResolver).registerInputStream(photo, URL(StubServer.HOST + "/img/couple.png?w=300&h=400").openStream())
        // This hands the URI back as the picker's result. The editor then shows its trim panel,
        // which the wait below confirms before the helper returns.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(photo))
        StubServer.waitFor { editor.findViewById<View>(R.id.ll_invitation_detail_pic_trim_main).visibility == View.VISIBLE }
        return editor
    }

    /** The phone's gallery hands over the picked picture itself (Robolectric's gives every pick a blank 100x100). */
    @Implements(MediaStore.Images.Media::class)
    class Gallery {
        companion object {
            /**
             * Replaces MediaStore.Images.Media.getBitmap so that it decodes the registered stream
             * for the URI. Only the test that names this shadow in its Config uses it.
             */
            @JvmStatic
            @Implementation
            fun getBitmap(resolver: ContentResolver, uri: Uri): Bitmap = BitmapFactory.decodeStream(resolver.openInputStream(uri))
        }
    }

    /** A picked picture of 10 MB or more, as the editor saves it, is turned away with its notice. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the picture encoded for real, so that its file has its true size
    @Config(shadows = [Gallery::class])
    fun aPictureOverTheSizeLimitShowsItsNotice() {
        val editor = open { putExtra("type", 1) }
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        cell(editor, "pic_7")!!.performClick()
        val pick = shadowOf(editor).nextStartedActivityForResult
        // A photo of random pixels, which no encoder makes small
        val random = java.util.Random(7)
        // That is 14,000,000 pixels of seeded noise, so every run gets the same bytes. ORing with
        // 0xff000000 makes each pixel opaque.
        val pixels = IntArray(4000 * 3500) { random.nextInt() or 0xff000000.toInt() }
        val big = java.io.ByteArrayOutputStream()
        // Noise leaves JPEG at quality 100 little to compress, which keeps the encoded picture
        // large for the size check.
        Bitmap.createBitmap(pixels, 4000, 3500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, big)
        val photo = Uri.parse("content://tw.com.lanrizo.test.photos/2")
        Robolectric.setupContentProvider(Photos::class.java, "tw.com.lanrizo.test.photos")
        shadowOf(app.contentResolver).registerInputStream(photo, big.toByteArray().inputStream())
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(photo))

        var notice: Dialog? = null
        // The button has to be attached, not just found, so that a tap sent through the dialog's
        // window can reach it.
        StubServer.waitFor { notice = ShadowDialog.getLatestDialog(); notice?.findViewById<View>(R.id.tv_filesize_error_btn)?.isAttachedToWindow == true }
        val window = notice!!.window!!
        assertNotNull(find(window.decorView, "圖片需小於 10MB，請重新選擇"))
        AccountSteps.tap(window, notice!!.findViewById(R.id.tv_filesize_error_btn))
        // The notice's button closes the notice.
        assertFalse(notice!!.isShowing)
    }

    /** Save and share: pictures still empty are warned of, then the phone's share sheet gets the link. */
    @Test
    fun savesAndSharesAnInvitation() {
        val editor = open { putExtra("type", 2) }
        type(editor, "groom_name", "大明")
        type(editor, "bride_name", "小美")
        type(editor, "venue_name", "森林婚禮會館")
        type(editor, "venue_address", "台中市西區範例街2號")
        cell(editor, "wedding_ymd")!!.performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2027, 4, 1) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        cell(editor, "wedding_hi")!!.performClick()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(12, 0) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        editor.findViewById<View>(R.id.tv_invitation_detail_next).performClick()
        editor.findViewById<View>(R.id.iv_invitation_detail_check_status_1).performClick()
        editor.findViewById<View>(R.id.tv_invitation_detail_save_and_share).performClick()

        // The warning comes up straight from the click, before anything is saved, which is why
        // inv3 is still missing here.
        val warning = ShadowDialog.getLatestDialog()
        assertNotNull(warning.findViewById<View>(R.id.tv_invitation_save_and_share_check_msg))
        assertFalse(StubServer.table("invitations").has("inv3"))
        // Dismissing the warning lets the save go ahead and starts the share chooser.
        warning.dismiss()
        val chooser = StubServer.nextScreen(editor)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text is the description, then " \n ", then the invitation's web link with its
        // new id.
        assertEquals("我們將在2027年05月01日舉辦婚禮，誠摯邀請您前來分享我們的喜悅~ \n " + StubServer.HOST + "/web/invitation?id=inv3",
            send.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals(1, StubServer.table("invitations").getJSONObject("inv3").getInt("is_shared"))

        // The chooser's result is sent back to the editor. If no activity was started for a
        // result, the chooser intent is used instead. The result brings up the dialog whose button
        // opens the list in guide mode.
        shadowOf(editor).receiveResult(shadowOf(editor).nextStartedActivityForResult?.intent ?: chooser, Activity.RESULT_OK, null)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_invitation_detail_save_and_share_ok_go).performClick()
        val list = StubServer.nextScreen(editor)
        assertEquals(ViewMyInvitationTypeActivity::class.java.name, list.component!!.className)
        assertEquals(1, list.getIntExtra("is_guide", 0))
    }

    /** Leaving with changes offers a draft save; without changes it just leaves. */
    @Test
    fun leavingWithChangesSavesADraft() {
        // An existing invitation with one changed slot: back offers a draft save, and the draft is
        // stored with is_done 0 before the editor finishes.
        val editor = open { putExtra("invitation_id", "inv2") }
        type(editor, "venue_name", "湖畔餐廳")
        editor.findViewById<View>(R.id.iv_back).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_invitation_detail_back_save_tmp).performClick()
        StubServer.waitFor { StubServer.table("invitations").getJSONObject("inv2").getString("venue_name") == "湖畔餐廳" }
        assertEquals(0, StubServer.table("invitations").getJSONObject("inv2").getInt("is_done"))
        StubServer.waitFor { editor.isFinishing }

        // With nothing changed, back finishes the editor at once, with no dialog.
        val unchanged = open { putExtra("invitation_id", "inv1") }
        unchanged.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(unchanged.isFinishing)
    }

    @Test
    fun deletesAnInvitation() {
        val editor = open { putExtra("invitation_id", "inv2") }
        // The dot button opens a menu dialog. Its delete entry removes the row on the server and
        // then the editor finishes.
        editor.findViewById<View>(R.id.tv_dot_fun).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_invitation_detail_del_menu_set_del).performClick()
        StubServer.waitFor { !StubServer.table("invitations").has("inv2") }
        StubServer.waitFor { editor.isFinishing }
    }

    /** The editor's input checks: the slot length limit, the missing texts before "next", the terms before saving. */
    @Test
    fun checksItsInput() {
        val editor = open { putExtra("type", 2) }
        cell(editor, "groom_name")!!.performClick()
        val input = editor.findViewById<EditText>(R.id.et_invitation_detail_input_descri)
        val size = editor.findViewById<TextView>(R.id.tv_invitation_detail_input_size_title)
        input.setText("志偉")
        // The counter reads "typed/limit", so the limit is taken from it after two characters are
        // typed, and no fixed number is assumed.
        val limit = size.text.toString().substringAfter("/").toInt()
        assertEquals("2/$limit", size.text.toString())
        // A text one character over the limit leaves the input as it was, as the next asserts
        // check.
        input.setText("志".repeat(limit + 1))
        assertEquals("志偉", input.text.toString())
        assertEquals("$limit/$limit", size.text.toString())
        editor.findViewById<View>(R.id.tv_invitation_detail_input_ok).performClick()
        ShadowLooper.idleMainLooper()
        assertNotNull(find(cell(editor, "groom_name")!!, "志偉"))

        // The bride, the date, the time and the venue are still the template's placeholders.
        editor.findViewById<View>(R.id.tv_invitation_detail_next).performClick()
        // With slots still at their placeholders, next shows the check-input dialog and the share
        // page stays hidden.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_invitation_detail_check_input_main))
        assertEquals(View.GONE, editor.findViewById<View>(R.id.ll_invitation_detail_share_main).visibility)

        // Saving without ticking the terms posts nothing.
        editor.findViewById<View>(R.id.tv_invitation_detail_save).performClick()
        // Gives any request the save might send time to reach the stub server before the tables
        // are checked.
        StubServer.waitFor(2) { true }
        assertFalse(StubServer.table("invitations").has("inv3"))
        assertTrue(StubServer.table("invitations").has("inv2"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the words measured, so that a finger finds the link's place in them
    fun theInvitationNoticeOpensItsPage() {
        val editor = open { putExtra("invitation_id", "inv1") }
        AccountSteps.tap(editor, R.id.tv_invitation_detail_next)
        val terms = editor.findViewById<TextView>(R.id.tv_invitation_detail_check_status_str)
        // The terms stand at the foot of the share page: a person scrolls down to them
        (terms.parent.parent.parent as android.widget.ScrollView).scrollTo(0, (terms.parent as View).bottom)
        // Tapping one character into the phrase puts the finger inside the link span rather than
        // on its first edge.
        tapCharacter(editor, terms.id, terms.text.indexOf("電子喜帖權益通知") + 1)
        // The page opened must be the app's invitation_use_link string, and the stub server's page
        // must carry that heading.
        assertOpensSitePage(StubServer.nextScreen(editor), editor.getString(R.string.invitation_use_link), "<h1>電子喜帖權益通知</h1>")
    }
}
