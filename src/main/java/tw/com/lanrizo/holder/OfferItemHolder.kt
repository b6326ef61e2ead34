/*
 * Caches the views of one offer list item for a RecyclerView adapter, resolving each one once when
 * the holder is created.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds

class OfferItemHolder(view: View): RecyclerView.ViewHolder(view) {
    @JvmField val mainLayout: LinearLayout = view.findViewById(ResourceIds.ViewIds.ll_main)
    val itemTitle: TextView? = view.findViewById(ResourceIds.ViewIds.tv_offer_item_title)
    val itemDescri: TextView? = view.findViewById(ResourceIds.ViewIds.tv_offer_item_descri)
    val dotFunButton: ImageButton? = view.findViewById(ResourceIds.ViewIds.ib_offer_item_dot_fun)

    val cTime: TextView? = view.findViewById(ResourceIds.ViewIds.tv_offer_item_c_time)
    val sAndETime: TextView? = view.findViewById(ResourceIds.ViewIds.tv_offer_item_s_time_and_e_time)

    val sAndETimeTitle: TextView? = view.findViewById(ResourceIds.ViewIds.tv_offer_item_s_time_and_e_time_title)

    val view: View = view
}
