/*
 * Holds the views of one RecyclerView footer item: two TextViews and a Space. Each view is found
 * by id once, when the holder is built.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.TextView

import androidx.legacy.widget.Space
import androidx.recyclerview.widget.RecyclerView

import tw.com.lanrizo.ResourceIds

// 廠商個人棚 Footer 節點 ViewHolder
class BusinessStudioFooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    @JvmField
    val loadingText = view.findViewById<TextView>(ResourceIds.ViewIds.tv_business_studio_footer_loading)
    fun getLoadingText() = loadingText
    @JvmField
    val isBottomText = view.findViewById<TextView>(ResourceIds.ViewIds.tv_business_studio_footer_is_bottom)
    fun getIsBottomText() = isBottomText
    @JvmField
    val bottomLine = view.findViewById<Space>(ResourceIds.ViewIds.space_bottom_line)
    fun getBottomLine() = bottomLine
    private val rootView: View = view
    val space_bottom_line get() = bottomLine

    // The views under their ids, as the adapters read them
    @JvmField
    val tv_business_studio_footer_is_bottom: TextView = view.findViewById(ResourceIds.ViewIds.tv_business_studio_footer_is_bottom)
    /**
     * This repeats the lookup of the id used for loadingText, so both names hold the same TextView
     * object.
     */
    @JvmField
    val tv_business_studio_footer_loading: TextView = view.findViewById(ResourceIds.ViewIds.tv_business_studio_footer_loading)
}
