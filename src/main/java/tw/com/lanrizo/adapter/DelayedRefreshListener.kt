/*
 * Handles a pull-to-refresh on the business list by keeping the spinner showing, then asking the
 * adapter to reset the item at the given position after a short pause.
 */
package tw.com.lanrizo.adapter

import android.os.Handler
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlin.jvm.internal.Ref.ObjectRef
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.scrollview.VerticalSwipeRefreshLayout

/**
 * 延遲刷新
 */
internal class DelayedRefreshListener(private val rootView: View, private val adapter:BusinessAllListAdapter, private val position:Int,
                                      private val cOne:ObjectRef<String>, private val cTwo:ObjectRef<String>
                                      , private val cThree:ObjectRef<String>, private val cFour:ObjectRef<String>
                                      , private val cFive:ObjectRef<String>, private val cSix:ObjectRef<String>) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {

        // Turns the spinner on explicitly so it stays visible during the delay below.
        rootView.findViewById<VerticalSwipeRefreshLayout>(ResourceIds.ViewIds.srl_business_all_list).isRefreshing = true
        // Handler() binds to the calling thread's looper, so the reset runs on that thread about
        // 400 ms later.
        Handler().postDelayed(object : Runnable {

            override fun run() {
                adapter.resetItem(position)

            }
        }, 400)
    }
}
