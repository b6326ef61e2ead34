/*
 * Reports item exposure when a ViewPager page is selected. The selected position indexes the list
 * held in itemsRef, and that item's id is sent unless the adapter has a header.
 */
package tw.com.lanrizo.adapter

import androidx.viewpager.widget.ViewPager
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.ItemBt2004HomeListSingle
import tw.com.lanrizo.util.ServerApi

class TabPageChangeListener(
    private val itemsRef: Ref.ObjectRef<ArrayList<ItemBt2004HomeListSingle>>,
    private val adapter: HomeListAdapter,
    private val tabIndex: Int,
) : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(id: Int) {
        // Positions outside the list are ignored, and when the list is empty every position is.
        if (id in 0..itemsRef.element.size - 1) {
            if (!adapter.hasHeader) {
                ServerApi.setDataItemExposure(itemsRef.element[id].id)
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
