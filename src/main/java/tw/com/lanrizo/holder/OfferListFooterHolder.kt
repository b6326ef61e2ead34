/*
 * Holds the offer list footer's end-of-list and loading layouts, found once at construction; both
 * are nullable, so a footer layout missing either still builds.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds

class OfferListFooterHolder(view: View): RecyclerView.ViewHolder(view) {
    val bottomLayout: LinearLayout? = view.findViewById(ResourceIds.ViewIds.ll_offer_list_footer_is_bottom)
    val loadingLayout: LinearLayout? = view.findViewById(ResourceIds.ViewIds.ll_offer_list_footer_loading_main)

    private val view: View = view
}
