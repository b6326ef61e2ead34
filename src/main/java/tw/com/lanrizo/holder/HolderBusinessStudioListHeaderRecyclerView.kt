/*
 * Looks up every view of the studio list's header row once, in the constructor, and keeps each one
 * in a public field. The adapter can then bind the row without calling findViewById again. The
 * holder keeps no data of its own, only these view references.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tw.com.lanrizo.ResourceIds

/**
 * The studio list's header row (item_business_studio_list_header): the count line, the tips
 * block and the included time-limited, corporation and covid precaution blocks, each under its
 * view id.
 */
class HolderBusinessStudioListHeaderRecyclerView(view: View) : RecyclerView.ViewHolder(view) {
    @JvmField
    val il_corporation_studio_main: View = view.findViewById(ResourceIds.ViewIds.il_corporation_studio_main)
    @JvmField
    val il_covid_precaution_main: View = view.findViewById(ResourceIds.ViewIds.il_covid_precaution_main)
    @JvmField
    val il_timelimit_service_main: View = view.findViewById(ResourceIds.ViewIds.il_timelimit_service_main)
    @JvmField
    val iv_bottom_line: ImageView = view.findViewById(ResourceIds.ViewIds.iv_bottom_line)
    @JvmField
    val iv_top_line: ImageView = view.findViewById(ResourceIds.ViewIds.iv_top_line)
    @JvmField
    val ll_count: LinearLayout = view.findViewById(ResourceIds.ViewIds.ll_count)
    @JvmField
    val ll_header_tips_info: FrameLayout = view.findViewById(ResourceIds.ViewIds.ll_header_tips_info)
    @JvmField
    val tv_count: TextView = view.findViewById(ResourceIds.ViewIds.tv_count)
    @JvmField
    val tv_count_where: TextView = view.findViewById(ResourceIds.ViewIds.tv_count_where)
    @JvmField
    val tv_header_tips_title: TextView = view.findViewById(ResourceIds.ViewIds.tv_header_tips_title)
    @JvmField
    val tv_recomment_title: TextView = view.findViewById(ResourceIds.ViewIds.tv_recomment_title)
    @JvmField
    val tv_studio_list_top_line: TextView = view.findViewById(ResourceIds.ViewIds.tv_studio_list_top_line)
    @JvmField
    val tv_studio_list_top_line_for_search: TextView = view.findViewById(ResourceIds.ViewIds.tv_studio_list_top_line_for_search)
}
