/*
 * Holds the single bottom text view of a message list footer row, found once at construction and
 * returned by the getter.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds.ViewIds

class MsgV2FooterViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

    private val footerBottom = view.findViewById<TextView>(ViewIds.tv_msg_v2_footer_bottom)


    val getFooterBottom: TextView get() = footerBottom

}
