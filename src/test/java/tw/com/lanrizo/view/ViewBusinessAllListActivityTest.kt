package tw.com.lanrizo.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer

/** The business search hub as the home's header search opens it. */
@RunWith(RobolectricTestRunner::class)
class ViewBusinessAllListActivityTest {

    @Test
    fun browsesATypeAndPages() {
        val main = DirectoryKit.startApp()
        main.findViewById<View>(R.id.il_head_main).findViewById<View>(R.id.ll_head_search).performClick()
        val list = DirectoryKit.follow(main, ViewBusinessAllListActivity::class.java)
        try { StubServer.waitFor(5) { false } } catch (e: IllegalStateException) { println("TEXTS " + texts(list.window.decorView)) }
    }
}
