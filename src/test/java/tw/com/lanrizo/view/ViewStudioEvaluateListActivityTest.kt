/*
 * Drives the studio review screens under Robolectric against StubServer. Each test resets the stub
 * and logs in first. It then opens a screen from an Intent carrying target_id, target_name and
 * target_pic_link, and reads or taps its views. Results are checked through the next Intent a
 * screen started or the rows StubServer.table returns. The writing test follows one path: list,
 * add form, gallery pick, picture uploads, then send, and it compares the stored review with the
 * uploaded pictures' links.
 */
package tw.com.lanrizo.view

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer

/** A studio's reviews as Navigator.openStudioEvaluateList opens them, and writing one. */
@RunWith(RobolectricTestRunner::class)
class ViewStudioEvaluateListActivityTest {

    @Before
    fun reset() {
        // The stub is reset before the login, so the login is made on reset data and no test reads
        // rows another test wrote.
        StubServer.reset()
        StudioTestSupport.login()
    }

    /**
     * Studio 5001 is the one whose list title below reads 25 reviews; the picture link extra is
     * passed empty.
     */
    private fun openList(): ViewStudioEvaluateListActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ViewStudioEvaluateListActivity::class.java)
            .putExtra("target_id", "5001").putExtra("target_name", "光影婚紗攝影").putExtra("target_pic_link", "")
        return StubServer.open(ViewStudioEvaluateListActivity::class.java, intent)
    }

    /**
     * The review count shows in the shared head's title, so tests wait on this text to know the
     * first answer is in.
     */
    private fun title(list: ViewStudioEvaluateListActivity) =
        list.findViewById<View>(R.id.il_head_main).findViewById<TextView>(R.id.tv_head_title).text.toString()

    @Test
    fun listsReviewsPageByPage() {
        val list = openList()
        // At first only a first page of rows is in. The test waits for at least 20 rows, then
        // scrolls to the end so the list asks for more.
        StubServer.waitFor { title(list) == "25筆評價" }
        val rows = list.findViewById<ListView>(R.id.lv_studio_evaluate_list)
        StubServer.waitFor { rows.adapter != null && rows.adapter.count >= 20 }
        StudioTestSupport.scrollToEnd(rows)
        // The adapter count includes header and footer rows, so they are taken off: 27 with one
        // header and one footer gives the 25 reviews.
        StubServer.waitFor { rows.adapter.count - rows.headerViewsCount - rows.footerViewsCount == 25 }
    }

    /** A review with four pictures shows three and its 看更多, which a finger taps to open the whole review. */
    @Test
    fun aReviewWithMorePicturesOpensByItsMore() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ViewStudioEvaluateListActivity::class.java)
            .putExtra("target_id", "5002").putExtra("target_name", "晨曦婚紗").putExtra("target_pic_link", "")
        val list = StubServer.open(ViewStudioEvaluateListActivity::class.java, intent)
        StubServer.waitFor { title(list) == "1筆評價" }
        val rows = list.findViewById<ListView>(R.id.lv_studio_evaluate_list)
        // Studio 5002 has a single review, which is counted here without headers and footers.
        StubServer.waitFor { rows.adapter != null && rows.adapter.count - rows.headerViewsCount - rows.footerViewsCount == 1 }
        // setSelection scrolls the first review row, the one after the headers, into view. The
        // layout pass then gives the children a size, so getChildAt can reach the row and the tap
        // can land on it.
        rows.setSelection(rows.headerViewsCount)
        AccountSteps.layOut(list.window)
        // single() fails if no laid-out row holds tv_evaluate_open, or if more than one does.
        val more = (0 until rows.childCount).mapNotNull { rows.getChildAt(it).findViewById<TextView>(R.id.tv_evaluate_open) }.single()
        assertEquals("看更多", more.text.toString())
        // Scrolls so the whole link is on screen before the finger comes down.
        more.requestRectangleOnScreen(android.graphics.Rect(0, 0, more.width, more.height), true)
        AccountSteps.tap(list.window, more)
        val review = StubServer.nextScreen(list)
        assertEquals(ViewStudioEvaluateActivity::class.java.name, review.component!!.className)
        // r201 is the review's id in the stub; it travels to the review screen as target_r_id.
        assertEquals("r201", review.getStringExtra("target_r_id"))
    }

    /** The form opens with four stars chosen, under the tip of four stars. */
    @Test
    fun theFormOpensWithTheTipOfItsFourStars() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ViewStudioAddEvaluateActivity::class.java)
            .putExtra("target_id", "5001").putExtra("target_name", "光影婚紗攝影").putExtra("target_pic_link", "")
        val form = StubServer.open(ViewStudioAddEvaluateActivity::class.java, intent)
        // The tip is read right after open with no wait, so it has to be set while the form is
        // created, not after any answer comes back.
        assertEquals("很好", form.findViewById<TextView>(R.id.tv_add_evaluate_star_tips).text.toString())
    }

    @Test
    fun writesAReviewWithStarsTextAndPhotos() {
        val list = openList()
        StubServer.waitFor { title(list) == "25筆評價" }
        // No review of hers yet: the head offers the add
        AccountSteps.tap(list, R.id.ll_add_evaluate)
        val next = StubServer.nextScreen(list)
        assertEquals(ViewStudioAddEvaluateActivity::class.java.name, next.component!!.className)
        // nextScreen only hands back the Intent; the form is opened from it so its own creation
        // runs.
        val form = StubServer.open(ViewStudioAddEvaluateActivity::class.java, next)
        val send = form.findViewById<View>(R.id.il_head_main).findViewById<View>(R.id.ll_add_evaluate_send)

        // The five stars and the photo button show at a size a finger can tap
        val taps = listOf(R.id.iv_add_evaluate_star_1, R.id.iv_add_evaluate_star_2, R.id.iv_add_evaluate_star_3,
            R.id.iv_add_evaluate_star_4, R.id.iv_add_evaluate_star_5, R.id.iv_add_evaluate_pic).map { form.findViewById<View>(it) }
        // Waits until each of the six views has both a width and a height above zero.
        StubServer.waitFor { taps.all { it.width > 0 && it.height > 0 } }

        // The form's own check: no text, no request
        send.performClick()
        // The toast is read at once after the click, with nothing waited on.
        assertEquals("請輸入評價內容", ShadowToast.getTextOfLatestToast())

        // Two photos from the gallery: each gets a slot showing the id its upload was given
        val pictures = listOf(1, 2).map { Uri.parse("content://media/external/images/media/$it") }
        for (picture in pictures) {
            // Each Uri gets its own 40×30 PNG stream on the shadow content resolver, so the form
            // reads real image bytes for both pictures.
            val png = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerInputStream(picture, png.toByteArray().inputStream())
        }
        // The read permission is granted before the picture button is clicked; the next activity
        // started for a result must then be an ACTION_PICK.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE)
        form.findViewById<View>(R.id.iv_add_evaluate_pic).performClick()
        val pick = shadowOf(form).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // Both pictures return in one ClipData: the first as its raw item and the second added to
        // it.
        val result = Intent().also { it.clipData = ClipData.newRawUri("", pictures[0]).apply { addItem(ClipData.Item(pictures[1])) } }
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, result)
        val slots = form.findViewById<LinearLayout>(R.id.ll_add_evaluate_pic_item_list)
        fun imageId(slot: Int) = slots.getChildAt(slot).findViewById<TextView>(R.id.tv_item_add_evaluate_pic_m_image_id).text.toString()
        // Two slots that each show an image id mean both uploads were answered.
        StubServer.waitFor { slots.childCount == 2 && imageId(0) != "" && imageId(1) != "" }
        val uploads = StubServer.table("evaluate_images")
        // The keys of evaluate_images are the upload ids, so matching the sets shows each upload
        // has a slot and each slot has an upload.
        assertEquals(setOf(imageId(0), imageId(1)), uploads.keys().asSequence().toSet())

        form.findViewById<View>(R.id.iv_add_evaluate_star_5).performClick()
        form.findViewById<EditText>(R.id.et_add_evaluate_title).setText("婚紗照很美")
        form.findViewById<EditText>(R.id.et_add_evaluate_descri).setText("每一張都很喜歡")
        AccountSteps.tap(form, R.id.ll_add_evaluate_send)
        StubServer.waitFor { form.findViewById<View>(R.id.ll_add_evaluate_ok_show).visibility == View.VISIBLE }
        // The stored review is picked out by author m9001, the member id the stub uses for this
        // login; first() throws if no row has it.
        val row = StubServer.table("studio_evaluates").let { t -> t.keys().asSequence().map { t.getJSONObject(it) }.first { it.optString("author") == "m9001" } }
        // star is compared as text, so a stored number 5 and a string "5" both pass.
        assertEquals("5", row.get("star").toString())
        assertEquals("每一張都很喜歡", row.getString("descri"))
        // The review's pics hold each upload's pic_link, not its id. So the slot ids are mapped
        // through the uploads table, and the two sets are compared without regard to order.
        assertEquals(setOf(imageId(0), imageId(1)).map { uploads.getJSONObject(it).getString("pic_link") }.toSet(),
            row.getJSONArray("pics").let { pics -> (0 until pics.length()).map { pics.getString(it) }.toSet() })
    }
}
