package tw.com.lanrizo.holder

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds.ViewIds

/**
 * 底部狀態文字
 */
class TopicFooterViewHolder(private val rootView: View): RecyclerView.ViewHolder(rootView) {

    // 載入更多
    val loadingMainLayout: LinearLayout = rootView.findViewById(
        ViewIds.ll_topic_footer_loading_main)

    // 已是最下頁
    val isBottomLayout: LinearLayout = rootView.findViewById(
        ViewIds.ll_topic_footer_is_bottom)

}
