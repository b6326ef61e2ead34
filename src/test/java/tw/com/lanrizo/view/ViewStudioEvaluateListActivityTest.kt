package tw.com.lanrizo.view

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer

/** A studio's reviews as Navigator.openStudioEvaluateList opens them, and writing one. */
@RunWith(RobolectricTestRunner::class)
class ViewStudioEvaluateListActivityTest {

    @Before
    fun reset() {
        StubServer.reset()
        StudioTestSupport.login()
        StudioTestSupport.incSettings()
    }

    private fun openList(): ViewStudioEvaluateListActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ViewStudioEvaluateListActivity::class.java)
            .putExtra("target_id", "5001").putExtra("target_name", "光影婚紗攝影").putExtra("target_pic_link", "")
        return StubServer.open(ViewStudioEvaluateListActivity::class.java, intent)
    }

    private fun title(list: ViewStudioEvaluateListActivity) =
        list.findViewById<View>(R.id.il_head_main).findViewById<TextView>(R.id.tv_head_title).text.toString()

    @Test
    fun listsReviewsPageByPage() {
        val list = openList()
        StubServer.waitFor { title(list) == "25筆評價" }
        val rows = list.findViewById<ListView>(R.id.lv_studio_evaluate_list)
        StubServer.waitFor { rows.adapter != null && rows.adapter.count >= 20 }
        StudioTestSupport.scrollToEnd(rows)
        StubServer.waitFor { rows.adapter.count - rows.headerViewsCount - rows.footerViewsCount == 25 }
    }

    @Test
    fun writesAReviewWithStarsAndText() {
        val list = openList()
        StubServer.waitFor { title(list) == "25筆評價" }
        list.findViewById<View>(R.id.il_head_main).findViewById<View>(R.id.ll_add_evaluate).performClick()
        val next = StubServer.nextScreen(list)
        assertEquals(ViewStudioAddEvaluateActivity::class.java.name, next.component!!.className)
        val form = StubServer.open(ViewStudioAddEvaluateActivity::class.java, next)
        val send = form.findViewById<View>(R.id.il_head_main).findViewById<View>(R.id.ll_add_evaluate_send)

        // The form's own check: no text, no request
        send.performClick()
        assertEquals("請輸入評價內容", ShadowToast.getTextOfLatestToast())

        form.findViewById<View>(R.id.iv_add_evaluate_star_5).performClick()
        form.findViewById<EditText>(R.id.et_add_evaluate_title).setText("婚紗照很美")
        form.findViewById<EditText>(R.id.et_add_evaluate_descri).setText("每一張都很喜歡")
        send.performClick()
        StubServer.waitFor { form.findViewById<View>(R.id.ll_add_evaluate_ok_show).visibility == View.VISIBLE }
        val row = StubServer.table("studio_evaluates").getJSONObject("r1")
        assertEquals("5", row.get("star").toString())
        assertEquals("每一張都很喜歡", row.getString("descri"))
        assertEquals("m9001", row.getString("author"))
    }
}
