package tw.com.lanrizo.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds.ViewIds

/**
 * 文字與圖片三等分列表 view holder
 */
class HomeTextPicListViewHolder(private val rootView: View): RecyclerView.ViewHolder(rootView) {

    // 標題
    val titleText: TextView? = rootView.findViewById(
        ViewIds.tv_bt2004_home_list_ts3l_title)

    // 圖一物件
    val pic1Icon: ImageView? = rootView.findViewById(
        ViewIds.iv_bt2004_home_list_ts3l_pic_link_1)

    // 圖一子標題 1
    val tips1Text: TextView? = rootView.findViewById(
        ViewIds.tv_bt2004_home_list_ts3l_tips_1)

    // 圖一子標題 2
    val tips12Text: TextView? = rootView.findViewById(
        ViewIds.tv_bt2004_home_list_ts3l_tips_12)

    // 圖二物件
    val pic2Icon: ImageView? = rootView.findViewById(
        ViewIds.iv_bt2004_home_list_ts3l_pic_link_2)

    // 圖2子標題1
    val tips2Text: TextView? = rootView.findViewById(
        ViewIds.tv_bt2004_home_list_ts3l_tips_2)

    // 圖2子標題2
    val tips22Text: TextView? = rootView.findViewById(
        ViewIds.tv_bt2004_home_list_ts3l_tips_22)

    // 圖3物件
    val pic3Icon: ImageView? = rootView.findViewById(
        ViewIds.iv_bt2004_home_list_ts3l_pic_link_3)

    // 圖3子標題1
    val tips3Text: TextView? = rootView.findViewById(
        ViewIds.tv_bt2004_home_list_ts3l_tips_3)

    // 圖3子標題2
    val tips32Text: TextView? = rootView.findViewById(
        ViewIds.tv_bt2004_home_list_ts3l_tips_32)

}
