/*
 * Hands a ViewPager a list of page views that the caller builds ahead of time. addView appends a
 * page and getCount follows the list size. instantiateItem puts the stored view for a position
 * into the container and returns that same view as the page key. destroyItem takes it back out.
 */
package tw.com.lanrizo.adapter

import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

import androidx.viewpager.widget.PagerAdapter

class ReparentingPagerAdapter(act:AppCompatActivity) : PagerAdapter() {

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
        // The page key is the view itself, so a page matches only its own view.
        return view == `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(views[position])
    }


    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = views[position]

        // detach from a previous container before adding
        if (view.parent != null) {
            (view.parent as ViewGroup).removeView(view)
        }

        container.addView(view)

        return view
    }

}
