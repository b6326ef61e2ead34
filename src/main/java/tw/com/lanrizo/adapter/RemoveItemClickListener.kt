/*
 * Removes the tapped row from the adapter's list, redraws the list and passes the row's extras to
 * the presenter's sendToTargetIds.
 */
package tw.com.lanrizo.adapter

import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.ReadingState
import tw.com.lanrizo.presenter.PresenterMsgDetailV2Impl
import tw.com.lanrizo.view.ViewMsgDetailV2Activity

// 點擊後將該項目從資料列中移除，並把它附帶的資料交給 presenter
class RemoveItemClickListener(private val item: Ref.ObjectRef<ReadingState>, private val adapter: ChatMessageAdapter, private val position: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        val extras = item.element.extras
        // This is a bounds check on a possibly stale position: with 3 items, position 3 is
        // skipped, yet the list is still redrawn and the extras still sent.
        if (adapter.items.size - 1 >= position){
            adapter.items.removeAt(position)
        }
        adapter.notifyDataChanged()
        ((adapter.activity as ViewMsgDetailV2Activity).presenter as PresenterMsgDetailV2Impl).sendToTargetIds(extras)
    }
}

// The rows changed: the list is drawn again.
private fun ChatMessageAdapter.notifyDataChanged() = notifyDataSetChanged()
