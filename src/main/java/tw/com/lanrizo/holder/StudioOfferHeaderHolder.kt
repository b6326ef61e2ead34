/*
 * Wraps a RecyclerView header row. Its only lookup, the top text, is private, so outside code gets
 * at the row only through itemView.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tw.com.lanrizo.ResourceIds

class StudioOfferHeaderHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
    private val headerTopText = rootView.findViewById<TextView>(ResourceIds.ViewIds.tv_studio_offer_list_header_top)
}
