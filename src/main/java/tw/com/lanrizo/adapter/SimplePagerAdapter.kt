/*
 * Hands a ViewPager page views that are appended with addView and kept in one list. Each stored
 * view serves as its own page key. instantiateItem adds the view to the container, and destroyItem
 * removes it by position.
 */
package tw.com.lanrizo.adapter

import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

import androidx.viewpager.widget.PagerAdapter

class SimplePagerAdapter(act:AppCompatActivity) : PagerAdapter() {

    lateinit var act:AppCompatActivity

    lateinit var views:ArrayList<View>

    init {
        this.act = act
        views = arrayListOf()
    }

    override fun getCount(): Int {
        return views.size
    }

    fun addView(view:View) {
        views.add(view)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(views[position])
    }


    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = views[position]

        // The view must have no parent at this point, because ViewGroup.addView throws
        // IllegalStateException for a child that already has one.
        container.addView(view)

        return view
    }

}
