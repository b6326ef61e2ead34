/*
 * Holds one service row: a pager, a title text and a "more" text, all found once in the item view
 * when the holder is built. The picture view is looked up too, but kept private.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.scrollview.INAToRightViewPager

class ServiceListHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * The result is cast to INAToRightViewPager here, so an id that points at another view class
     * fails when the holder is built.
     */
    val pager = itemView.findViewById<INAToRightViewPager>(ViewIds.vp_bt2004_home_list_horizontal_show_2_list_service1)
    val moreText = itemView.findViewById<TextView>(ViewIds.tv_bt2004_home_list_hs2l_more_service1)
    val titleText = itemView.findViewById<TextView>(ViewIds.tv_bt2004_home_list_hs2l_title_service1)
    private val picView = itemView.findViewById<ImageView>(ViewIds.iv_bt2004_home_list_hs2l_service1)
    private val rootView = view
}
