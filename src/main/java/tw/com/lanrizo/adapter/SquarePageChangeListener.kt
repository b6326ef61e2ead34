/*
 * Reports exposure for the grid item on the newly selected pager page, but skips indices outside
 * the list and adapters that have a header.
 */
package tw.com.lanrizo.adapter

import androidx.viewpager.widget.ViewPager
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.ItemBt2004HomeListSingle
import tw.com.lanrizo.util.ServerApi

class SquarePageChangeListener(
    private val gridItems: Ref.ObjectRef<ArrayList<ItemBt2004HomeListSingle>>,
    private val adapter: HomeListAdapter,
    private val position: Int
) : ViewPager.OnPageChangeListener {
    override fun onPageSelected(i: Int) {
        // For an empty list the range is 0..-1, so no index passes.
        if (i in 0..gridItems.element.size - 1) {
            if (!adapter.hasHeader) {
                ServerApi.setDataItemExposure(gridItems.element[i].trackData)
            }
        }
    }

    override fun onPageScrolled(i: Int, offset: Float, offsetPixels: Int) {
    }

    override fun onPageScrollStateChanged(i: Int) {}
}
