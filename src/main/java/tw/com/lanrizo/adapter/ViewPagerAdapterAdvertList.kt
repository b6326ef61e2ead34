package tw.com.lanrizo.adapter

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter

/**
 * Pages of an advert carousel: the views passed to addView, shown in insertion order and kept
 * after destroyItem so the carousel can show them again.
 */
class ViewPagerAdapterAdvertList(act: AppCompatActivity) : PagerAdapter() {
    var activity: AppCompatActivity = act
    var views: ArrayList<View> = ArrayList()

    override fun getCount(): Int {
        return views.size
    }

    fun addView(view: View) {
        views.add(view)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = views[position]
        // The same page view is reused when the adapter is attached to a new pager, so it is
        // taken out of its old parent first; addView throws for a view that still has one.
        val parent = view.parent
        if (parent != null) {
            (parent as ViewGroup).removeView(view)
        }
        container.addView(view)
        return view
    }
}
