/*
 * Gives the my-matchmaking row holder and footer holder properties under their layout id names,
 * each returning one of the holder's nullable fields with a non-null assertion. No view lookup
 * happens here: a read returns whatever view the holder already stored, and it throws
 * NullPointerException if that field is still null.
 */
package tw.com.lanrizo.adapter

import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.holder.MyMatchmakingItemHolder
import tw.com.lanrizo.holder.MyMatchmakingListFooterHolder

val MyMatchmakingItemHolder.ll_my_matchmaking_item_top_business_type_title_main: LinearLayout get() = businessTypeTitleLayout!!
val MyMatchmakingItemHolder.tv_my_matchmaking_item_top_business_type_title: TextView get() = businessTypeTitle!!
val MyMatchmakingItemHolder.tv_my_matchmaking_item_status_time: TextView get() = statusTime!!
val MyMatchmakingItemHolder.tv_my_matchmaking_item_status_str: TextView get() = statusStr!!
val MyMatchmakingItemHolder.tv_my_matchmaking_item_descri_all_open: TextView get() = descriAllOpen!!
val MyMatchmakingItemHolder.tv_my_matchmaking_item_descri_all_close: TextView get() = descriAllClose!!
/**
 * The open and close bottom layouts carry matching wedding day, tl_str and price TextViews. Each
 * of the six names maps to its own field, so filling one set leaves the other set's text as it
 * was.
 */
val MyMatchmakingItemHolder.ll_my_matchmaking_item_bottom_info_open_main: LinearLayout get() = bottomInfoOpenLayout!!
val MyMatchmakingItemHolder.tv_my_matchmaking_item_bottom_info_open_weddingday: TextView get() = openWeddingDay!!
val MyMatchmakingItemHolder.tv_my_matchmaking_item_bottom_info_open_tl_str: TextView get() = openTlStr!!
val MyMatchmakingItemHolder.tv_my_matchmaking_item_bottom_info_open_price: TextView get() = openPrice!!
val MyMatchmakingItemHolder.ll_my_matchmaking_item_bottom_info_close_main: LinearLayout get() = bottomInfoCloseLayout!!
val MyMatchmakingItemHolder.tv_my_matchmaking_item_bottom_info_close_weddingday: TextView get() = closeWeddingDay!!
val MyMatchmakingItemHolder.tv_my_matchmaking_item_bottom_info_close_tl_str: TextView get() = closeTlStr!!
val MyMatchmakingItemHolder.tv_my_matchmaking_item_bottom_info_close_price: TextView get() = closePrice!!
/**
 * close_fun is a TextView and dot_fun an ImageButton, each read from its own field of the holder.
 */
val MyMatchmakingItemHolder.tv_my_matchmaking_item_close_fun: TextView get() = closeFunText!!
val MyMatchmakingItemHolder.ib_my_matchmaking_item_dot_fun: ImageButton get() = dotFunButton!!
/**
 * The footer's is-bottom and loading layouts are asserted non-null in the same way as the row
 * properties above.
 */
val MyMatchmakingListFooterHolder.ll_my_matchmaking_list_footer_is_bottom: LinearLayout get() = bottomLayout!!
val MyMatchmakingListFooterHolder.ll_my_matchmaking_list_footer_loading_main: LinearLayout get() = loadingLayout!!
