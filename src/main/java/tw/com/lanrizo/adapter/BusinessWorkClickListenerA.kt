package tw.com.lanrizo.adapter

import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.ProductSection

class BusinessWorkClickListenerA(
    private val itemIndex: Ref.IntRef,
    private val adapter: BusinessWorksListAdapter,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        val me = this
        // The index is read at click time, and a missing itemMap entry throws below.
        val item = (me.adapter.items[me.position] as ProductSection).itemMap[me.itemIndex.element]
        me.adapter.showPicPanel(item!!.price)
    }
}
