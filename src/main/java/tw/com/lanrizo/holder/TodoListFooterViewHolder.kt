package tw.com.lanrizo.holder

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds.ViewIds

/**
 * 底部載入更多物件
 */
class TodoListFooterViewHolder(private val rootView: View): RecyclerView.ViewHolder(rootView) {

    // 已是最下方
    val footerBottomLayout: LinearLayout = rootView.findViewById(
        ViewIds.ll_todolist_list_footer_is_bottom)

    // 載入更多
    val footerLoadingLayout: LinearLayout = rootView.findViewById(
        ViewIds.ll_todolist_list_footer_loading_main)

}
