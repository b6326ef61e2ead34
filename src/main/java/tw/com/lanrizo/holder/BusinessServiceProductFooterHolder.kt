/*
 * Holds the loading and end-of-list texts of a product list footer. The fields are nullable, and
 * the id-named aliases unwrap them with !!. Reading an alias therefore throws NullPointerException
 * when the layout lacked that id, while reading the field gives null.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds

class BusinessServiceProductFooterHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
    val loadingText: TextView? = rootView.findViewById(ResourceIds.ViewIds.tv_business_service_footer_loading_product)
    val bottomText: TextView? = rootView.findViewById(ResourceIds.ViewIds.tv_business_service_footer_is_bottom_product)

    // The layout ids, the names the adapters read these views under.
    val tv_business_service_footer_loading_product: TextView get() = loadingText!!
    val tv_business_service_footer_is_bottom_product: TextView get() = bottomText!!
}
