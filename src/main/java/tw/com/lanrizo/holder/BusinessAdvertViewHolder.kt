package tw.com.lanrizo.holder

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.scrollview.INAToRightViewPager

/**
 * 頂部廣告看板
 */
class BusinessAdvertViewHolder(private val rootView: View): RecyclerView.ViewHolder(rootView) {

    // 頂部輪播廣告 list
    val advertViewPager: INAToRightViewPager = rootView.findViewById(
        ViewIds.vp_business_home_list_advert_top_list)

    // 頂部輪播廣告 dot list
    val advertDotLayout: LinearLayout = rootView.findViewById(
        ViewIds.ll_business_home_list_advert_top_dot_list)

}
