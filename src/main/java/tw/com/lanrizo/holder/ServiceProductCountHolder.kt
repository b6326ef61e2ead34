/*
 * Product-list counterpart of the service count header. It holds a count text with top and bottom
 * lines, two top-line texts, a precaution block, a tips panel and a count-location text, all
 * nullable. It has no time limit or corporation block. The line, count and top-line views use
 * _product ids, while the precaution, tips and count-location views use the same ids the service
 * header reads. Every field has an id-named alias that unwraps it with !!.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds

class ServiceProductCountHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {

    val topLine: ImageView? = rootView.findViewById(ResourceIds.ViewIds.iv_count_top_line_product)
    val countText: TextView? = rootView.findViewById(ResourceIds.ViewIds.tv_count_product)

    val bottomLine: ImageView? = rootView.findViewById(ResourceIds.ViewIds.iv_count_bottom_line_product)
    val serviceTopLine: TextView? = rootView.findViewById(ResourceIds.ViewIds.tv_service_list_top_line_product)
    val searchTopLine: TextView? = rootView.findViewById(ResourceIds.ViewIds.tv_service_list_top_line_for_search_product)

    // 疫情防治
    val covidView: View? = rootView.findViewById(ResourceIds.ViewIds.il_covid_precaution_main)

    // 共用
    val tipsLayout: FrameLayout? = rootView.findViewById(ResourceIds.ViewIds.ll_header_tips_info)
    val tipsTitle: TextView? = rootView.findViewById(ResourceIds.ViewIds.tv_header_tips_title)
    val tipsDescription: TextView? = rootView.findViewById(ResourceIds.ViewIds.tv_header_tips_descri)

    /**
     * The count-location text also shares its id with ServiceCountHolder.
     */
    val countWhere: TextView? = rootView.findViewById(ResourceIds.ViewIds.tv_count_where)

    // The layout ids, the names the adapters read these views under.
    val iv_count_top_line_product: ImageView get() = topLine!!
    val tv_count_product: TextView get() = countText!!
    val iv_count_bottom_line_product: ImageView get() = bottomLine!!
    val tv_service_list_top_line_product: TextView get() = serviceTopLine!!
    val tv_service_list_top_line_for_search_product: TextView get() = searchTopLine!!
    val il_covid_precaution_main: View get() = covidView!!
    val ll_header_tips_info: FrameLayout get() = tipsLayout!!
    val tv_header_tips_title: TextView get() = tipsTitle!!
    val tv_header_tips_descri: TextView get() = tipsDescription!!
    val tv_count_where: TextView get() = countWhere!!
}
