/*
 * Serves a caller-built list of views as narrow ViewPager pages, so several neighbouring pages
 * show at once. The pager attaches and detaches each view by its list position.
 */
package tw.com.lanrizo.adapter

import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter

import java.util.ArrayList

class NarrowViewPagerAdapter2(act: AppCompatActivity) : PagerAdapter() {
    var activity: AppCompatActivity
    var views: ArrayList<View>

    init {
        activity = act
        views = ArrayList<View>()
    }

    override fun getCount(): Int {
        return this.views.size
    }

    /**
     * Adding a view grows the page count. ViewPager expects notifyDataSetChanged after the count
     * changes.
     */
    fun addView(view: View) {
        this.views.add(view)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val view = this.views[position]
        container.removeView(view)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = this.views[position]
        // A view can have only one parent, so it is first detached from any earlier container.
        if (view.parent != null) {
            val vgParent = view.parent
            if (vgParent != null) {
                (vgParent as ViewGroup).removeView(view)
            }
        }
        container.addView(view)
        return view
    }

    /**
     * This is the fraction of the pager width per page. On a 1080 px pager, each page is about 622
     * px wide.
     */
    override fun getPageWidth(position: Int): Float {
        // 一个页宽
        return 0.576f
    }

}
