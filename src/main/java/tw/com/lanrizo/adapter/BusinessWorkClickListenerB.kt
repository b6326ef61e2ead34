/*
 * On a click, passes the price of one ProductSection item to the adapter's showPicPanel.
 */
package tw.com.lanrizo.adapter

import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.ProductSection

class BusinessWorkClickListenerB(
    private val itemIndex: Ref.IntRef,
    private val adapter: BusinessWorksListAdapter,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The IntRef is read at click time, so its latest value picks the item; with no itemMap
        // entry for it the !! throws.
        val item = (adapter.items[position] as ProductSection).itemMap[itemIndex.element]
        adapter.showPicPanel(item!!.price)
    }
}
