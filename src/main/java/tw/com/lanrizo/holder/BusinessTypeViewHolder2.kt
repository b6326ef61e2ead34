package tw.com.lanrizo.holder

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds.ViewIds

/**
 * 業者類型列表
 */
class BusinessTypeViewHolder2(private val rootView: View): RecyclerView.ViewHolder(rootView) {

    // 業者分類清單 LinearLayout
    val typeListLayout: LinearLayout? = rootView.findViewById(
        ViewIds.ll_business_home_list_business_type_list)

}
