/*
 * Holds the text, usage text and container of a matchmaking row, found once at construction and
 * declared non-null. Aliases named after the layout ids return the same views for code that reads
 * them by those names.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds

class BusinessServiceMatchmakingHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
    val matchmakingText: TextView = rootView.findViewById(ResourceIds.ViewIds.tv_business_service_list_matchmaking)
    val matchmakingUseText: TextView = rootView.findViewById(ResourceIds.ViewIds.tv_business_service_list_matchmaking_use)
    val matchmakingLayout: LinearLayout = rootView.findViewById(ResourceIds.ViewIds.ll_matchmaking_main)

    // The layout ids, the names the adapters read these views under.
    val tv_business_service_list_matchmaking: TextView get() = matchmakingText!!
    /**
     * The field is already non-null, so the !! has nothing to catch. Each alias just returns its
     * field on every read.
     */
    val tv_business_service_list_matchmaking_use: TextView get() = matchmakingUseText!!
    val ll_matchmaking_main: LinearLayout get() = matchmakingLayout!!
}
