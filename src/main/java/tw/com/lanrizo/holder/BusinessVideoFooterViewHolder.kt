package tw.com.lanrizo.holder

import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import tw.com.lanrizo.ResourceIds

// 廠商影音專區 Footer 節點 ViewHolder
class BusinessVideoFooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Both layouts are looked up together, so the footer layout must contain both ids, or one of
     * them stays null.
     */
    val loadingLayout = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_business_video_footer_loading_main)
    val isBottomLayout = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_business_video_footer_is_bottom)
    private val rootView: View = view

    // The layout ids, the names the adapters read these views under.
    val ll_business_video_footer_loading_main: LinearLayout get() = loadingLayout
    val ll_business_video_footer_is_bottom: LinearLayout get() = isBottomLayout
}
