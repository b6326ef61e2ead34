package tw.com.lanrizo.view

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import java.util.HashMap
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.BusinessAllListAdapter
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.SearchState2 as ItemBusinessAllListMain
import tw.com.lanrizo.presenter.BusinessAllListPresenter
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.scrollview.DefaultViewPager
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.EventTracker

class ViewBusinessAllListActivity : ActivityAppCompat(), BusinessAllListView {

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so preInit() runs
     * before the adapter below is built.
     */
    init {
        preInit()
    }

    var searchActive: Boolean = false
    private var adapter: BusinessAllListAdapter = BusinessAllListAdapter(this)
    private var screenWidth: Int = 0
    lateinit var presenter: MainTabPresenter

    /*** 店家類型 編號 */
    internal var businessType = ""
    /*** 關鍵字 */
    internal var keyword = ""
    private var covidGuideShown: Boolean = false

    var layoutId = R.layout.act_business_all_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is lateinit, so it must be assigned here before any listener casts or uses
        // it.
        presenter = BusinessAllListPresenter(this)
        presenter.initFromBundle(intent.extras)
        // Integer.parseInt throws NumberFormatException unless the stored width is a plain decimal
        // integer, such as "1080".
        screenWidth = Integer.parseInt(PreferenceStore.loadSetting("setting", "widthPixels"))
        setupBusinessTypes()
        snackbar_view = findViewById<CoordinatorLayout>(R.id.container_push_show)
    }

    /*** 顯示的slide主標籤 */
    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageSelected(position: Int) {
            // Every adapter item is cast to ItemBusinessAllListMain, so any other item type throws
            // ClassCastException. These two fields record the selected page for the search bar
            // listener.
            businessType = (adapter.items[position] as ItemBusinessAllListMain).sortKey
            keyword = (adapter.items[position] as ItemBusinessAllListMain).query
        }

        // This fires many times while a page is dragged, so the header is rewritten on every
        // scroll step and not only when a page is selected.
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            if ((adapter.items[position] as ItemBusinessAllListMain).sortKey != "") {
                // optString returns "" for a missing key, so a business type with no entry in
                // hintJson falls back to defaultHint. An empty sortKey keeps the previous hint.
                searchHint = hintJson.optString((adapter.items[position] as ItemBusinessAllListMain).sortKey)
                if (searchHint != "") {
                } else {
                    searchHint = defaultHint
                }
            }
            // A page with a non-empty "kwds" filter shows that keyword in the header with the
            // clear button. Otherwise the hint is shown in hint colour with the search button.
            if ((adapter.items[position] as ItemBusinessAllListMain).filters.containsKey("kwds") && (adapter.items[position] as ItemBusinessAllListMain).filters["kwds"]!! != "") {
                (presenter as BusinessAllListPresenter).setKeywords((adapter.items[position] as ItemBusinessAllListMain).filters["kwds"]!!.toString())
                setSearchKeyword((adapter.items[position] as ItemBusinessAllListMain).filters["kwds"]!!.toString())
                findViewById<View>(R.id.il_head_main).findViewById<TextView>(R.id.tv_head_search_key_search_show).setTextColor(ContextCompat.getColor(getActivityStatic(), R.color.text_input_def))
                findViewById<View>(R.id.il_head_search).findViewById<EditText>(R.id.et_head_search_key_search).setText((adapter.items[position] as ItemBusinessAllListMain).filters["kwds"]!!.toString())
                findViewById<View>(R.id.il_head_search).findViewById<EditText>(R.id.et_head_search_key_search).setHint(searchHint)
                findViewById<View>(R.id.il_head_search).findViewById<LinearLayout>(R.id.ll_head_search).setVisibility(View.GONE)
                findViewById<View>(R.id.il_head_search).findViewById<LinearLayout>(R.id.ll_head_search_clear).setVisibility(View.VISIBLE)
            } else {
                setSearchKeyword(searchHint)
                findViewById<View>(R.id.il_head_main).findViewById<TextView>(R.id.tv_head_search_key_search_show).setTextColor(ContextCompat.getColor(getActivityStatic(), R.color.text_input_hint))
                findViewById<View>(R.id.il_head_search).findViewById<EditText>(R.id.et_head_search_key_search).setText("")
                findViewById<View>(R.id.il_head_search).findViewById<EditText>(R.id.et_head_search_key_search).setHint(searchHint)
                findViewById<View>(R.id.il_head_search).findViewById<LinearLayout>(R.id.ll_head_search).setVisibility(View.VISIBLE)
                findViewById<View>(R.id.il_head_search).findViewById<LinearLayout>(R.id.ll_head_search_clear).setVisibility(View.GONE)
            }
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }

    /*** keyword 輸入輔助用 json */
    internal var hintJson = JSONObject()

    /** keyword 預設顯示用文字  */
    internal var defaultHint = "親愛的你在找？"
    /*** keyword 修改顯示用文字 */
    internal var searchHint = "親愛的你在找？"

    /*** 返回上一頁 */
    internal val backClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            val bundle = Bundle()
            // The event is logged with an empty bundle before the activity finishes.
            ServerApi.logEventWithBundle("business_alllist", "back", bundle, {})
            finish()
            EventTracker.track(Routes.backEvent())
        }
    }
    /** 推薦工作室標題 */
    @JvmField
    internal var recommendTitle: String? = ""
    fun getRecommendTitle() = recommendTitle
    /** 推薦工作室資訊來源 */
    internal var pendingTitle: String? = ""

    /*** 點選 更多推薦工作室 看全部 */
    internal val recommendMoreClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            val mBundle = android.os.Bundle()
            //點下事件 轉向至  更多工作室 列表頁面
            val intent = android.content.Intent(getApplicationContext(), ViewBusinessStudioListActivity::class.java)
            // An empty w_bt means no business type is set for the studio list.
            mBundle.putString("w_bt", "")
            mBundle.putBoolean("is_search", true)
            mBundle.putString("target_recommend_title", getRecommendTitle())
            mBundle.putString("target_recommend_data", getRecommendData())
            mBundle.putBoolean("is_studio_recommend", true)
            //指派extra至page
            intent.putExtras(mBundle)
            startActivity(intent)
            EventTracker.track(Routes.studioRecommendEvent())
        }
    }

    /*** 以輸入的關鍵字 重新篩選目前的店家類型 */
    private val searchBarClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            var hasData = false
            // Empty input does nothing, so the previous results stay on screen.
            if (findViewById<View>(R.id.il_head_search).findViewById<EditText>(R.id.et_head_search_key_search).getText().toString() != "") {
                findViewById<DefaultViewPager>(R.id.vp_business_all_list).setVisibility(View.VISIBLE)
                setSearchKeyword(findViewById<View>(R.id.il_head_search).findViewById<EditText>(R.id.et_head_search_key_search).getText().toString())
                hideSearchKeyboard()
                showMainHeader()
                // Only a business type already in the presenter cache can be refiltered, so the
                // unchecked HashMap cast below never sees a missing entry.
                if ((presenter as BusinessAllListPresenter).getCache()?.containsKey(businessType) ?: false) {
                    (presenter as BusinessAllListPresenter).getCache()?.let {
                        // The keyword is written into the cached filter map itself, so it stays
                        // for later uses of that business type.
                        it[businessType]?.let { it.put("kwds", findViewById<View>(R.id.il_head_search).findViewById<EditText>(R.id.et_head_search_key_search).getText().toString()) }
                    }
                    adapter.applyWhere(businessType,
                            keyword, (presenter as BusinessAllListPresenter).getCache()?.get(businessType) as HashMap<String, Any>)
                    hasData = true
                }
                if (hasData) {
                    adapter.notifyDataSetChanged()
                }
            }

        }
    }

    /*** 清除 輸入的關鍵字 */
    private val clearClickListener: View.OnClickListener = object : View.OnClickListener {
        // Only the field and the buttons are reset. The cache and the adapter keep the last
        // keyword until the next search.
        override fun onClick(v: View) {
            findViewById<View>(R.id.il_head_search).findViewById<EditText>(R.id.et_head_search_key_search).setText("")
            findViewById<View>(R.id.il_head_search).findViewById<LinearLayout>(R.id.ll_head_search).setVisibility(View.VISIBLE)
            findViewById<View>(R.id.il_head_search).findViewById<LinearLayout>(R.id.ll_head_search_clear).setVisibility(View.GONE)
        }
    }
}
