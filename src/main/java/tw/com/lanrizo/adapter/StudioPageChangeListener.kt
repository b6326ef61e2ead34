/*
 * Binds a studio ViewPager: scrolling saves the current page on the referenced list item, and
 * selecting a page logs an exposure for that page's studio.
 */
package tw.com.lanrizo.adapter

import androidx.viewpager.widget.ViewPager
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.BusinessHomeItem02
import tw.com.lanrizo.item.ItemBusinessHomeListMainV2
import tw.com.lanrizo.util.ServerApi

class StudioPageChangeListener(
    private val actionRef: Ref.ObjectRef<ItemBusinessHomeListMainV2>,
    private val itemsRef: Ref.ObjectRef<ArrayList<BusinessHomeItem02>>,
    private val adapter: BusinessHomeAdapter,
    private val position: Int) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
        actionRef.element.currentPage = p0
    }

    override fun onPageSelected(p0: Int) {
        // 追蹤事件：使用者橫滑到某一頁
        if (p0 in 0..(itemsRef.element.size - 1) && !adapter.showFooter) {
            val it0 = itemsRef.element[p0]
            ServerApi.setDataItemExposure(it0.trackingKey)
        }
    }

    override fun onPageScrollStateChanged(p0: Int) {}
}
