package tw.com.lanrizo.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.scrollview.INAToRightViewPager

/**
 * 水平列表
 */
class HomeHorizontalListViewHolder(private val rootView: View): RecyclerView.ViewHolder(rootView) {

    // 標題
    val titleText: TextView? = rootView.findViewById(
        ViewIds.tv_bt2004_home_list_hs2l_title)

    // 更多
    val moreText: TextView? = rootView.findViewById(
        ViewIds.tv_bt2004_home_list_hs2l_more)

    // 2 水平 ViewPager
    val listViewPager: INAToRightViewPager? = rootView.findViewById(
        ViewIds.vp_bt2004_home_list_horizontal_show_2_list)


}
