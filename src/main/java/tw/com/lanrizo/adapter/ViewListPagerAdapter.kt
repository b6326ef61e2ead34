/*
 * Serves a list of prebuilt views as ViewPager pages and uses each view itself as its page key.
 * addView does not notify the pager, so notifyDataSetChanged must follow any addition once the
 * pager is attached. instantiateItem attaches the view for a position, and destroyItem detaches it
 * but keeps it in the list for reuse.
 */
package tw.com.lanrizo.adapter

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter

class ViewListPagerAdapter(act: AppCompatActivity) : PagerAdapter() {
    var activity: AppCompatActivity
    var views: ArrayList<View>

    init
    {
        this.activity = act
        this.views = ArrayList<View>()
    }

    override fun getCount(): Int
    {
        return this.views.size
    }

    fun addView(v: View)
    {
        this.views.add(v)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean
    {
        // Because instantiateItem returns the view itself, a page matches only its own view.
        return view == `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any)
    {
        container.removeView(this.views.get(position))
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any
    {
        val view = this.views.get(position)
        // A view can have only one parent, so it is detached from any earlier container first;
        // otherwise addView would throw IllegalStateException.
        run {
            if (view.getParent() != null)
            {
                val parent = view.getParent()
                if (parent != null)
                {
                    (parent as ViewGroup).removeView(view)
                }
            }
        }
        container.addView(view)
        return view
    }
}
