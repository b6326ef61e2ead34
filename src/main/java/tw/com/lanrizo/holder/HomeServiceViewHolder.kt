package tw.com.lanrizo.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.scrollview.INAToRightViewPager

/**
 * 產品服務類型物件
 */
class HomeServiceViewHolder(private val rootView: View): RecyclerView.ViewHolder(rootView) {

    // 2 service ViewPager
    val serviceViewPager: INAToRightViewPager? = rootView.findViewById(
        ViewIds.vp_bt2004_home_list_horizontal_show_2_list_service2)

    // 更多
    val moreText: TextView? = rootView.findViewById(
        ViewIds.tv_bt2004_home_list_hs2l_more_service2)

    // 標題
    val titleText: TextView? = rootView.findViewById(
        ViewIds.tv_bt2004_home_list_hs2l_title_service2)

    // 獨立標題圖片
    private val serviceIcon: ImageView? = rootView.findViewById(
        ViewIds.iv_bt2004_home_list_hs2l_service2)

}
