/*
 * Caches the views of the works list header: the count row and its texts, the list title, three
 * included sections, and the tips box with its title and description. Each view is found once at
 * construction. Text and visibility set by a binder stay on the views when the holder is reused
 * for another row.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tw.com.lanrizo.ResourceIds

class CountHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val rootView = view
    //計數列
    val countLayout = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_count)
    //計數文字
    val countText = view.findViewById<TextView>(ResourceIds.ViewIds.tv_count)
    //作品列表標題
    val headerTopText = view.findViewById<TextView>(ResourceIds.ViewIds.tv_business_works_list_header_top_h)
    //限時服務
    val timelimitServiceView = view.findViewById<View>(ResourceIds.ViewIds.il_timelimit_service_main)
    /**
     * This included section is found by id like the two around it. It is typed as a plain View, so
     * a binder must reach its children itself.
     */
    val corporationStudioView = view.findViewById<View>(ResourceIds.ViewIds.il_corporation_studio_main)
    //疫情防護措施
    val covidPrecautionView = view.findViewById<View>(ResourceIds.ViewIds.il_covid_precaution_main)
    /**
     * This is the tips box; its title and description are the two text views that follow.
     */
    val tipsLayout = view.findViewById<FrameLayout>(ResourceIds.ViewIds.ll_header_tips_info)
    val tipsTitleText = view.findViewById<TextView>(ResourceIds.ViewIds.tv_header_tips_title)
    val tipsDescriptionText = view.findViewById<TextView>(ResourceIds.ViewIds.tv_header_tips_descri)
    /**
     * This text view sits in the count area but is separate from countText.
     */
    val countWhereText = view.findViewById<TextView>(ResourceIds.ViewIds.tv_count_where)
}
