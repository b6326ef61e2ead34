package tw.com.lanrizo.view

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer

/** The studio list as the venue tab's header search opens it. */
@RunWith(RobolectricTestRunner::class)
class ViewBusinessStudioListActivityTest {

    @Test
    fun listsTheTypesStudiosAndARowOpensTheStudio() {
        val main = DirectoryKit.startApp()
        main.findViewById<View>(R.id.ll_nav_bt2004_home).performClick()
        StubServer.waitFor { main.getBt2004HomeFragment().view != null }
        main.getBt2004HomeFragment().view!!.findViewById<View>(R.id.il_head_main).findViewById<View>(R.id.ll_head_search).performClick()
        val list = DirectoryKit.follow(main, ViewBusinessStudioListActivity::class.java)
        // It opens on its search: a keyword lists the venues that match.
        val field = list.findViewById<EditText>(R.id.et_head_search_key_search)
        field.setText("花園")
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        val rv = list.findViewById<RecyclerView>(R.id.rv_business_studio_list)
        var row: View? = null
        StubServer.waitFor {
            // The list's header (the result count) comes first; the row is the next.
            if ((rv.adapter?.itemCount ?: 0) > 1) rv.scrollToPosition(1)
            row = (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { texts(it).contains("花園婚宴會館") }
            row != null
        }
        row!!.findViewById<View>(R.id.ll_business_studio_list_main).performClick()
        val next = shadowOf(list).nextStartedActivity
        assertEquals(ViewStudioHomeActivity::class.java.name, next.component!!.className)
        assertEquals("5003", next.getStringExtra("target_id"))
    }
}
