package tw.com.lanrizo.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds.ViewIds

/**
 * 業者首頁頭部 view holder
 */
class BusinessHeadViewHolder(private val rootView: View): RecyclerView.ViewHolder(rootView) {

    // 頭部 TextView
    val headText: TextView? = rootView.findViewById(
        ViewIds.tv_business_home_list_head)

}
