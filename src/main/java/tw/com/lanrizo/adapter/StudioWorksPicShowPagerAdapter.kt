/*
 * Feeds a ViewPager with one zoomable picture page per record, hosted by a
 * ViewStudioWorksActivity. Page views are inflated up front when items are handed over through
 * setItems or inflateItemViews, and kept in views in the same order as items, so instantiateItem
 * and destroyItem reuse one view per position. On its first instantiation, each page's PhotoView
 * gets listeners that hide or show the host's top and bottom bars and close its picture detail.
 * Glide loads each item's prefix into the PhotoView behind an animated placeholder, which
 * PlaceholderListener hides once the image is ready.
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
import tw.com.lanrizo.view.ViewStudioWorksActivity

class StudioWorksPicShowPagerAdapter(act: AppCompatActivity): PagerAdapter() {
    /**
     * Must hold a ViewStudioWorksActivity, since instantiateItem and the gesture listeners cast it
     * to that type.
     */
    lateinit var act: AppCompatActivity
    // Kotlin callers call getItems()/setItems(), so the generated accessors take other JVM names.
    @get:JvmName("itemsLate")
    @set:JvmName("itemsLate")
    lateinit var items: ArrayList<Record2>
    fun getItems() = items
    // The works screen hands its pictures over here: each gets its page view
    fun setItems(v: ArrayList<Record2>) { inflateItemViews(v) }
    private var width = 0
    private var height = 0
    /**
     * views[i] is the page view for items[i]; destroyItem and instantiateItem both look pages up
     * here by position.
     */
    private var views: ArrayList<View?>
    /**
     * Views whose PhotoView already has gesture listeners, so re-instantiating a destroyed page
     * does not add them twice.
     */
    private val listened = HashSet<View>()

    init {
        this.act = act
        this.items = ArrayList()
        this.views = ArrayList()
    }

    /**
     * 為每個項目產生一個頁面view
     */
    fun inflateItemViews(items: ArrayList<Record2>) {
        this.items = items

        for (item in this.items) {
            // A null parent drops the XML root's layout params, so MATCH_PARENT params are set
            // right after inflating.
            val view = LayoutInflater.from(act.applicationContext).inflate(R.layout.item_business_works_list_item, null, false)!!
            view.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0F)
            views.add(view)
        }
    }

    override fun getCount(): Int {
        return items!!.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // The key returned by instantiateItem is the page view itself.
        return view == obj
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The view is found by position and kept in views so it can be added again later.
        container.removeView(views[position]!!)
    }

    /**
     * 找出nowPicId所在的位置，找不到時回傳0
     */
    fun indexOfPicId(nowPicId: String): Int {
        var index = 0
        for ((count, item) in items!!.withIndex()) {
            // Items here are cast to Item rather than a narrower type; the first item whose
            // pattern equals nowPicId decides the index.
            if ((item as Item).pattern.equals(nowPicId)) {
                index = count
                break
            }
        }
        return index
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        width = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
        height = PreferenceStore.loadSetting("setting", "heightPixels").toInt()
        var item = (items!![position]) as Item
        var view = views[position]!!
        // Listener wiring happens once per view; the remaining setup and the image load repeat on
        // every instantiation.
        if (listened.add(view)) {
        // onHideBars hides both of the host's bars; onShowBars below makes them visible again.
        view.findViewById<PhotoView>(ResourceIds.ViewIds.pv_business_works_item).onHideBars.addListener(object: GestureEndListener {
            override fun onEnd() {
                val llTop = (act as ViewStudioWorksActivity).findViewById<LinearLayout>(ResourceIds.ViewIds.ll_business_works_list_top_main)
                llTop.visibility = View.GONE
                val llBottom = (act as ViewStudioWorksActivity).findViewById<LinearLayout>(ResourceIds.ViewIds.ll_business_works_list_bottom_main)
                llBottom.visibility = View.GONE
            }
        })
        view.findViewById<PhotoView>(ResourceIds.ViewIds.pv_business_works_item).onShowBars.addListener(object: GestureEndListener {
            override fun onEnd() {
                val llTop = (act as ViewStudioWorksActivity).findViewById<LinearLayout>(ResourceIds.ViewIds.ll_business_works_list_top_main)
                llTop.visibility = View.VISIBLE
                val llBottom = (act as ViewStudioWorksActivity).findViewById<LinearLayout>(ResourceIds.ViewIds.ll_business_works_list_bottom_main)
                llBottom.visibility = View.VISIBLE
            }
        })
        // onHideDetail closes the host's picture detail.
        view.findViewById<PhotoView>(ResourceIds.ViewIds.pv_business_works_item).onHideDetail.addListener(object: GestureEndListener {
            override fun onEnd() {
                (act as ViewStudioWorksActivity).hidePicDetail()
            }
        })
        }
        view.findViewById<PhotoView>(ResourceIds.ViewIds.pv_business_works_item).enableGestures()
        view.findViewById<PhotoView>(ResourceIds.ViewIds.pv_business_works_item).enableZoom()
        view.findViewById<PhotoView>(ResourceIds.ViewIds.pv_business_works_item).setMaxScale(5.0F)

        val diskCacheStrategyForGlide = item.suffix
        val picUrl = item.prefix
        // The placeholder's background must be an AnimationDrawable; it is shown and animated
        // until the load finishes.
        view.findViewById<ImageView>(ResourceIds.ViewIds.iv_business_works_item_placeholder).visibility = View.VISIBLE
        (view.findViewById<ImageView>(ResourceIds.ViewIds.iv_business_works_item_placeholder).background as AnimationDrawable).start()
        // The PhotoView takes the stored pixel size, and fitCenter fits the image within it.
        view.findViewById<PhotoView>(ResourceIds.ViewIds.pv_business_works_item).layoutParams = LinearLayout.LayoutParams(width,height,0F)
        // The request is bound to the application context's lifecycle rather than to the
        // activity's.
        Glide.with(act.applicationContext).load(picUrl).fitCenter()
                .listener(PlaceholderListener(view))
                .into(view.findViewById<PhotoView>(ResourceIds.ViewIds.pv_business_works_item))
        container.addView(view)
        return view
    }

    /**
     * 圖片載入完成時隱藏佔位圖
     */
    class PlaceholderListener(view: View): com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> {
        val view: View = view
        override fun onException(e: Exception?, model: String?, target: com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable>?, isFirstResource: Boolean): Boolean {
            // Returning false leaves failures to Glide; the placeholder stays visible since
            // nothing hides it here.
            return false
        }

        override fun onResourceReady(resource: com.bumptech.glide.load.resource.drawable.GlideDrawable?, model: String?, target: com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
            (view.findViewById(ResourceIds.ViewIds.iv_business_works_item_placeholder) as ImageView).visibility = View.GONE
            // Returning false lets Glide set the drawable on the PhotoView after the placeholder
            // is hidden.
            return false
        }
    }

}
