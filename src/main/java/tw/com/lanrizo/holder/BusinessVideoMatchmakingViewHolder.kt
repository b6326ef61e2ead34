/*
 * Holds three LinearLayouts of one RecyclerView item, found by id once when the holder is built.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import tw.com.lanrizo.ResourceIds

// 廠商影音專區 主打推薦節點 ViewHolder
class BusinessVideoMatchmakingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val matchmaking = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_business_video_list_matchmaking)
    val matchmakingUse = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_business_video_list_matchmaking_use)
    val matchmakingLayout = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_main)
    private val rootView: View = view

    // The layout ids, the names the adapters read these views under.
    val ll_business_video_list_matchmaking: LinearLayout get() = matchmaking
    /**
     * These getters return the fields above rather than calling findViewById again, so both names
     * always give the same view with no extra lookup.
     */
    val ll_business_video_list_matchmaking_use: LinearLayout get() = matchmakingUse
    val ll_matchmaking_main: LinearLayout get() = matchmakingLayout
}
