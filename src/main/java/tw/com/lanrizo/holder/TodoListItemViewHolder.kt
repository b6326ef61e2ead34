package tw.com.lanrizo.holder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds.ViewIds

/**
 * 待辦清單項目
 */
class TodoListItemViewHolder(val rootView: View): RecyclerView.ViewHolder(rootView) {

    // 主畫面
    private val mainLayout: LinearLayout = rootView.findViewById(
        ViewIds.ll_main)

    // 事項名稱
    val titleText: TextView = rootView.findViewById(
        ViewIds.tv_todolist_list_title)

    // 狀態 ICON
    val statusIcon1: ImageView = rootView.findViewById(
        ViewIds.iv_todolist_list_status_1)

    // 狀態 ICON
    val statusIcon2: ImageView = rootView.findViewById(
        ViewIds.iv_todolist_list_status_2)

    // 預設按鍵 layout
    val defKeyLayout: LinearLayout = rootView.findViewById(
        ViewIds.ll_todolist_list_def_key_main)

    // 說明 ICON
    val descriptionIcon: ImageView = rootView.findViewById(
        ViewIds.iv_todolist_list_descri)

    // 預設按鍵標題
    val defKeyButtonText: TextView = rootView.findViewById(
        ViewIds.tv_todolist_list_def_key_btn_title)

}
