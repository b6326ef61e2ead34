/*
 * Holds the two footer layouts, one for loading and one for reaching the bottom. Both are found
 * once when the holder is built.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import tw.com.lanrizo.ResourceIds

class BusinessWorksFooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val rootView = view
    /**
     * A recycled holder keeps its earlier visibility, so a binder should set both layouts on every
     * bind.
     */
    val loadingLayout =
        view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_business_works_footer_loading_main)
    val bottomLayout =
        view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_business_works_footer_is_bottom)
}
