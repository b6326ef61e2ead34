/*
 * Keeps a RecyclerView footer row's end-of-list container and loading container, found once when
 * the holder is created, so binding reads fields rather than searching the row.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import tw.com.lanrizo.ResourceIds

class StudioOfferFooterHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
    val bottomContainer = rootView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_studio_offer_list_footer_is_bottom)
    val loadingContainer = rootView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_studio_offer_list_footer_loading_main)
}
