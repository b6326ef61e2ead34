/*
 * Shows wedding photos in a zoomable pager, one page per picture record. loadItems, which populate
 * calls, inflates a page for each record, and the views and items lists share indexes. On first
 * use, instantiateItem attaches gesture listeners that hide or show the activity's bar panels or
 * call animatePicPanel. On every use, it sizes the PhotoView from stored pixel settings, starts a
 * loading animation and has Glide load the image from the record's prefix. Pages should be loaded
 * before the pager asks for any.
 */
package tw.com.lanrizo.adapter

import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide

import androidx.viewpager.widget.PagerAdapter

import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.model.ItemStudioWorksPic
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.photo.GestureEndListener
import tw.com.lanrizo.photo.PhotoView
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.view.ViewStudioWorksAllListActivity

class StudioWorksWeddingPhotoPagerAdapter(act:AppCompatActivity) : PagerAdapter() {

    lateinit var act:AppCompatActivity

    /**
     * Each record is cast to ItemStudioWorksPic in findPicPosition and instantiateItem.
     */
    lateinit var items:ArrayList<Record2>

    /**
     * Reloaded from settings each time a page is created, then used as the PhotoView's size in
     * pixels.
     */
    private var picWidth = 0
    private var picHeight = 0

    /**
     * Index i holds the inflated page for items[i] and is reused each time that page is shown
     * again.
     */
    private val views = ArrayList<View>()

    // Page views whose gesture listeners are already registered.
    private val wiredViews = HashSet<View>()

    fun loadItems(_items:ArrayList<Record2>){
        items = _items

        for (item in items) {

            // The layout is inflated with a null root, so its XML layout params are not applied;
            // the next line sets them to fill the pager.
            val view = LayoutInflater.from(act.applicationContext).inflate(R.layout.item_business_works_list_item, null, false)
            view.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0f)
            views.add(view)

        }

    }

    init {
        this.act = act
        items = arrayListOf()
    }


    override fun getCount(): Int {
        return items.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    /**
     * The view stays in views and in wiredViews, so showing the page again reuses it without
     * adding its listeners a second time.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(views[position])

    }

    /**
     * Scans for the first record whose pattern equals nowPicId. If nothing matches, it returns 0,
     * the same as a match at the first position. For example, patterns [a, b, c] give 1 for "b"
     * and 0 for "z".
     */
    fun findPicPosition(nowPicId:String):Int {

        var i = 0
        var find_i = 0

        for(item in items) {
            if ((item as ItemStudioWorksPic).pattern == nowPicId) {
                find_i = i
                break
            }

            i++
        }

        return find_i
    }


    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        picWidth = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
        picHeight = PreferenceStore.loadSetting("setting", "heightPixels").toInt()

        val item = items[position] as ItemStudioWorksPic

    val view = views[position]

    //手勢縮放完成

    if (wiredViews.add(view)) {
    // This block runs only when the view is new to the set, because HashSet.add returns false for
    // a view already present. The act casts require that activity to be a
    // ViewStudioWorksAllListActivity.
    view.findViewById<PhotoView>(ResourceIds.ViewIds.pv_business_works_item).onHideBars.addListener(GestureEndListener {
        (act as ViewStudioWorksAllListActivity).findViewById<LinearLayout>(ResourceIds.ViewIds.ll_business_works_list_top_main).visibility = View.GONE
        (act as ViewStudioWorksAllListActivity).findViewById<LinearLayout>(ResourceIds.ViewIds.ll_business_works_list_bottom_main).visibility = View.GONE

        (act as ViewStudioWorksAllListActivity).findViewById<LinearLayout>(ResourceIds.ViewIds.ll_to_works_main).visibility = View.GONE
    })

    //手勢縮放回復的時候

    view.findViewById<PhotoView>(ResourceIds.ViewIds.pv_business_works_item).onShowBars.addListener(GestureEndListener {
        (act as ViewStudioWorksAllListActivity).findViewById<LinearLayout>(ResourceIds.ViewIds.ll_business_works_list_top_main).visibility = View.VISIBLE
        (act as ViewStudioWorksAllListActivity).findViewById<LinearLayout>(ResourceIds.ViewIds.ll_business_works_list_bottom_main).visibility = View.VISIBLE

        (act as ViewStudioWorksAllListActivity).findViewById<LinearLayout>(ResourceIds.ViewIds.ll_to_works_main).visibility = View.VISIBLE
    })


    //雙指

    val mListener = GestureEndListener {
        (act as ViewStudioWorksAllListActivity).animatePicPanel()
    }
    // A separate gesture event calls the activity's animatePicPanel instead of changing panel
    // visibility.
    view.findViewById<PhotoView>(ResourceIds.ViewIds.pv_business_works_item).onHideDetail.addListener(mListener)
    }


    // 自動調整圖片位置

    view.findViewById<PhotoView>(ResourceIds.ViewIds.pv_business_works_item).enableGestures()
    // These calls sit outside the once-only block, so they run each time the page is instantiated.
    view.findViewById<PhotoView>(ResourceIds.ViewIds.pv_business_works_item).enableZoom()

    // 放大

    val x = view.findViewById<PhotoView>(ResourceIds.ViewIds.pv_business_works_item)
    // Limits zooming to five times the base scale.
    x.setMaxScale(5.0f)

    // value read but not used
    item.suffix

    // prefix is used as the image address that Glide loads.
    val imgurl = item.prefix

    // 一開始先顯示讀取鍵 (placeholder)

    view.findViewById<ImageView>(ResourceIds.ViewIds.iv_business_works_item_placeholder).visibility = View.VISIBLE

    // 讀取的動畫

    val loadingAnim = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_business_works_item_placeholder).background
    (loadingAnim as AnimationDrawable).start()

    // Fixed pixel size with weight 0, taken from the settings values read above.
    val lp_pv_business_works_item = LinearLayout.LayoutParams(picWidth, picHeight, 0.0f)

    view.findViewById<PhotoView>(ResourceIds.ViewIds.pv_business_works_item).layoutParams = lp_pv_business_works_item

    // 讀取外網圖片

    Glide.with(act.applicationContext).load(imgurl)
            .fitCenter()


            .listener(PlaceholderHideListener(view))
            .into(view.findViewById<PhotoView>(ResourceIds.ViewIds.pv_business_works_item))

    // Adds the view without first removing it from any earlier parent.
    container.addView(view)

    return view
    }

    /**
     * The screen hands over its pictures as list slots; every one is an ItemStudioWorksPic.
     */
    fun populate(items: ArrayList<Slot2>) {
        // Each slot is cast to Record2; a slot of another type makes the `as` cast throw
        // ClassCastException.
        loadItems(ArrayList<Record2>(items.map { it as Record2 }))
    }
}
