/*
 * Serves a caller-built list of views as ViewPager pages. getPageWidth is not overridden, so each
 * page fills the pager. Views added with addView are attached and detached by position.
 */
package tw.com.lanrizo.adapter

import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter

import java.util.ArrayList

class ViewListPagerAdapter3(act:AppCompatActivity) : PagerAdapter(){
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

}
