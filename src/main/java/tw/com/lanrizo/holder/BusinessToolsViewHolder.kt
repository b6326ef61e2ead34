package tw.com.lanrizo.holder

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds.ViewIds

/**
 * 業者我的工具
 */
class BusinessToolsViewHolder(private val rootView: View): RecyclerView.ViewHolder(rootView) {

    // 點擊試算預算
    val budgetToolsLayout: LinearLayout? = rootView.findViewById(
        ViewIds.ll_business_home_list_my_tools_budget)

    // 代辦事項系統
    val todolistToolsLayout: LinearLayout? = rootView.findViewById(
        ViewIds.ll_business_home_list_my_tools_todolist)

}
