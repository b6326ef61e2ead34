/*
 * Tracks tab selection in the square-show pager. On each page change it swaps the selected and
 * default labels across the tab strip and copies the selected tab's hidden field texts into the
 * adapter. It then reports exposure for that group's items. GroupMoreClickListener reads the
 * adapter fields written here, so they hold meaningful values only after a page has been selected.
 */
package tw.com.lanrizo.adapter

import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R
import tw.com.lanrizo.holder.HomeSquareShowViewHolder
import tw.com.lanrizo.model.ItemBt2004HomeListSingle
import tw.com.lanrizo.model.ListRecord
import tw.com.lanrizo.util.ServerApi

class HomeListPageChangeListener(
    private val holder: HomeSquareShowViewHolder,
    private val groups: Ref.ObjectRef<ArrayList<ListRecord>>,
    private val adapter: HomeListAdapter,
    private val position: Int
) : ViewPager.OnPageChangeListener {
    override fun onPageSelected(i: Int) {
        // Highlight the selected group tab and copy the values kept in its hidden views into the adapter
        for (x in 0 until (holder.subTitleLayout?.childCount ?: 0)) {
            val layout = holder.subTitleLayout!!.getChildAt(x) as View
            if (x == i) {
                val title = layout.findViewById(R.id.tv_bt2004_home_list_square_show_4_list_group_wsl_selected) as TextView
                title.visibility = View.VISIBLE
                (layout.findViewById(R.id.tv_bt2004_home_list_square_show_4_list_group_wsl_def) as TextView).visibility = View.GONE
                adapter.headerTitle =
                    (layout.findViewById(R.id.tv_bt2004_home_list_square_show_4_list_group_use_ss41_w_sl) as TextView).text.toString()
                adapter.linkUrl =
                    (layout.findViewById(R.id.tv_bt2004_home_list_square_show_4_list_group_use_ss41_type) as TextView).text.toString()
                adapter.subtitle =
                    (layout.findViewById(R.id.tv_bt2004_home_list_square_show_4_list_group_use_ss41_w_sl_main_title) as TextView).text.toString()
                adapter.buttonText =
                    (layout.findViewById(R.id.tv_bt2004_home_list_square_show_4_list_group_use_ss41_w_sl_id_top_list) as TextView).text.toString()
                adapter.moreText =
                    (layout.findViewById(R.id.tv_bt2004_home_list_square_show_4_list_group_use_ss41_w_sl_title) as TextView).text.toString()
                // The more label is rebuilt from a fixed prefix plus the newly copied moreText.
                holder.moreText?.text = "看更多" + adapter.moreText
            } else {
                val title = layout.findViewById(R.id.tv_bt2004_home_list_square_show_4_list_group_wsl_selected) as TextView
                title.visibility = View.GONE
                (layout.findViewById(R.id.tv_bt2004_home_list_square_show_4_list_group_wsl_def) as TextView).visibility = View.VISIBLE
            }
        }
        // Report exposure of the items in the selected group
        if (i in 0..groups.element.size - 1) {
            // Exposure is sent only when the adapter has no header.
            if (!adapter.hasHeader) {
                // The children are cast to ArrayList<ItemBt2004HomeListSingle>, and any other
                // runtime list type makes the cast throw.
                for (single in groups.element[i].children as ArrayList<ItemBt2004HomeListSingle>) {
                    ServerApi.setDataItemExposure(single.trackData)
                }
            }
        }
    }

    override fun onPageScrolled(i: Int, offset: Float, offsetPixels: Int) {
    }

    override fun onPageScrollStateChanged(i: Int) {}
}
