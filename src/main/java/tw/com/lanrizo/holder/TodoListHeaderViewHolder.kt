package tw.com.lanrizo.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds.ViewIds

/**
 * 待辦清單頭部
 */
class TodoListHeaderViewHolder(private val rootView: View): RecyclerView.ViewHolder(rootView) {

    // 頂部文字
    private val headerTopText: TextView? = rootView.findViewById(
        ViewIds.tv_todolist_list_header_top)

}
