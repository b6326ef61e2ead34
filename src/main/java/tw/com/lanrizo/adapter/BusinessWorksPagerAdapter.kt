/*
 * Backs a ViewPager of zoomable work pictures, with one page view per Record2 item kept in
 * pageViews at the item's index. Pages are reused when the pager shows them again, not inflated
 * again. instantiateItem reads the screen size from PreferenceStore and links the PhotoView's
 * gestures to the activity's bars once per view. It then starts the placeholder animation and
 * loads the picture with Glide, and PlaceholderHideListener hides the placeholder when the picture
 * arrives. Items are set through setItems or createItemViews, and can be grown at either end with
 * addItem and addItemsToFront.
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
import tw.com.lanrizo.model.ProductItem as ItemBusinessWorksListItem
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.photo.GestureEndListener
import tw.com.lanrizo.photo.PhotoView
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.view.ViewBusinessWorksListActivity

/**
 * 作品展示ViewPagerアダプター
 */
class BusinessWorksPagerAdapter(act: AppCompatActivity) : PagerAdapter() {
    // アクティビティ
    lateinit var act: AppCompatActivity
    // 項目
    // Kotlin callers call getItems()/setItems(), so the generated accessors take other JVM names.
    @get:JvmName("itemsLate")
    @set:JvmName("itemsLate")
    lateinit var items: ArrayList<Record2>
    fun getItems() = items
    /**
     * Clears the old pages first because createItemViews only appends; without this, page i would
     * no longer belong to item i.
     */
    fun setItems(v: ArrayList<Record2>) { pageViews.clear(); createItemViews(v) }
    // 画面幅
    private var screenWidth: Int = 0
    // 画面高さ
    private var screenHeight: Int = 0

    /**
     * Holds one page per item in item order, and page i is only shown for items[i]. A page stays
     * here after destroyItem so it can be attached again.
     */
    private val pageViews: ArrayList<View>

    // Page views whose gesture listeners have already been added.
    private val wiredViews = HashSet<View>()

    init {
        this.act = act
        items = arrayListOf<Record2>()
        pageViews = arrayListOf<View>()
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later addItem calls also change that
     * list. Pages are appended, so they line up with items only if pageViews was empty before;
     * setItems makes sure of that.
     */
    fun createItemViews(items: ArrayList<Record2>) {
        this.items = items

        for (item in this.items) {
            // アイテムビューを作成
            val itemView = LayoutInflater.from(act.applicationContext).inflate(R.layout.item_business_works_list_item, null, false)
            itemView.setLayoutParams(LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.0f))

            // アイテムビューを追加
            pageViews.add(itemView)
        }
    }

    /**
     * 項目数を取得
     *
     * @return 項目数
     */
    override fun getCount(): Int {
        return items.size
    }

    /**
     * ページとオブジェクトの対応確認
     *
     * @param view View
     * @param obj Any
     * @return Boolean
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem returns the page view itself as its key, so the match is equality with
        // that view.
        return view == obj
    }

    /**
     * ページの破棄
     *
     * @param container ViewGroup
     * @param position Int
     * @param obj Any
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Only detaches the view from the pager. It stays in pageViews, and a later
        // instantiateItem at the same position attaches it again.
        container.removeView(obj as View)
    }

    /**
     * Adds one item, with its page, after the others.
     */
    fun addItem(item: Record2) {
        // Item and page are appended together so items and pageViews keep the same length and
        // order.
        items.add(item)
        pageViews.add(inflatePage())
    }

    /**
     * Puts the items, with their pages, before the others in the same order. Every index after
     * shifts by items.size.
     */
    fun addItemsToFront(newItems: ArrayList<Record2>) {
        // Inserting as one block keeps newItems' order: with two old items and three new ones, the
        // old items move from positions 0..1 to 3..4.
        items.addAll(0, newItems)
        val views = ArrayList<View>()
        for (item in newItems) {
            views.add(inflatePage())
        }
        // Pages are inserted as a block too, so page i still belongs to item i after the shift.
        pageViews.addAll(0, views)
    }

    private fun inflatePage(): View {
        val itemView = LayoutInflater.from(act.applicationContext).inflate(R.layout.item_business_works_list_item, null, false)
        itemView.setLayoutParams(LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.0f))
        return itemView
    }

    /**
     * Both names only forward to indexOfPicId.
     */
    fun indexOfPic(nowPicId: String) = indexOfPicId(nowPicId)
    fun findPositionByPicId(picId: String) = indexOfPicId(picId)

    /** Shows these items, one page each (the liked-works screen's picture pager). */
    fun populateItems(items: ArrayList<Record2>) = setItems(items)


    /**
     * インデックス取得
     * @param nowPicId String
     */
    fun indexOfPicId(nowPicId : String) : Int {
        // Starts at 0, so an id that matches nothing, or an empty list, gives the same result as a
        // match on the first item.
        var index = 0
        for ((i, item) in items.withIndex()) {
            // The id is compared with the item's price field, and the first match wins when ids
            // repeat. Every item must be a ProductItem, or this cast throws ClassCastException.
            if ((item as ItemBusinessWorksListItem).price == nowPicId) {
                index = i
                break
            }
        }
        return index
    }
    /**
     * ページの生成
     *
     * @param container ViewGroup
     * @param position Int
     * @return View
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Both settings are read as text and must hold integers, or toInt throws
        // NumberFormatException. They are read again each time a page is shown.
        val width = PreferenceStore.loadSetting("setting", "widthPixels")
        val height = PreferenceStore.loadSetting("setting", "heightPixels")
        screenWidth = width.toInt()
        screenHeight = height.toInt()

        // 項目のタイプ分け
        val item : ItemBusinessWorksListItem = items[position] as ItemBusinessWorksListItem

        // アイテムビューを取得
        val itemView = pageViews[position]

        // 上下のメニューを隠す・戻す
        // Listeners are added only the first time a reused view is shown.
        if (wiredViews.add(itemView)) {
        // The listeners cast act to ViewBusinessWorksListActivity only when a gesture ends, so an
        // adapter built with another activity fails at that moment, not here.
        itemView.findViewById<PhotoView>(ResourceIds.ViewIds.pv_business_works_item).onHideBars.addListener(object : GestureEndListener {
            override fun onEnd() {
                (act as ViewBusinessWorksListActivity).findViewById<LinearLayout>(ResourceIds.ViewIds.ll_business_works_list_top_main).visibility = View.GONE
                (act as ViewBusinessWorksListActivity).findViewById<LinearLayout>(ResourceIds.ViewIds.ll_business_works_list_bottom_main).visibility = View.GONE
                (act as ViewBusinessWorksListActivity).findViewById<LinearLayout>(ResourceIds.ViewIds.ll_to_works_main).visibility = View.GONE
            }
        })
        itemView.findViewById<PhotoView>(ResourceIds.ViewIds.pv_business_works_item).onShowBars.addListener(object : GestureEndListener {
            override fun onEnd() {
                (act as ViewBusinessWorksListActivity).findViewById<LinearLayout>(ResourceIds.ViewIds.ll_business_works_list_top_main).visibility = View.VISIBLE
                (act as ViewBusinessWorksListActivity).findViewById<LinearLayout>(ResourceIds.ViewIds.ll_business_works_list_bottom_main).visibility = View.VISIBLE
                (act as ViewBusinessWorksListActivity).findViewById<LinearLayout>(ResourceIds.ViewIds.ll_to_works_main).visibility = View.VISIBLE
            }
        })

        val picHideListener = object  : GestureEndListener {
            override fun onEnd() {
                (act as ViewBusinessWorksListActivity).hidePicShow()
            }
        }

        // This closes the once-per-view block; the calls below run every time the page is shown.
        itemView.findViewById<PhotoView>(ResourceIds.ViewIds.pv_business_works_item).onHideDetail.addListener(picHideListener)
        }
        itemView.findViewById<PhotoView>(ResourceIds.ViewIds.pv_business_works_item).enableGestures()
        itemView.findViewById<PhotoView>(ResourceIds.ViewIds.pv_business_works_item).enableZoom()

        // 画像
        val picture1 = itemView.findViewById<PhotoView>(ResourceIds.ViewIds.pv_business_works_item)
        // 画像の拡大縮小の最大値を変更する。
        picture1.setMaxScale(5f)
        // 単位
        item.unit
        // 画像ファイルパス
        val url = item.size

        // プレースホルダーを表示
        val ph = itemView.findViewById<ImageView>(ResourceIds.ViewIds.iv_business_works_item_placeholder)
        // The placeholder is shown again on each display, because an earlier load may already have
        // hidden it.
        ph.visibility = View.VISIBLE

        // placeholderのアニメーション
        val ad = ph.background as AnimationDrawable
        // The placeholder's background in the layout must be an AnimationDrawable, or the cast
        // above throws.
        ad.start()

        // The picture is sized to the stored screen width and height, not to the container.
        picture1.layoutParams = LinearLayout.LayoutParams(screenWidth, screenHeight, 0.0f)

        // Glideライブラリを使用して画像を表示
        Glide.with(act.applicationContext)
            .load(url)
            .fitCenter()
            .listener(PlaceholderHideListener(itemView))
            .into(itemView.findViewById<PhotoView>(ResourceIds.ViewIds.pv_business_works_item))

        // アイテムビューを追加
        container.addView(itemView)

        // The same view is returned as the page key that isViewFromObject compares against.
        return itemView
    }
}
