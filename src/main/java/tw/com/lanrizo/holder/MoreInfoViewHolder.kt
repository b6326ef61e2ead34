/*
 * Caches the views of a more-info list row: a top tip, a description, a button title and a loading
 * text. Each view is exposed both as a public field and through a get-prefixed property.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds.ViewIds

class MoreInfoViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

    @JvmField val topTips = view.findViewById<TextView>(ViewIds.tv_list_more_info_top_tips)
    @JvmField val descri = view.findViewById<TextView>(ViewIds.tv_list_more_info_descri)
    @JvmField val btnTitle = view.findViewById<TextView>(ViewIds.tv_list_more_info_btn_title)
    @JvmField val loading = view.findViewById<TextView>(ViewIds.list_more_info_loading)


    /**
     * These properties return the same references as the fields above, so either access path
     * reaches the same view.
     */
    val getTopTips: TextView get() = topTips
    val getDescri: TextView get() = descri
    val getBtnTitle: TextView get() = btnTitle
    val getLoading: TextView get() = loading

}
