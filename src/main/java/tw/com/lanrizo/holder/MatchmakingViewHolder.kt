/*
 * Holds three matchmaking layouts: the outer one, a use section and the main body. All three are
 * found once when the holder is created.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import tw.com.lanrizo.ResourceIds

/**
 * The inflated view must contain all three ids, or the matching field is null.
 */
class MatchmakingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val rootView = view
    //媒合
    val matchmakingLayout = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_business_works_list_matchmaking)
    //使用媒合
    val matchmakingUseLayout = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_business_works_list_matchmaking_use)
    //媒合主體
    val matchmakingMainLayout = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_main)
}
