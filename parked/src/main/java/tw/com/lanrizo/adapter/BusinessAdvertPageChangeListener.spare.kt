/*
 * Keeps one business-home row's advert pager and its item in step. On page selection it either, in
 * looping auto-play, returns the pager to page 0 after a short delay, or records the page, redraws
 * the dot indicators and sets the row item's snapping and last-page flags. It then reports an
 * exposure for the selected advert. Its state lives in the row item at adapter.items[position],
 * which onPageScrollStateChanged also updates.
 */
package tw.com.lanrizo.adapter

// Spare: the business home's advert listener, merged from a piece of AdvertPageChangeListener.kt. Nothing
// constructs it (BusinessHomeAdapter shows no advert pager) and its row class ItemBusinessHomeListMainV2 is nowhere.

import android.os.Handler
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.holder.PostSubjectListHeaderHolder
import tw.com.lanrizo.model.HomeItem
import tw.com.lanrizo.model.ReaderConfig
import tw.com.lanrizo.util.ServerApi
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.holder.BusinessAdvertViewHolder
import tw.com.lanrizo.item.ItemBusinessHomeListMainV2

/** BusinessAdvertPageChangeListener under the name its callers use. */
fun AdvertPageChangeListener(holder: BusinessAdvertViewHolder, actionRef: Ref.ObjectRef<ItemBusinessHomeListMainV2>, itemsRef: Ref.ObjectRef<ArrayList<HomeItem>>, adapter: BusinessHomeAdapter, position: Int) = BusinessAdvertPageChangeListener(holder, actionRef, itemsRef, adapter, position)

class BusinessAdvertPageChangeListener(
    private val holder: BusinessAdvertViewHolder,
    private val actionRef: Ref.ObjectRef<ItemBusinessHomeListMainV2>,
    private val itemsRef: Ref.ObjectRef<ArrayList<HomeItem>>,
    private val adapter: BusinessHomeAdapter,
    private val position: Int) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(i: Int, v: Float, i1: Int) {}

    override fun onPageSelected(i: Int) {
        val actionHandler = actionRef.element
        if (actionHandler.isLooping && actionHandler.isAutoPlay) {
            // In looping auto-play the dots and page flags are left unchanged; a jump back happens
            // only when isReturnToStart is set, after 200 ms and without animation.
            if (actionHandler.isReturnToStart) {
                Handler().postDelayed({
                    (adapter.items[position] as ItemBusinessHomeListMainV2).isSnapping = false
                    holder.advertViewPager.setCurrentItem(0, false)
                }, 200)
            }
        } else {
            (adapter.items[position] as ItemBusinessHomeListMainV2).currentPage = i
            // Only the dot whose index equals the selected page gets the active drawable: with
            // four dots and i = 2, dot 2 is active and dots 0, 1 and 3 get the default drawable.
            for (j in 0..holder.advertDotLayout.childCount - 1) {
                if (j == i) {
                    (holder.advertDotLayout.getChildAt(j) as ImageView).setImageResource(R.drawable.bt2004_home_advert_top_circle)
                } else {
                    (holder.advertDotLayout.getChildAt(j) as ImageView).setImageResource(R.drawable.bt2004_home_advert_top_circle_def)
                }
            }
            (adapter.items[position] as ItemBusinessHomeListMainV2).isSnapping = true
            (adapter.items[position] as ItemBusinessHomeListMainV2).isLastPage = i == ((adapter.items[position] as ItemBusinessHomeListMainV2).advertAdapter!! as ViewPagerAdapterAdvertList).count - 1
            // isLastPage was just set from the advert adapter's count: with count 5, it is true
            // only at i = 4. When looping without auto-play, the pager also goes back to page 0,
            // here after 500 ms.
            if (actionHandler.isLooping) {
                Handler().postDelayed({
                    (adapter.items[position] as ItemBusinessHomeListMainV2).isSnapping = false
                    holder.advertViewPager.setCurrentItem(0, false)
                }, 500)
            }
        }

        // 追蹤事件：使用者橫滑 Banner 到某一頁
        if (i in 0..(itemsRef.element.size - 1) && !adapter.showFooter) {
            // Reached only when i is a valid index into itemsRef's list and the adapter is not
            // showing its footer.
            val item = itemsRef.element[i]
            ServerApi.setDataItemExposure(item.category)
        }
    }

    override fun onPageScrollStateChanged(i: Int) {
        val actionHandler = adapter.items[position] as ItemBusinessHomeListMainV2
        // True only while the user drags; settling or idle sets it back to false.
        actionHandler.isDragging = i == ViewPager.SCROLL_STATE_DRAGGING
    }
}
