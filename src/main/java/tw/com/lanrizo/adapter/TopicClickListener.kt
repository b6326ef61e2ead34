/*
 * Click listener that asks the adapter to open the detail screen for the boxed message, passing an
 * empty completion callback.
 */
package tw.com.lanrizo.adapter

import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.ReadingState as ItemMsgDetailV2

internal class TopicClickListener(
    private val item: Ref.ObjectRef<Any>,
    private val adapter: ChatMessageAdapter,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.openDetailActivity(
            item.element as ItemMsgDetailV2
        ) { }
    }
}
