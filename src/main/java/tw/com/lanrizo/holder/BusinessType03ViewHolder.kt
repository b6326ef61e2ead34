package tw.com.lanrizo.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.scrollview.DefaultViewPager

/**
 * 業者類型 3
 */
class BusinessType03ViewHolder(private val rootView: View): RecyclerView.ViewHolder(rootView) {

    // 類型看板
    val type03ViewPager: DefaultViewPager? = rootView.findViewById(
        ViewIds.vp_business_home_list_type_03_list)

}
