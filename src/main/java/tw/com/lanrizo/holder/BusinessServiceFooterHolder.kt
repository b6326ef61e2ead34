/*
 * Holds the loading and end-of-list texts of a list footer. Both are found once and declared
 * non-null, unlike the nullable fields of some other holders here.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds

class BusinessServiceFooterHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
    val loadingText: TextView = rootView.findViewById(ResourceIds.ViewIds.tv_business_service_footer_loading)
    val bottomText: TextView = rootView.findViewById(ResourceIds.ViewIds.tv_business_service_footer_is_bottom)
}
