/*
 * Keeps one RecyclerView row's horizontal pager, title text and more text, each found once from
 * the row view when the holder is created.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.scrollview.INAToRightViewPager

/**
 * rootView is private, so outside code reaches the row through itemView, which is the same view.
 */
class HomeHorizontalPicHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
    val viewPager = rootView.findViewById<INAToRightViewPager>(ResourceIds.ViewIds.vp_bt2004_home_list_horizontal_show_2_pic_3_list)
    val moreText = rootView.findViewById<TextView>(ResourceIds.ViewIds.tv_bt2004_home_list_horizontal_show_2_pic_3_more)
    val titleText = rootView.findViewById<TextView>(ResourceIds.ViewIds.tv_bt2004_home_list_horizontal_show_2_pic_3_title)
}
