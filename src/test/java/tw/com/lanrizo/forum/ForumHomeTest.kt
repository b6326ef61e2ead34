package tw.com.lanrizo.forum

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.view.ViewMainTabActivity

/** The forum's post list: the raiders tab's second page, as a forum link opens the main tab (nav_tab). */
@RunWith(RobolectricTestRunner::class)
class ForumHomeTest {

    @Before
    fun setUp() {
        Forum.reset()
        Forum.login()
    }

    private fun chip(v: View, text: String): TextView? = when {
        v is TextView && v.id == R.id.tv_raiders_head_type_def && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { chip(v.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    @Test
    fun listsPostsAndFiltersByType() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ViewMainTabActivity::class.java).putExtra("nav_tab", R.id.navigation_raiders)
        val main = StubServer.open(ViewMainTabActivity::class.java, intent)
        StubServer.waitFor { ActivityAppCompat.currentFragmentLayoutId() == R.layout.act_raiders_list_fragment }
        val pager = main.findViewById<ViewPager>(R.id.vp_raiders_list)
        pager.currentItem = 1
        val page = pager.getChildAt(1).let { p -> (0 until pager.childCount).map { pager.getChildAt(it) }.first { chip(it, "心情分享") != null } }
        Forum.row(page, R.id.tv_post_subject_descri_text_show, "婚禮倒數三個月該做什麼？")
        chip(page, "心情分享")!!.performClick()
        Forum.row(page, R.id.tv_post_subject_descri_text_show, "終於拍完婚紗了！")
        StubServer.waitFor { Forum.lastCall("post-subject_items").contains("post_type=2") }
    }
}
