/*
 * Keeps a recommend card in step with its ViewPager. When scrolling reaches a page other than the
 * last one recorded, it tells the adapter the new page and that page item's price, sets the like
 * icon from the item's stock, and highlights one of four dot indicators. The last recorded page is
 * held in the shared IntRef currentPage, and the section is read through its ObjectRef on each
 * call. Only onPageScrolled does any work.
 */
package tw.com.lanrizo.adapter

import androidx.viewpager.widget.ViewPager
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R
import tw.com.lanrizo.holder.RecommendViewHolder
import tw.com.lanrizo.model.ProductItem
import tw.com.lanrizo.model.ProductSection

class GuidePageChangeListener(
    private val holder: RecommendViewHolder,
    private val currentPage: Ref.IntRef,
    private val section: Ref.ObjectRef<ProductSection>,
    private val adapter: BusinessWorksListAdapter,
    private val position: Int
) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(page: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // In case of `position` has changed(FirstPicId).
        if (page != currentPage.element) {
            // The item at the page index is cast to ProductItem; a page past the end of items, or
            // an item of another type, throws.
            adapter.setFirstPicId((section.element.items[page] as ProductItem).price)
            adapter.setPosition(page)
            // Only a stock of exactly 1 shows the selected like icon; any other value shows the
            // default one.
            val isLike = (section.element.items[page] as ProductItem).stock == 1
            holder.recommendLikeButton.setImageResource(
                if (isLike) R.drawable.like_selected_main else R.drawable.like_default_main
            )

            // Change guidePageImage.
            holder.dot1Image.setBackgroundResource(R.drawable.guide_page_oval_default)
            holder.dot2Image.setBackgroundResource(R.drawable.guide_page_oval_default)
            holder.dot3Image.setBackgroundResource(R.drawable.guide_page_oval_default)
            holder.dot4Image.setBackgroundResource(R.drawable.guide_page_oval_default)
            // Dots are 1-based: page 0 lights dot1 and page 3 lights dot4, while page 4 or more
            // leaves all four dots unselected.
            val position = page + 1
            if (position == 1) {
                holder.dot1Image.setBackgroundResource(R.drawable.guide_page_oval_selected)
            }
            if (position == 2) {
                holder.dot2Image.setBackgroundResource(R.drawable.guide_page_oval_selected)
            }
            if (position == 3) {
                holder.dot3Image.setBackgroundResource(R.drawable.guide_page_oval_selected)
            }
            if (position == 4) {
                holder.dot4Image.setBackgroundResource(R.drawable.guide_page_oval_selected)
            }
        }
        // Set on every scroll callback, so the block above runs once per page change and not on
        // each scroll frame of the same page.
        currentPage.element = page
    }

    override fun onPageSelected(position: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
