package tw.com.lanrizo.holder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds.ViewIds

/**
 * 垂直列表
 */
class HomeVerticalListViewHolder(private val rootView: View): RecyclerView.ViewHolder(rootView) {

    // 標題
    val titleText: TextView? = rootView.findViewById(
        ViewIds.tv_bt2004_home_list_vs3l_title)

    // 更多
    val moreText: TextView? = rootView.findViewById(
        ViewIds.tv_bt2004_home_list_vs3l_more)

    // list layout
    val verticalListLayout: LinearLayout? = rootView.findViewById(
        ViewIds.ll_bt2004_home_list_vertical_show_3_list)

}
