/*
 * Holds the views of a RecyclerView header item, each found by id once when the holder is built: a
 * count layout and texts, two top-line texts, three sections typed as plain View, and a tips
 * block.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tw.com.lanrizo.ResourceIds

// 影音首頁 Header Basic 節點 ViewHolder
class VideoListHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val countLayout = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_count)
    val count = view.findViewById<TextView>(ResourceIds.ViewIds.tv_count)
    val topLine = view.findViewById<TextView>(ResourceIds.ViewIds.tv_video_list_top_line)
    val topLineForSearch = view.findViewById<TextView>(ResourceIds.ViewIds.tv_video_list_top_line_for_search)

    /**
     * Typed as View, so only View methods such as setVisibility are available on these sections
     * without a cast.
     */
    val timelimitServiceMain = view.findViewById<View>(ResourceIds.ViewIds.il_timelimit_service_main)
    val corporationStudioMain = view.findViewById<View>(ResourceIds.ViewIds.il_corporation_studio_main)
    val covidPrecautionMain = view.findViewById<View>(ResourceIds.ViewIds.il_covid_precaution_main)

    val headerTipsLayout = view.findViewById<FrameLayout>(ResourceIds.ViewIds.ll_header_tips_info)
    val headerTipsTitle = view.findViewById<TextView>(ResourceIds.ViewIds.tv_header_tips_title)
    val headerTipsDescri = view.findViewById<TextView>(ResourceIds.ViewIds.tv_header_tips_descri)

    val countWhere = view.findViewById<TextView>(ResourceIds.ViewIds.tv_count_where)
    private val rootView: View = view

    // The layout ids, the names the adapters read these views under.
    val ll_count: LinearLayout get() = countLayout
    /**
     * Each id-named getter returns a field above with no second findViewById, so both names always
     * give the same object. Editing the lookup above retargets both.
     */
    val tv_count: TextView get() = count
    val il_covid_precaution_main: View get() = covidPrecautionMain
    val ll_header_tips_info: FrameLayout get() = headerTipsLayout
    val tv_header_tips_title: TextView get() = headerTipsTitle
    val tv_header_tips_descri: TextView get() = headerTipsDescri
    val tv_count_where: TextView get() = countWhere
    val il_timelimit_service_main: View get() = timelimitServiceMain
    val il_corporation_studio_main: View get() = corporationStudioMain
    /**
     * These two map to topLine and topLineForSearch the same way. Getters run only when read, so
     * their order here has no effect.
     */
    val tv_video_list_top_line: TextView get() = topLine
    val tv_video_list_top_line_for_search: TextView get() = topLineForSearch
}
