package tw.com.lanrizo.holder

import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.scrollview.DefaultViewPager

/**
 * 限制方形格式列表
 */
class HomeSquareShowViewHolder(private val rootView: View): RecyclerView.ViewHolder(rootView) {

    // 標題
    val titleText: TextView? = rootView.findViewById(
        ViewIds.tv_bt2004_home_list_ss4l_title)

    // 更多
    val moreText: TextView? = rootView.findViewById(
        ViewIds.tv_bt2004_home_list_ss4l_more)

    // 小標題 list 捲動區
    private val subTitleScroll: HorizontalScrollView? = rootView.findViewById(
        ViewIds.hs_bt2004_home_list_ss4l_sub_title_list_main)
    // 小標題 list
    val subTitleLayout: LinearLayout? = rootView.findViewById(
        ViewIds.ll_bt2004_home_list_ss4l_sub_title_list)

    // 正方形 pager
    val squareViewPager: DefaultViewPager? = rootView.findViewById(
        ViewIds.vp_bt2004_home_list_square_show_4_list)

}
