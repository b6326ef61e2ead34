/*
 * Pages through full-screen works pictures, with one view inflated ahead for each record.
 * inflateViews, also reached through setItems, stores the records and builds every page view up
 * front. instantiateItem then reuses the view at that position: it wires the zoomable photo view
 * to show or hide the host activity's bars, starts a placeholder animation and loads the picture
 * with Glide, whose listener hides the placeholder. destroyItem only detaches the view, so
 * itemViews must stay index-aligned with items.
 */
package tw.com.lanrizo.adapter

import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide

import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.model.Item
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.photo.GestureEndListener
import tw.com.lanrizo.photo.PhotoView
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.view.ViewBusinessWorksPicListActivity

class StudioWorksPagerAdapter(act: AppCompatActivity) : PagerAdapter() {
    lateinit var act: AppCompatActivity
    // Kotlin callers call getItems()/setItems(), so the generated accessors take other JVM names.
    @set:JvmName("itemsLate")
    lateinit var items: ArrayList<Record2>
    fun setItems(v: ArrayList<Record2>) { inflateViews(v) }
    private var screenWidth: Int = 0
    private var screenHeight: Int = 0
    private var itemViews: ArrayList<View>
    /**
     * Views that already carry the gesture listeners, kept as a set so that a page revisited by
     * the pager is not wired twice.
     */
    private val listenedViews = HashSet<View>()

    init {
        this.act = act
        items = ArrayList()
        itemViews = ArrayList()
    }

    fun inflateViews(items: ArrayList<Record2>) {
        this.items = items
        for (item: Record2 in items) {
            var v: View = LayoutInflater.from(act.applicationContext).inflate(R.layout.item_business_works_list_item, null, false)
            // Weight 0 with match-parent in both directions makes each page fill the pager.
            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0F)
            v.layoutParams = lp
            itemViews.add(v)
        }
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // instantiateItem returns the page view itself, so an identity comparison is enough.
        return view == `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Removes by position from itemViews, not by the passed object; both refer to the same
        // view.
        container.removeView(itemViews.get(position))
    }

    // Returns 0 when no picture matches
    fun findPicIndex(now_pic_id: String): Int {
        var found = 0
        var index = 0
        for (item: Record2 in items) {
            // A record that is not an Item throws ClassCastException at this cast.
            if((item as Item).pattern == now_pic_id){
                found = index
                break
            }
            index++
        }

        return found
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        screenWidth = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
        screenHeight = PreferenceStore.loadSetting("setting", "heightPixels").toInt()
        val item = items[position] as Item
        val v: View = itemViews[position]

        //放大工具
        if (listenedViews.add(v)) {
        // add returns true only the first time a view is seen. These three listeners are therefore
        // attached once per page view, even though the pager calls this method each time the page
        // comes back.
        v.findViewById<PhotoView>(ResourceIds.ViewIds.pv_business_works_item).onHideBars.addListener(object : GestureEndListener{
            // Hides the host activity's top bar, bottom bar and works link; act must be a
            // ViewBusinessWorksPicListActivity or the cast throws.
            override fun onEnd() {
                (act as ViewBusinessWorksPicListActivity).findViewById<LinearLayout>(ResourceIds.ViewIds.ll_business_works_list_top_main).setVisibility(View.GONE)
                (act as ViewBusinessWorksPicListActivity).findViewById<LinearLayout>(ResourceIds.ViewIds.ll_business_works_list_bottom_main).setVisibility(View.GONE)
                (act as ViewBusinessWorksPicListActivity).findViewById<LinearLayout>(ResourceIds.ViewIds.ll_to_works_main).setVisibility(View.GONE)
            }
        })
        v.findViewById<PhotoView>(ResourceIds.ViewIds.pv_business_works_item).onShowBars.addListener(object : GestureEndListener{
            // Mirror of onHideBars that shows the same three bars again.
            override fun onEnd() {
                (act as ViewBusinessWorksPicListActivity).findViewById<LinearLayout>(ResourceIds.ViewIds.ll_business_works_list_top_main).setVisibility(View.VISIBLE)
                (act as ViewBusinessWorksPicListActivity).findViewById<LinearLayout>(ResourceIds.ViewIds.ll_business_works_list_bottom_main).setVisibility(View.VISIBLE)
                (act as ViewBusinessWorksPicListActivity).findViewById<LinearLayout>(ResourceIds.ViewIds.ll_to_works_main).setVisibility(View.VISIBLE)
            }
        })
        v.findViewById<PhotoView>(ResourceIds.ViewIds.pv_business_works_item).onHideDetail.addListener(object : GestureEndListener{
            override fun onEnd() {
                (act as ViewBusinessWorksPicListActivity).animateToTop()
            }
        })
        }
        // Gestures, zoom and the 5x maximum scale are reapplied on every instantiate, unlike the
        // guarded listeners above.
        v.findViewById<PhotoView>(ResourceIds.ViewIds.pv_business_works_item).enableGestures()
        v.findViewById<PhotoView>(ResourceIds.ViewIds.pv_business_works_item).enableZoom()
        v.findViewById<PhotoView>(ResourceIds.ViewIds.pv_business_works_item).setMaxScale(5F)


        val type = item.suffix
        val url = item.prefix
        var placeholder = v.findViewById<ImageView>(ResourceIds.ViewIds.iv_business_works_item_placeholder)
        // The placeholder is shown and its frame animation started every time.
        // StudioWorksLoadListener hides it only once the picture arrives, so a failed load leaves
        // it animating.
        placeholder.visibility = View.VISIBLE
        (v.findViewById<ImageView>(ResourceIds.ViewIds.iv_business_works_item_placeholder).getBackground() as AnimationDrawable).start()


        var pic = v.findViewById<PhotoView>(ResourceIds.ViewIds.pv_business_works_item)
        // Sizes the photo view to the stored screen size read above, for example 1080 by 1920
        // pixels.
        pic.layoutParams = LinearLayout.LayoutParams(screenWidth, screenHeight, 0F)
        val load = Glide.with(act.applicationContext).load(url)

        load.fitCenter()
                .listener(StudioWorksLoadListener(v))
                .into(v.findViewById<PhotoView>(ResourceIds.ViewIds.pv_business_works_item))

        container.addView(v)


        return v
    }
}
