/*
 * Holds the two footer states of the studio works list: a loading layout and an end-of-list
 * layout. Each is found once at construction and exposed both as a Java field and a getter.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds.ViewIds

class StudioWorksFooterHolder(view: View) : RecyclerView.ViewHolder(view) {
    @JvmField
    val loadingLayout = itemView.findViewById<LinearLayout>(ViewIds.ll_studio_works_pic_footer_loading_main)
    fun getLoadingLayout() = loadingLayout
    @JvmField
    val bottomLayout = itemView.findViewById<LinearLayout>(ViewIds.ll_studio_works_pic_footer_is_bottom)
    fun getBottomLayout() = bottomLayout
    private val rootView = view
}
