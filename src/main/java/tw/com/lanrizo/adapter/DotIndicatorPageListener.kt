/*
 * Keeps a home carousel's stored page and dot indicator in step with its ViewPager. On each page
 * selection it saves the page index into the section's row item, redraws every dot, and reports an
 * exposure for the item now shown. Scroll callbacks are ignored.
 */
package tw.com.lanrizo.adapter

import android.widget.ImageView
import androidx.viewpager.widget.ViewPager.OnPageChangeListener
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R
import tw.com.lanrizo.holder.HorizontalScrollViewHolder
import tw.com.lanrizo.model.ServerConfig as ItemBt2004HomeListMainV2
import tw.com.lanrizo.model.ItemBt2004HomeListSingle as ItemBt2004HomeList_single
import tw.com.lanrizo.util.ServerApi

internal class DotIndicatorPageListener(
    private val holder: HorizontalScrollViewHolder,
    private val items: Ref.ObjectRef<*>,
    private val adapter: HomeListAdapter,
    private val position: Int
) : OnPageChangeListener {
    override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

    }

    override fun onPageScrollStateChanged(p0: Int) {
    }

    /**
     * Here position is the selected page, while this.position is the carousel's adapter row; the
     * page index is written into that row item's retryCount.
     */
    override fun onPageSelected(position: Int) {
        (adapter.items[this.position] as ItemBt2004HomeListMainV2).retryCount = position
        // Highlight only the dot of the selected page
        for (i in 0..(holder.dotList.childCount-1)) {
            if (i == position) {
                (holder.dotList.getChildAt(i) as ImageView).setImageResource(R.drawable.bt2004_home_advert_top_circle)
            } else {
                (holder.dotList.getChildAt(i) as ImageView).setImageResource(R.drawable.bt2004_home_advert_top_circle_def)
            }
        }
        // The index is checked before the item list is read, so a page past the end reports
        // nothing: with 5 items the valid pages are 0 to 4, and page 5 is skipped.
        if (!(position < 0 || position > (items.element as ArrayList<*>).size - 1)) {
            // The exposure is only sent when the adapter has no header.
            if (!adapter.hasHeader) ServerApi.setDataItemExposure(((items.element as ArrayList<*>)[position] as ItemBt2004HomeList_single).dataItemId)
        }
    }
}
