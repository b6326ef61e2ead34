package tw.com.lanrizo.view

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import tw.com.lanrizo.PlansSupport
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer

/** The wedding to-do list (my-todo_list_items) as the task center's "go" opens it: types, ticks, an item. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class ViewTodolistListActivityTest {

    @Before
    fun login() = PlansSupport.loginBride()

    /** The list's row that shows [title]. */
    private fun row(list: RecyclerView, title: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.first { PlansSupport.withText(it, title) != null }

    @Test
    fun listsByTypeTicksUnticksAndOpensAnItem() {
        val screen = StubServer.open(ViewTodolistListActivity::class.java, Intent())
        val list = screen.findViewById<RecyclerView>(R.id.rv_todolist_list)
        PlansSupport.waitText(list, "寄喜帖")
        val texts = PlansSupport.texts(list)
        // Types in their order, each with its to-dos; the first type has two, one of them done
        assertEquals(texts.toString(), listOf("婚禮前半年", "婚禮前三個月", "婚禮前一個月"), texts.filter { it.startsWith("婚禮前") })
        assert(texts.indexOf("拍婚紗照") in texts.indexOf("婚禮前半年")..texts.indexOf("婚禮前三個月"))

        row(list, "拍婚紗照").findViewById<View>(R.id.iv_todolist_list_status_1).performClick()
        StubServer.waitFor { StubServer.table("todos").getJSONObject("tds2").getInt("status") == 2 }
        // The tick completes the to-do task: its reward shows as a toast (my_task-get_feedback_task)
        StubServer.waitFor { ShadowToast.getLatestToast()?.view?.let { PlansSupport.withText(it, "+5M幣") } != null }
        row(list, "拍婚紗照").findViewById<View>(R.id.iv_todolist_list_status_2).performClick()
        StubServer.waitFor { StubServer.table("todos").getJSONObject("tds2").getInt("status") == 1 }

        row(list, "寄喜帖").performClick()
        val next = StubServer.nextScreen(screen)
        assertEquals("tds3", next.getStringExtra("target_todolist_id"))
        val info = StubServer.open(ViewTodolistInfoActivity::class.java, next)
        val title = info.findViewById<EditText>(R.id.et_todolist_info_title)
        StubServer.waitFor { title.text.toString() == "寄喜帖" }
        assertEquals("電子喜帖也要寄", info.findViewById<EditText>(R.id.et_todolist_info_descri).text.toString())
    }

    /**
     * A member adds a to-do by finger: the list shows no login button, a type's add opens the form,
     * whose send button shows only with a title; sent, the to-do shows under that type.
     */
    @Test
    fun addsATodoByFinger() {
        val controller = Robolectric.buildActivity(ViewTodolistListActivity::class.java, Intent()).setup()
        val screen = controller.get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_todolist_list)
        PlansSupport.waitText(list, "寄喜帖")
        assertEquals(View.GONE, screen.findViewById<View>(R.id.ll_not_login).visibility)
        AccountSteps.tap(screen, R.id.tv_todolist_list_type_top_add)
        val next = StubServer.nextScreen(screen)
        controller.pause()
        val info = StubServer.open(ViewTodolistInfoActivity::class.java, next)
        StubServer.waitFor { info.findViewById<View>(R.id.fl_todolist_info_main).visibility == View.VISIBLE }
        assertEquals(View.GONE, info.findViewById<View>(R.id.bt_todolist_info_send).visibility)
        AccountSteps.tap(info, R.id.et_todolist_info_title)
        info.findViewById<EditText>(R.id.et_todolist_info_title).setText("試菜")
        AccountSteps.tap(info, R.id.bt_todolist_info_send)
        StubServer.waitFor { info.isFinishing }
        controller.resume()
        PlansSupport.waitText(list, "試菜")
        val texts = PlansSupport.texts(list)
        assert(texts.indexOf("試菜") in texts.indexOf("婚禮前半年")..texts.indexOf("婚禮前三個月")) { texts.toString() }
    }

    /** Pulling down reloads the list, and its spinner stops once the list is back. */
    @Test
    fun pullToRefreshStopsItsSpinner() {
        val screen = StubServer.open(ViewTodolistListActivity::class.java, Intent())
        PlansSupport.waitText(screen.findViewById(R.id.rv_todolist_list), "寄喜帖")
        val refresh = screen.findViewById<SwipeRefreshLayout>(R.id.srl_todolist_list)
        val onRefresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh)
        (onRefresh as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        StubServer.waitFor { !refresh.isRefreshing }
    }

    /** A to-do's description changed and not sent: back asks before leaving. */
    @Test
    fun backAsksBeforeDroppingAnEditedDescription() {
        val info = StubServer.open(ViewTodolistInfoActivity::class.java, Intent().putExtra("target_todolist_id", "tds3"))
        val descri = info.findViewById<EditText>(R.id.et_todolist_info_descri)
        StubServer.waitFor { descri.text.toString() == "電子喜帖也要寄" }
        descri.setText("電子喜帖也要寄給同事")
        AccountSteps.tap(info, R.id.ll_todolist_info_back)
        assertFalse(info.isFinishing)
        assertEquals("您的清單尚未送出", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.text_save_check_msg).text.toString())
    }
}
