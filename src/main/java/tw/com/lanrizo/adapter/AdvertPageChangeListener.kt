/*
 * Runs a looping advert carousel. Each page selection records the position in the adapter's
 * ReaderConfig header item and highlights the matching dot. On the last page it schedules a jump
 * back to page 0. onPageScrollStateChanged sets dirty while the user drags, and onPageSelected
 * reads dirty with hidden to choose between resetting and tracking the page.
 */
package tw.com.lanrizo.adapter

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

class AdvertPageChangeListener(
    private val holder: PostSubjectListHeaderHolder,
    private val items: ArrayList<HomeItem>,
    private val adapter: PostSubjectAdapter,
    private val index: Int) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(id: Int, offset: Float, offsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        var config = adapter.headerItem as ReaderConfig

        // hidden is set only after landing on the last page. If a page is then selected during a
        // drag, the pager resets to page 0 after 200 ms instead of being tracked.
        if (config.hidden && config.dirty) {
            config = adapter.headerItem as ReaderConfig
            if (config.enabled) {
                Handler().postDelayed({
                    (adapter.headerItem as ReaderConfig).enabled = false
                    holder.advertTopPager?.setCurrentItem(0, false)
                }, 200)
            }
        } else {
            config = adapter.headerItem as ReaderConfig
            config.retries = position

            // With no dot container the range is 0..-1, so the loop does nothing. For example, 3
            // dots at position 1 highlight dot 1 and reset dots 0 and 2.
            for (i in 0..((holder.advertTopDotList?.childCount ?: 0) - 1)) {
                if (i == position) {
                    val target = holder.advertTopDotList!!.getChildAt(i) as ImageView
                    target.setImageResource(R.drawable.bt2004_home_advert_top_circle)
                } else {
                    val target = holder.advertTopDotList!!.getChildAt(i) as ImageView
                    target.setImageResource(R.drawable.bt2004_home_advert_top_circle_def)
                }
            }

            config = adapter.headerItem as ReaderConfig
            config.enabled = true

            // On the last advert, jump back to the first one after a short delay
            config = adapter.headerItem as ReaderConfig
            // The count comes from the owner pager adapter, not from items. With 4 pages, position
            // 3 sets hidden and jumps to page 0 after 500 ms without animation.
            if (position == (config.owner!! as ViewListPagerAdapter).count - 1) {
                config.hidden = true

                config = adapter.headerItem as ReaderConfig
                if (config.hidden) {
                    Handler().postDelayed({
                        (adapter.headerItem as ReaderConfig).enabled = false
                        holder.advertTopPager?.setCurrentItem(0, false)
                    }, 500)
                }
            } else {
                config.hidden = false
            }
        }

        // An exposure is reported only for positions inside items, and only when not
        // auto-scrolling, expanded, and on the main tab's raiders list fragment.
        if (position >= 0 && position <= (items.size - 1)) {
            if (!adapter.autoScroll && adapter.expanded) {
                if (ActivityAppCompat.currentLayoutId() == R.layout.act_main_tab
                    && ActivityAppCompat.currentFragmentLayoutId() == R.layout.act_raiders_list_fragment) {
                    val item = items[position]
                    ServerApi.setDataItemExposure(item.category)
                }
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        val config = adapter.headerItem as ReaderConfig
        // dirty is true only during a drag. Idle and settling both clear it.
        config.dirty = if (state == ViewPager.SCROLL_STATE_DRAGGING) { true } else { false }
    }
}
