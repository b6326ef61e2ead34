/*
 * Handles a tap on a matchmaking answer's "more info" control. It logs an analytics event with an
 * empty bundle, then asks the adapter to show details for a new StudioItem that carries the row's
 * rightPadding.
 */
package tw.com.lanrizo.adapter

import android.os.Bundle
import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.ReadingState
import tw.com.lanrizo.model.StudioItem
import tw.com.lanrizo.util.ServerApi

// 查看更多的點擊監聽器
class ActiveMoreInfoClickListener(private val item: Ref.ObjectRef<ReadingState>, private val adapter: ChatMessageAdapter, private val position: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        val params = Bundle()
        // The empty callback means the logging result does not affect the tap.
        ServerApi.logEventWithBundle("msg_detail", "matchmaking_active_more_info", params) { }
        // The answer's id (kept in rightPadding) names the answer showActiveMoreInfo loads.
        adapter.showActiveMoreInfo(StudioItem().apply {
            rightPadding = item.element.rightPadding
            setId(item.element.rightPadding)
        })
    }
}
