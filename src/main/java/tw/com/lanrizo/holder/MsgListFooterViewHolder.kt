/*
 * Caches the footer row's two containers, one per id, found once under the root view.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds

class MsgListFooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * A missing id leaves null here rather than throwing at construction.
     */
    val footerBottom = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_msg_list_v2_footer_is_bottom)
    val footerLoading = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_msg_list_v2_footer_loading_main)
    private val rootView: View = view
}
