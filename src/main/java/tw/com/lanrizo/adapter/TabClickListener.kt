/*
 * Switches a square-show section to the tapped tab. The tab view's tag gives the pager page. Text
 * held in TextViews inside the tab is copied into the adapter's header title, link, button text,
 * subtitle and more text, and the more text is then shown on the holder's label.
 */
package tw.com.lanrizo.adapter

import android.view.View
import android.widget.TextView
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.holder.HomeSquareShowViewHolder

internal class TabClickListener(
    private val holder: HomeSquareShowViewHolder,
    private val adapter: HomeListAdapter,
    private val index: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The tag must be an Int page index set on the tab view; anything else makes the cast
        // throw.
        holder.squareViewPager?.currentItem = v.tag as Int
        adapter.headerTitle = v.findViewById<TextView>(ViewIds.tv_bt2004_home_list_square_show_4_list_group_use_ss41_w_sl).text.toString()
        adapter.linkUrl = v.findViewById<TextView>(ViewIds.tv_bt2004_home_list_square_show_4_list_group_use_ss41_type).text.toString()
        adapter.buttonText = v.findViewById<TextView>(ViewIds.tv_bt2004_home_list_square_show_4_list_group_use_ss41_w_sl_id_top_list).text.toString()
        adapter.subtitle = v.findViewById<TextView>(ViewIds.tv_bt2004_home_list_square_show_4_list_group_use_ss41_w_sl_main_title).text.toString()
        adapter.moreText = v.findViewById<TextView>(ViewIds.tv_bt2004_home_list_square_show_4_list_group_use_ss41_w_sl_title).text.toString()
        // The label is the fixed prefix 看更多 followed by the stored text; for example, a stored
        // text of 活動 shows 看更多活動.
        holder.moreText?.text = "看更多" + adapter.moreText
    }
}
