/*
 * Replies to a quote when the row's leftPadding is 0, logging an analytics event first. The
 * repository reports success as a boolean; either way a toast is shown, and on success the
 * messages are reloaded through the presenter.
 */
package tw.com.lanrizo.adapter

import android.os.Bundle
import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.ReadingState
import tw.com.lanrizo.presenter.PresenterMsgDetailV2Impl
import tw.com.lanrizo.itemcount.MatchmakingActiveRepo
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools
import tw.com.lanrizo.view.ViewMsgDetailV2Activity

// 回覆報價的點擊監聽器
class ReplyQuoteClickListener(private val item: Ref.ObjectRef<ReadingState>, private val adapter: ChatMessageAdapter, private val position: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Any other leftPadding value makes the tap do nothing.
        if (item.element.leftPadding == 0) {
            val params = Bundle()
            ServerApi.logEventWithBundle("msg_detail", "matchmaking_active_reply_ok", params) { }
            // The row's rightPadding and the adapter's title are what the reply is sent for.
            MatchmakingActiveRepo().setReplyStatus(item.element.rightPadding, adapter.title) {
                if (it){
                    ToastTools.helper.showToast("回覆報價完成！")
                    ((adapter.activity as ViewMsgDetailV2Activity).presenter as PresenterMsgDetailV2Impl).reloadData()
                } else {
                    ToastTools.helper.showToast("回覆報價失敗！")
                }
            }
        }
    }
}
