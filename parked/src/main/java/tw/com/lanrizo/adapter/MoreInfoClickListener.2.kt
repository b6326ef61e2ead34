package tw.com.lanrizo.adapter

import android.os.Bundle
import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.ReadingState as ItemMsgDetailV2
import tw.com.lanrizo.model.StudioItem
import tw.com.lanrizo.util.ServerApi

internal class MoreInfoClickListener(
    private val item: Ref.ObjectRef<Any>,
    private val adapter: ChatMessageAdapter,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        val bundle = Bundle()
        // The event is sent with an empty bundle and a no-op callback before the panel is shown.
        ServerApi.logEventWithBundle("msg_detail", "matchmaking_active_more_info", bundle) { }
        val detail = StudioItem()
        // item.element must be an ItemMsgDetailV2 at click time.
        detail.setDetail((item.element as ItemMsgDetailV2).getRightPadding())
        adapter.showActiveMoreInfo(detail)
    }
}
