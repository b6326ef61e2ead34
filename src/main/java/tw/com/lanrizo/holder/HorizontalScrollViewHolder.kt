/*
 * Holds one horizontally paged section: its title, pager, dot container and "more" text. These are
 * found once at construction so binding code can reuse them.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.scrollview.INAToRightViewPager

class HorizontalScrollViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val title = view.findViewById<TextView>(ResourceIds.ViewIds.tv_bt2004_home_list_hs1l_title)
    /**
     * The cast to INAToRightViewPager is checked when the holder is built, so a view of another
     * class under this id throws there.
     */
    val viewPager = view.findViewById<INAToRightViewPager>(ResourceIds.ViewIds.vp_bt2004_home_list_horizontal_scroll_show_1_list)
    val dotList = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_bt2004_home_list_hs1l_dot_list)
    val moreButton = view.findViewById<TextView>(ResourceIds.ViewIds.tv_bt2004_home_list_hs1l_more)
    private val rootView: View = view
}
