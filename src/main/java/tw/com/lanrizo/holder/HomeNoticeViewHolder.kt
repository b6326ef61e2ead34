package tw.com.lanrizo.holder

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.scrollview.ScrollViewVertical

/**
 * 公告
 */
class HomeNoticeViewHolder(private val rootView: View): RecyclerView.ViewHolder(rootView) {

    // 主要 LinearLayout
    val mainLayout: LinearLayout? = rootView.findViewById(
        ViewIds.ll_bt2004_home_list_notice_show_1_main)

    // 內容 ScrollView
    val noticeScrollView: ScrollViewVertical? = rootView.findViewById(
        ViewIds.sv_bt2004_home_list_notice_show_1_main)

}
