/*
 * Caches the header row of a service list. It holds a count text between top and bottom lines, two
 * top-line texts, included blocks for time limit, corporation and precaution content, a shared
 * tips panel, and a count-location text. All fields are declared non-null and found once at
 * construction. Id-named aliases expose some of these views, and because the fields are non-null,
 * each alias simply returns its field.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds

class ServiceCountHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {

    val topLine: ImageView = rootView.findViewById(ResourceIds.ViewIds.iv_count_top_line)
    val countText: TextView = rootView.findViewById(ResourceIds.ViewIds.tv_count)

    val bottomLine: ImageView = rootView.findViewById(ResourceIds.ViewIds.iv_count_bottom_line)
    /**
     * There are two top-line texts with separate ids, one of them carrying a for_search suffix.
     */
    val serviceTopLine: TextView = rootView.findViewById(ResourceIds.ViewIds.tv_service_list_top_line)
    val searchTopLine: TextView = rootView.findViewById(ResourceIds.ViewIds.tv_service_list_top_line_for_search)

    /**
     * The included sub-layouts are typed as plain View, so callers get generic View operations
     * such as visibility without a cast.
     */
    val timelimitView: View = rootView.findViewById(ResourceIds.ViewIds.il_timelimit_service_main)

    // 公司機構
    val studioView: View = rootView.findViewById(ResourceIds.ViewIds.il_corporation_studio_main)

    // 疫情防治
    val covidView: View = rootView.findViewById(ResourceIds.ViewIds.il_covid_precaution_main)

    // 共用
    val tipsLayout: FrameLayout = rootView.findViewById(ResourceIds.ViewIds.ll_header_tips_info)
    val tipsTitle: TextView = rootView.findViewById(ResourceIds.ViewIds.tv_header_tips_title)
    val tipsDescription: TextView = rootView.findViewById(ResourceIds.ViewIds.tv_header_tips_descri)

    val countWhere: TextView = rootView.findViewById(ResourceIds.ViewIds.tv_count_where)

    // The layout ids, the names the adapters read these views under.
    val tv_count: TextView get() = countText!!
    /**
     * Only six views have aliases. The lines, the top-line texts and the time limit and
     * corporation blocks are read only by their field names.
     */
    val il_covid_precaution_main: View get() = covidView!!
    val ll_header_tips_info: FrameLayout get() = tipsLayout!!
    val tv_header_tips_title: TextView get() = tipsTitle!!
    val tv_header_tips_descri: TextView get() = tipsDescription!!
    val tv_count_where: TextView get() = countWhere!!
}
