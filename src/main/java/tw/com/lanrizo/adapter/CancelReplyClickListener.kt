/*
 * Handles a click that cancels a reply in the chat message list. It acts only when the shared
 * reading state's leftPadding is zero: it logs an analytics event, then asks the matchmaking
 * repository to update the second reply status. The result callback shows a success or failure
 * toast, and on success it reloads the screen's presenter.
 */
package tw.com.lanrizo.adapter

import android.os.Bundle
import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.itemcount.MatchmakingActiveRepo
import tw.com.lanrizo.model.ReadingState
import tw.com.lanrizo.presenter.PresenterMsgDetailV2Impl
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools
import tw.com.lanrizo.view.ViewMsgDetailV2Activity

/**
 * 取消回覆
 */
class CancelReplyClickListener(private val readingStateRef: Ref.ObjectRef<*>, private val adapter: ChatMessageAdapter,
                               private val position: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The reference is read at click time, so it must hold a ReadingState by then or the cast
        // throws.
        if ((readingStateRef.element as ReadingState).leftPadding == 0) {
        val bundle = Bundle()
        ServerApi.logEventWithBundle("msg_detail", "matchmaking_active_reply_cancel",
                bundle, NoOpCallback6)
        val matchmakingActiveRepo=MatchmakingActiveRepo()
        // rightPadding from the same reading state, together with the adapter's title, is what the
        // repository updates.
        matchmakingActiveRepo.setSecondReplyStatus((readingStateRef.element as ReadingState).rightPadding,adapter.title){value->
            //回呼
            if(value)
            {
                // On success, the reload below assumes the adapter's screen is a
                // ViewMsgDetailV2Activity whose presenter is a PresenterMsgDetailV2Impl.
                ToastTools.helper.showToast("回覆報價完成！")
                ((adapter.act as ViewMsgDetailV2Activity).presenter as PresenterMsgDetailV2Impl).reloadData()
            }else
            {
                ToastTools.helper.showToast("回覆報價失敗！")
            }
        }
        }
    }
}

// The adapter's screen, as the reply listeners name it.
private val ChatMessageAdapter.act get() = activity
