/*
 * Sends a reservation check for the row's toolbar value when the yes button is tapped, using the
 * button's tag as a busy flag where 0 means idle and 1 means a request is in flight. When the
 * presenter calls back, the button is reset, a toast reports the outcome and success reloads the
 * messages.
 */
package tw.com.lanrizo.adapter

import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.holder.LeftDescri13ViewHolder
import tw.com.lanrizo.model.ReadingState
import tw.com.lanrizo.presenter.PresenterMsgDetailV2Impl
import tw.com.lanrizo.util.ToastTools
import tw.com.lanrizo.view.ViewMsgDetailV2Activity

/**
 * 點擊「是」按鈕送出請求，完成後還原按鈕並重新載入訊息
 */
class SendClickListener(private val holder: LeftDescri13ViewHolder, private val itemRef: Ref.ObjectRef<ReadingState>, private val adapter: ChatMessageAdapter, private val position: Int) :View.OnClickListener {

    override fun onClick(v: View?) {
        // Taps while the tag is 1 are ignored, so repeated taps send one request; a tag that was
        // never set to 0 also blocks sending.
        if (holder.getYesBtn.tag == 0){
            holder.getYesBtn.text = "送出中.."
            holder.getYesBtn.tag = 1
            ((adapter.activity as ViewMsgDetailV2Activity).presenter as PresenterMsgDetailV2Impl).checkReservation(itemRef.element.toolbar){
                holder.getYesBtn.tag = 0
                // The label returns to the row's sidebar text, not to whatever it showed before
                // "送出中..".
                holder.getYesBtn.text = itemRef.element.sidebar
                if (it){
                    ToastTools.helper.showToast("${itemRef.element.sidebar} 完成！")
                    ((adapter.activity as ViewMsgDetailV2Activity).presenter as PresenterMsgDetailV2Impl).reloadData()
                } else {
                    ToastTools.helper.showToast("操作失敗")
                }
            }
        }
    }

}
