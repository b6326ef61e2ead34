/*
 * Backs a ViewPager of recommendation pictures. createItemViews or initInfo inflates one page per
 * Record2 item into pageViews, and instantiateItem fills and attaches the page for a position.
 * Each display reads the screen width from PreferenceStore, restarts the placeholder animation and
 * asks Glide for a center-cropped picture. RecommendImageListener hides the placeholder when that
 * picture loads. A tap on any page calls onItemClick, which the owner may replace at any time.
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
import tw.com.lanrizo.util.PreferenceStore

/**
 * おすすめ案一覧ViewPagerアダプター
 */
class RecommendPagerAdapter(act: AppCompatActivity) : PagerAdapter() {

    // アクティビティ
    lateinit var act: AppCompatActivity

    // 項目
    lateinit var items: ArrayList<Record2>
    // クリックコールバック
    var onItemClick: () -> Unit = { }

    // 画面幅
    private var screenWidth: Int = 0
    // 画面高さ
    private var screenHeight: Int = 0

    private val pageViews: ArrayList<View>

    init {
        this.act = act
        items = arrayListOf<Record2>()
        pageViews = arrayListOf<View>()
    }

    /**
     * Appends to pageViews without clearing it, so a second call leaves the old pages at the front
     * and page i no longer matches item i. The list itself is kept, not copied.
     */
    fun createItemViews(items: ArrayList<Record2>) {
        this.items = items

        for (item in this.items) {
            // アイテムビューを作成
            val itemView = LayoutInflater.from(act.applicationContext).inflate(R.layout.item_business_works_list_recommend_item, null, false)
            itemView.setLayoutParams(LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.0f))

            // アイテムビューを追加
            pageViews.add(itemView)
        }
    }

    /** createItemViews under the name the works list binds it by; the list is copied. */
    fun initInfo(items: List<Record2>) = createItemViews(ArrayList(items))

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
        // Removes the page kept for this position rather than the passed object. Both are the same
        // view as long as pageViews matches the items.
        container.removeView(pageViews[position])
    }

    /**
     * ページの生成
     *
     * @param container ViewGroup
     * @param position Int
     * @return View
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The width must be stored as integer text, or toInt throws. Only the width is used below.
        val width = PreferenceStore.loadSetting("setting", "widthPixels")
        val height = PreferenceStore.loadSetting("setting", "heightPixels")
        screenWidth = width.toInt()
        screenHeight = height.toInt()

        // 項目のタイプ分け
        val item : ItemBusinessWorksListItem = items[position] as ItemBusinessWorksListItem

        // アイテムビューを取得
        val itemView = pageViews[position]

        // プレースホルダーを表示
        val ph = itemView.findViewById<ImageView>(ResourceIds.ViewIds.iv_business_works_list_recommend_placeholder)
        // Shown again on each display, since an earlier load may have hidden it. The background
        // must be an AnimationDrawable.
        ph.visibility = View.VISIBLE

        // placeholderのアニメーション
        val ad = ph.background as AnimationDrawable
        // Glide below decodes the picture at the screen width and at 0.6027778 of that width,
        // truncated. For example, a 1080-pixel width gives 1080 × 0.6027778 ≈ 651.00002, so the
        // picture is 651 pixels high.
        ad.start()

        // Glideライブラリを使用して画像を表示
        Glide.with(act.applicationContext)
            .load(item.size)
            .centerCrop()
            .override(screenWidth, (screenWidth * 0.6027778f).toInt())
            .listener(RecommendImageListener(itemView))
            .into(itemView.findViewById<ImageView>(ResourceIds.ViewIds.iv_business_works_list_recommend_pic))

        // クリックリスナー   // クリックイベントのリスナーを設定
        itemView.setOnClickListener(object : View.OnClickListener {
            // The property is read when the tap happens, so a callback assigned after the page was
            // built is the one called. The click listener itself is replaced on every display.
            override fun onClick(v: View) {
                // リスナーのonClickメソッドをオーバーライド
                onItemClick.invoke()  // onItemClickプロパティの関数を呼び出し
            }
        })

        // アイテムビューを追加
        container.addView(itemView)

        // The view is the page key that isViewFromObject compares.
        return itemView
    }
}
