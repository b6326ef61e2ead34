package tw.com.lanrizo.holder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds.ViewIds

/**
 * 頂部分類類型
 */
class TodoListTypeTopViewHolder(private val rootView: View): RecyclerView.ViewHolder(rootView) {

    // 主要 layout
    private val mainLayout: LinearLayout = rootView.findViewById(
        ViewIds.ll_main)

    // 類型標題
    val typeTitleText: TextView = rootView.findViewById(
        ViewIds.tv_todolist_list_type_top_title)

    // 新增按鈕
    val addText: TextView = rootView.findViewById(
        ViewIds.tv_todolist_list_type_top_add)

    // 狀態2 項目數量
    val status2CountText: TextView = rootView.findViewById(
        ViewIds.tv_todolist_list_type_top_status_2_count)

    // 全部項目數量
    val allItemCountText: TextView = rootView.findViewById(
        ViewIds.tv_todolist_list_type_top_all_item_count)

}
