/*
 * Caches the views of one matchmaking list item for a RecyclerView adapter, resolving every child
 * once in the constructor. Views come in pairs with open and close in their ids, such as the
 * description texts and bottom info layouts, so a binder can show one state of the item and hide
 * the other. Apart from the main layout, every lookup is nullable, so the item layout may leave
 * any of them out.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds

class MyMatchmakingItemHolder(view: View): RecyclerView.ViewHolder(view) {
    /**
     * Non-null, so the layout must contain this id or construction throws; it is exposed read-only
     * through itemMainView.
     */
    private val mainLayout: LinearLayout = view.findViewById(ResourceIds.ViewIds.ll_main)
    /**
     * The custom getter returns the same private layout on each access instead of storing a second
     * reference.
     */
    val itemMainView: LinearLayout get() = mainLayout
    val businessTypeTitleLayout: LinearLayout? = view.findViewById(ResourceIds.ViewIds.ll_my_matchmaking_item_top_business_type_title_main)
    val businessTypeTitle: TextView? = view.findViewById(ResourceIds.ViewIds.tv_my_matchmaking_item_top_business_type_title)
    val statusTime: TextView? = view.findViewById(ResourceIds.ViewIds.tv_my_matchmaking_item_status_time)
    val statusStr: TextView? = view.findViewById(ResourceIds.ViewIds.tv_my_matchmaking_item_status_str)
    val descriAllOpen: TextView? = view.findViewById(ResourceIds.ViewIds.tv_my_matchmaking_item_descri_all_open)
    val descriAllClose: TextView? = view.findViewById(ResourceIds.ViewIds.tv_my_matchmaking_item_descri_all_close)
    /**
     * The open and close bottom-info layouts each have their own wedding day, TlStr and price
     * views, so a binder must fill whichever set it shows.
     */
    val bottomInfoOpenLayout: LinearLayout? = view.findViewById(ResourceIds.ViewIds.ll_my_matchmaking_item_bottom_info_open_main)
    val openWeddingDay: TextView? = view.findViewById(ResourceIds.ViewIds.tv_my_matchmaking_item_bottom_info_open_weddingday)
    val openTlStr: TextView? = view.findViewById(ResourceIds.ViewIds.tv_my_matchmaking_item_bottom_info_open_tl_str)
    val openPrice: TextView? = view.findViewById(ResourceIds.ViewIds.tv_my_matchmaking_item_bottom_info_open_price)
    val bottomInfoCloseLayout: LinearLayout? = view.findViewById(ResourceIds.ViewIds.ll_my_matchmaking_item_bottom_info_close_main)
    val closeWeddingDay: TextView? = view.findViewById(ResourceIds.ViewIds.tv_my_matchmaking_item_bottom_info_close_weddingday)
    val closeTlStr: TextView? = view.findViewById(ResourceIds.ViewIds.tv_my_matchmaking_item_bottom_info_close_tl_str)
    val closePrice: TextView? = view.findViewById(ResourceIds.ViewIds.tv_my_matchmaking_item_bottom_info_close_price)
    val closeFunText: TextView? = view.findViewById(ResourceIds.ViewIds.tv_my_matchmaking_item_close_fun)
    val dotFunButton: ImageButton? = view.findViewById(ResourceIds.ViewIds.ib_my_matchmaking_item_dot_fun)

    val view: View = view
}
