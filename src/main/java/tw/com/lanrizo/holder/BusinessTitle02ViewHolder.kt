package tw.com.lanrizo.holder

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds.ViewIds

/**
 * 業者標題 2
 */
class BusinessTitle02ViewHolder(private val rootView: View): RecyclerView.ViewHolder(rootView) {

    // 標題
    val titleText: TextView? = rootView.findViewById(
        ViewIds.tv_business_home_list_title_02_title)

    // icon
    val iconImage: ImageView? = rootView.findViewById(
        ViewIds.iv_business_home_list_title_02_icon)

    // more button
    val moreButton: ImageButton? = rootView.findViewById(
        ViewIds.ib_business_home_list_title_02_more)

    // more text
    val moreText: TextView? = rootView.findViewById(
        ViewIds.tv_business_home_list_title_02_more)

}
