/*
 * Product-list counterpart of the activity info holder, holding the title, description, link text
 * and picture link, all nullable. The id-named aliases unwrap them with !!, so a caller using an
 * alias gets a NullPointerException instead of null when the layout lacks that id.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds

class ServiceProductActiveInfoHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {

    val title: TextView? = rootView.findViewById(ResourceIds.ViewIds.tv_service_list_product_active_info_title)
    val description: TextView? = rootView.findViewById(ResourceIds.ViewIds.tv_service_list_product_active_info_descri)
    val link: TextView? = rootView.findViewById(ResourceIds.ViewIds.tv_service_list_product_active_info_link)
    val picLink: ImageView? = rootView.findViewById(ResourceIds.ViewIds.iv_service_list_product_active_info_pic_link)

    // The layout ids, the names the adapters read these views under.
    val tv_service_list_product_active_info_title: TextView get() = title!!
    /**
     * Like the title alias, each of these re-reads its field and adds no lookup cost.
     */
    val tv_service_list_product_active_info_descri: TextView get() = description!!
    val tv_service_list_product_active_info_link: TextView get() = link!!
    val iv_service_list_product_active_info_pic_link: ImageView get() = picLink!!
}
