/*
 * Wraps the offer list header row, looking up its top text view once at construction and keeping
 * it private.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds

class OfferListHeaderHolder(view: View): RecyclerView.ViewHolder(view) {
    private val headerTop: TextView? = view.findViewById(ResourceIds.ViewIds.tv_offer_list_header_top)

    private val view: View = view
}
