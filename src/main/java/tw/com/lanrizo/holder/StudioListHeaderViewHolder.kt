/*
 * Holds the views of a RecyclerView header item, each found by id once when the holder is built: a
 * count layout and texts, top-line texts and images, three sections typed as plain View, and a
 * tips block. The @JvmField views are public fields that also come with a hand-written getter.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tw.com.lanrizo.ResourceIds

// 個人棚首頁 Header Basic 節點 ViewHolder
class StudioListHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Property initializers run in declaration order during construction, once per holder.
     * RecyclerView reuses the holder, so later binds reuse these references.
     */
    @JvmField
    val countLayout = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_count)
    fun getCountLayout() = countLayout
    @JvmField
    val count = view.findViewById<TextView>(ResourceIds.ViewIds.tv_count)
    fun getCount() = count
    @JvmField
    val recommendTitle = view.findViewById<TextView>(ResourceIds.ViewIds.tv_recomment_title)
    fun getRecommendTitle() = recommendTitle
    @JvmField
    val topLine = view.findViewById<TextView>(ResourceIds.ViewIds.tv_studio_list_top_line)
    fun getTopLine() = topLine
    @JvmField
    val topLineForSearch = view.findViewById<TextView>(ResourceIds.ViewIds.tv_studio_list_top_line_for_search)
    fun getTopLineForSearch() = topLineForSearch
    @JvmField
    val topLineImage = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_top_line)
    fun getTopLineImage() = topLineImage
    @JvmField
    val bottomLineImage = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_bottom_line)
    fun getBottomLineImage() = bottomLineImage

    /**
     * Typed as plain View, so only View methods such as setVisibility are available on these three
     * sections without a cast.
     */
    val timelimitServiceMain = view.findViewById<View>(ResourceIds.ViewIds.il_timelimit_service_main)
    val corporationStudioMain = view.findViewById<View>(ResourceIds.ViewIds.il_corporation_studio_main)
    val covidPrecautionMain = view.findViewById<View>(ResourceIds.ViewIds.il_covid_precaution_main)

    @JvmField
    val headerTipsLayout = view.findViewById<FrameLayout>(ResourceIds.ViewIds.ll_header_tips_info)
    fun getHeaderTipsLayout() = headerTipsLayout
    val headerTipsTitle = view.findViewById<TextView>(ResourceIds.ViewIds.tv_header_tips_title)
    val headerTipsDescri = view.findViewById<TextView>(ResourceIds.ViewIds.tv_header_tips_descri)

    @JvmField
    val countWhere = view.findViewById<TextView>(ResourceIds.ViewIds.tv_count_where)
    fun getCountWhere() = countWhere
    private val rootView: View = view
}
