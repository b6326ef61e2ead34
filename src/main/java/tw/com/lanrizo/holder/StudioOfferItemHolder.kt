/*
 * Finds the views of one offer row once, when RecyclerView creates the holder: an ask button plus
 * title, description, time and time-range texts. All of them are public for the adapter except the
 * main layout.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tw.com.lanrizo.ResourceIds

/**
 * rootView is public and is the same view as itemView, so callers can reach the row by either
 * name.
 */
class StudioOfferItemHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
    private val mainLayout: LinearLayout = rootView.findViewById(ResourceIds.ViewIds.ll_main)
    val askButton = rootView.findViewById<Button>(ResourceIds.ViewIds.bt_studio_offer_ask)
    val titleText = rootView.findViewById<TextView>(ResourceIds.ViewIds.tv_studio_offer_item_title)
    val descriptionText = rootView.findViewById<TextView>(ResourceIds.ViewIds.tv_studio_offer_item_descri)
    val timeText = rootView.findViewById<TextView>(ResourceIds.ViewIds.tv_studio_offer_item_c_time)
    val timeRangeText = rootView.findViewById<TextView>(ResourceIds.ViewIds.tv_studio_offer_item_s_time_and_e_time)
    val timeRangeTitleText = rootView.findViewById<TextView>(ResourceIds.ViewIds.tv_studio_offer_item_s_time_and_e_time_title)
}
