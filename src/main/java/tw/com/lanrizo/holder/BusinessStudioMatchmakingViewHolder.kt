/*
 * Holds two TextViews and one LinearLayout of a RecyclerView item, each found by id once while the
 * holder is built, so binding code reads stored references.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tw.com.lanrizo.ResourceIds

// 廠商個人棚 主打推薦節點 ViewHolder
class BusinessStudioMatchmakingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val matchmaking = view.findViewById<TextView>(ResourceIds.ViewIds.tv_business_studio_list_matchmaking)
    val matchmakingUse = view.findViewById<TextView>(ResourceIds.ViewIds.tv_business_studio_list_matchmaking_use)
    val matchmakingLayout = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_main)
    private val rootView: View = view

    // The views under their ids, as the adapters read them
    @JvmField
    val ll_matchmaking_main: LinearLayout = view.findViewById(ResourceIds.ViewIds.ll_matchmaking_main)
    /**
     * Each id-named field repeats a lookup made above, so ll_matchmaking_main and
     * matchmakingLayout, for example, hold the same view object.
     */
    @JvmField
    val tv_business_studio_list_matchmaking: TextView = view.findViewById(ResourceIds.ViewIds.tv_business_studio_list_matchmaking)
    @JvmField
    val tv_business_studio_list_matchmaking_use: TextView = view.findViewById(ResourceIds.ViewIds.tv_business_studio_list_matchmaking_use)
}
