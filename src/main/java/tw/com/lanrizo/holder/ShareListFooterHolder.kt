/*
 * Footer holder exposing a loading LinearLayout and an is_bottom LinearLayout, both resolved once
 * from the row view.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds.ViewIds

class ShareListFooterHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val rootView: View
    init {
        rootView = view
    }

    /**
     * Set after init, since initializers run in declaration order.
     */
    val loadingMainLayout = rootView.findViewById<LinearLayout>(ViewIds.ll_invitation_share_list_footer_loading_main)
    val isBottomLayout = rootView.findViewById<LinearLayout>(ViewIds.ll_invitation_share_list_footer_is_bottom)
}
