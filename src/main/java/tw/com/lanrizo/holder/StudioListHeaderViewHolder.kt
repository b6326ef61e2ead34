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
     * VideoListHeaderViewHolder looks up the same ids. Each holder searches only its own item
     * view, so the shared ids never resolve to another holder's views.
     */
    val countLayout = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_count)
    val count = view.findViewById<TextView>(ResourceIds.ViewIds.tv_count)
    val recommendTitle = view.findViewById<TextView>(ResourceIds.ViewIds.tv_recomment_title)
    val topLine = view.findViewById<TextView>(ResourceIds.ViewIds.tv_studio_list_top_line)
    val topLineForSearch = view.findViewById<TextView>(ResourceIds.ViewIds.tv_studio_list_top_line_for_search)
    val topLineImage = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_top_line)
    val bottomLineImage = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_bottom_line)

    /**
     * These are typed as plain View, so the included blocks may use any root layout class. Callers
     * get only the properties every View has.
     */
    val timelimitServiceMain = view.findViewById<View>(ResourceIds.ViewIds.il_timelimit_service_main)
    val corporationStudioMain = view.findViewById<View>(ResourceIds.ViewIds.il_corporation_studio_main)
    val covidPrecautionMain = view.findViewById<View>(ResourceIds.ViewIds.il_covid_precaution_main)

    val headerTipsLayout = view.findViewById<FrameLayout>(ResourceIds.ViewIds.ll_header_tips_info)
    val headerTipsTitle = view.findViewById<TextView>(ResourceIds.ViewIds.tv_header_tips_title)
    val headerTipsDescri = view.findViewById<TextView>(ResourceIds.ViewIds.tv_header_tips_descri)

    val countWhere = view.findViewById<TextView>(ResourceIds.ViewIds.tv_count_where)
    private val rootView: View = view
}
