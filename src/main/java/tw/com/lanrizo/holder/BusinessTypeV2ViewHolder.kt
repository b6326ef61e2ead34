package tw.com.lanrizo.holder

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds.ViewIds

/**
 * 業者 V2 類型（類型 1、2）
 */
class BusinessTypeV2ViewHolder(private val rootView: View): RecyclerView.ViewHolder(rootView) {

    // 業者 V2 類型 1 展示
    val typeV2Show1Layout: LinearLayout? = rootView.findViewById(
        ViewIds.ll_business_home_list_business_type_list_v2_show_type1)

    // 業者 V2 類型 2 展示
    val typeV2Show2Layout: LinearLayout? = rootView.findViewById(
        ViewIds.ll_business_home_list_business_type_list_v2_show_type2_list)

}
