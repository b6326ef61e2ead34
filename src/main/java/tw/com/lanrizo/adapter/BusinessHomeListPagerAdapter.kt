package tw.com.lanrizo.adapter

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter

/**
 * Pages of the business home list's slide: one prepared view a page, shown in the order they were
 * added.
 */
class BusinessHomeListPagerAdapter(val act: AppCompatActivity) : PagerAdapter() {
    val views = ArrayList<View>()

    fun addView(view: View) {
        views.add(view)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = views.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = views[position]
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
