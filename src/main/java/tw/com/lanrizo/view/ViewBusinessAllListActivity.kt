/*
 * Shows business listings as swipeable pages, one per business type, under a tab strip. The header
 * switches between a keyword line and a search panel of hot keywords and recommended studios.
 * onCreate builds the presenter from the intent extras. setupBusinessTypes then turns the stored
 * inc setting JSON into one SearchState2 page per type, each with a query and a filter map kept in
 * the presenter's cache. Keywords, tags and filter-screen results are written into that per-type
 * map and pushed to the pager adapter with applyWhere and notifyDataSetChanged. The selected
 * page's type code and query live in businessType and keyword.
 */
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
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.EventTracker
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.Handler
import android.widget.FrameLayout
import android.widget.ImageButton
import com.google.android.material.tabs.TabLayout
import java.util.Collections
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.BusinessTypeItem
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.model.SearchState2
import tw.com.lanrizo.sort.BusinessHomePicLinkComparator
import tw.com.lanrizo.util.DensityTools
import android.content.Intent
import tw.com.lanrizo.config.RequestCodes
import tw.com.lanrizo.config.TrackKeys
import android.annotation.SuppressLint
import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import tw.com.lanrizo.adapter.PrecautionInfoAdapter
import tw.com.lanrizo.model.Badge
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.scrollview.NoConflictRecyclerView
import tw.com.lanrizo.util.CovidPrecautionRepo
import android.view.LayoutInflater
import com.bumptech.glide.Glide
import de.hdodenhof.circleimageview.CircleImageView
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.model.LabelRecord
import tw.com.lanrizo.model.StudioItem2
import tw.com.lanrizo.util.DialogFactory
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import tw.com.lanrizo.presenter.PresenterBusinessAllListImpl

class ViewBusinessAllListActivity : ActivityAppCompat(), BusinessAllListView {

    /**
     * Kotlin runs init blocks and property initializers in source order. So preInit registers this
     * activity with its layout before the adapter field below is built with this activity as its
     * argument.
     */
    init {
        preInit()
    }

    /**
     * Passed as the smoothScroll flag when a tab moves the pager. It is false for the first tab
     * selection, so that jump is instant, and it is set to true right after, so later tab changes
     * animate.
     */
    var searchActive: Boolean = false
    /**
     * This first instance only lives until setupBusinessTypes replaces it with a new adapter
     * holding the real pages. Everything after onCreate, including getAdapter and onDestroy, works
     * on the replacement.
     */
    private var adapter: BusinessAllListAdapter = BusinessAllListAdapter(this)
    /**
     * Pixel width read from the stored widthPixels setting in onCreate. Integer.parseInt throws
     * NumberFormatException when that setting is empty or not a number. It sizes the recommended
     * studios' round avatars.
     */
    private var screenWidth: Int = 0
    /**
     * Assigned first in onCreate. Most handlers cast it to BusinessAllListPresenter, while
     * onActivityResult casts it to PresenterBusinessAllListImpl, so its runtime type must satisfy
     * every cast in use or a ClassCastException follows.
     */
    lateinit var presenter: MainTabPresenter
    /**
     * The hand-written getPresenter() would have the same JVM signature as the getter generated
     * for the presenter property. This gives the function another JVM name; Kotlin callers still
     * write getPresenter().
     */
    @JvmName("getPresenterFn")
    fun getPresenter() = presenter
    /** The view with this id in the screen's layout (il_head_main, tb_business_type_list_head ...). */
    fun findCachedView(id: Int): View = findViewById(id)

    /*** 店家類型 編號 */
    internal var businessType = ""
    /*** 關鍵字 */
    internal var keyword = ""
    /** The list this screen shows, by business type: only its adapter logs card exposures. */
    fun getTargetId(): String = businessType
    /**
     * In-memory guard for showCovidGuideOnce: once the dialog has been shown by this instance it
     * is not shown again. This works on top of the flag saved in refData, which stops the dialog
     * after a restart.
     */
    private var covidGuideShown: Boolean = false

    /**
     * Layout applied by setContentLayout on every onResume. preInit applies
     * R.layout.act_business_all_list directly, so changing this value alone only affects the
     * resume path.
     */
    var layoutId = R.layout.act_business_all_list

    /**
     * The order here is required. The presenter must exist and load the intent extras before
     * setupBusinessTypes runs, because that method reads the presenter's businessType, keywords,
     * searchType, listTitle and cache to build the pages and restore the header.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every later cast of presenter to BusinessAllListPresenter relies on this being the
        // instance created here.
        presenter = BusinessAllListPresenter(this)
        presenter.initFromBundle(intent.extras)
        screenWidth = Integer.parseInt(PreferenceStore.loadSetting("setting", "widthPixels"))
        setupBusinessTypes()
        // The container_push_show coordinator is stored in snackbar_view only after the pages and
        // header are built.
        snackbar_view = findViewById<CoordinatorLayout>(R.id.container_push_show)
    }

    /*** 顯示的slide主標籤 */
    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        // Copies the selected page's sort key and query into businessType and keyword. The keyword
        // submit, tag toggle and head search handlers all act on these two fields, so they follow
        // whichever page was last selected. Each item is cast to SearchState2 under its imported
        // alias.
        override fun onPageSelected(position: Int) {
            businessType = (adapter.items[position] as ItemBusinessAllListMain).sortKey
            keyword = (adapter.items[position] as ItemBusinessAllListMain).query
        }

        // Runs on every scroll frame, not only when a page settles, so the header text, search
        // field and buttons are rewritten continuously during a swipe; position is the leftmost
        // page in view. The hint comes from hintJson under the page's sort key and falls back to
        // defaultHint when that entry is missing or empty. A page with an empty sort key keeps the
        // previous hint.
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            if ((adapter.items[position] as ItemBusinessAllListMain).sortKey != "") {
                searchHint = hintJson.optString((adapter.items[position] as ItemBusinessAllListMain).sortKey)
                // An empty branch: a non-empty hint found in hintJson is simply kept.
                if (searchHint != "") {
                } else {
                    searchHint = defaultHint
                }
            }
            // A page whose filters hold a non-empty kwds shows that keyword. It becomes the
            // presenter's keywords, fills the header in the input colour and fills the search
            // field, and the clear button replaces the search icon. For example, filters
            // {w_bt=2001, kwds=abc} put abc in both places.
            if ((adapter.items[position] as ItemBusinessAllListMain).filters.containsKey("kwds") && (adapter.items[position] as ItemBusinessAllListMain).filters["kwds"]!! != "") {
                (presenter as BusinessAllListPresenter).setKeywords((adapter.items[position] as ItemBusinessAllListMain).filters["kwds"]!!.toString())
                setSearchKeyword((adapter.items[position] as ItemBusinessAllListMain).filters["kwds"]!!.toString())
                // getActivityStatic() supplies the context for the colour lookup.
                findViewById<View>(R.id.il_head_main).findViewById<TextView>(R.id.tv_head_search_key_search_show).setTextColor(ContextCompat.getColor(getActivityStatic(), R.color.text_input_def))
                findViewById<View>(R.id.il_head_search).findViewById<EditText>(R.id.et_head_search_key_search).setText((adapter.items[position] as ItemBusinessAllListMain).filters["kwds"]!!.toString())
                // The hint is set on both branches, so the field shows the current type's hint
                // whenever its text is emptied.
                findViewById<View>(R.id.il_head_search).findViewById<EditText>(R.id.et_head_search_key_search).setHint(searchHint)
                findViewById<View>(R.id.il_head_search).findViewById<LinearLayout>(R.id.ll_head_search).setVisibility(View.GONE)
                findViewById<View>(R.id.il_head_search).findViewById<LinearLayout>(R.id.ll_head_search_clear).setVisibility(View.VISIBLE)
            } else {
                // Without a keyword, the header shows the hint itself in the hint colour. The
                // search field is emptied, and the search icon returns in place of the clear
                // button.
                setSearchKeyword(searchHint)
                findViewById<View>(R.id.il_head_main).findViewById<TextView>(R.id.tv_head_search_key_search_show).setTextColor(ContextCompat.getColor(getActivityStatic(), R.color.text_input_hint))
                findViewById<View>(R.id.il_head_search).findViewById<EditText>(R.id.et_head_search_key_search).setText("")
                findViewById<View>(R.id.il_head_search).findViewById<EditText>(R.id.et_head_search_key_search).setHint(searchHint)
                findViewById<View>(R.id.il_head_search).findViewById<LinearLayout>(R.id.ll_head_search).setVisibility(View.VISIBLE)
                findViewById<View>(R.id.il_head_search).findViewById<LinearLayout>(R.id.ll_head_search_clear).setVisibility(View.GONE)
            }
        }

        // Scroll state is not used; all header updates happen in onPageScrolled.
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
        // Logs a back event with an empty bundle, closes the screen, then tracks.
        override fun onClick(v: View) {
            val bundle = Bundle()
            ServerApi.logEventWithBundle("business_alllist", "back", bundle, {})
            finish()
            // finish() only asks the system to close the activity, so this tracking call still
            // runs after it.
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
        // Opens the studio list in search mode as a recommended list. It passes the title and data
        // kept from the last head search response; before any response arrives, both are the
        // empty-string initial values. It is started with startActivity, not for a result, so its
        // return never reaches onActivityResult.
        override fun onClick(view: View) {
            val mBundle = android.os.Bundle()
            //點下事件 轉向至  更多工作室 列表頁面
            val intent = android.content.Intent(getApplicationContext(), ViewBusinessStudioListActivity::class.java)
            // An empty w_bt passes no business type to the studio list.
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
        // Submits the typed keyword for the current page. Empty input does nothing and leaves the
        // search panel open. Otherwise the pager and main header come back, the keyword is stored
        // as kwds in the cached filter map of businessType, and that map is re-applied to the
        // adapter.
        override fun onClick(view: View) {
            var hasData = false
            if (findViewById<View>(R.id.il_head_search).findViewById<EditText>(R.id.et_head_search_key_search).getText().toString() != "") {
                // The pager that showHeadSearch hid is shown again before the header swap.
                findViewById<DefaultViewPager>(R.id.vp_business_all_list).setVisibility(View.VISIBLE)
                setSearchKeyword(findViewById<View>(R.id.il_head_search).findViewById<EditText>(R.id.et_head_search_key_search).getText().toString())
                hideSearchKeyboard()
                showMainHeader()
                // A null cache, or a type without an entry, counts as false, so hasData stays
                // false and the list is not refreshed. Example: businessType 2001 with a cached
                // map gets kwds set to the typed text, then applyWhere(2001, keyword, map) runs.
                if ((presenter as BusinessAllListPresenter).getCache()?.containsKey(businessType) ?: false) {
                    (presenter as BusinessAllListPresenter).getCache()?.let {
                        it[businessType]?.let { it.put("kwds", findViewById<View>(R.id.il_head_search).findViewById<EditText>(R.id.et_head_search_key_search).getText().toString()) }
                    }
                    // The map passed here is read back from the cache after the kwds write above,
                    // so the adapter receives the new keyword together with the type's other
                    // filters.
                    adapter.applyWhere(businessType,
                            keyword, (presenter as BusinessAllListPresenter).getCache()?.get(businessType) as HashMap<String, Any>)
                    hasData = true
                }
                // notifyDataSetChanged only runs after applyWhere has actually been given new
                // filters.
                if (hasData) {
                    adapter.notifyDataSetChanged()
                }
            }

        }
    }

    /*** 清除 輸入的關鍵字 */
    private val clearClickListener: View.OnClickListener = object : View.OnClickListener {
        // Only empties the field and swaps the clear button back to the search icon. The cached
        // kwds and the list stay as they are until a keyword is submitted. The text watcher wired
        // in refreshView reacts to this setText with the same visibility change.
        override fun onClick(v: View) {
            findViewById<View>(R.id.il_head_search).findViewById<EditText>(R.id.et_head_search_key_search).setText("")
            findViewById<View>(R.id.il_head_search).findViewById<LinearLayout>(R.id.ll_head_search).setVisibility(View.VISIBLE)
            findViewById<View>(R.id.il_head_search).findViewById<LinearLayout>(R.id.ll_head_search_clear).setVisibility(View.GONE)
        }
    }


    // 設定搜尋提示

    private fun setupBusinessTypes() {

        // 取得json設定
        val setting = PreferenceStore.loadSetting("setting", "inc")
        // Builds the page set once per onCreate. It turns the stored inc JSON into sorted type
        // items, restores the header's hint and keyword, and adds one tab and one SearchState2
        // page per type. It then picks the starting page, links tabs and pager, and shows the
        // first-run guides. Each nested object is stored as a JSON string in its parent, so it is
        // parsed again from optString. A missing key yields an empty string, on which the
        // JSONObject constructor throws JSONException.
        val business_type_title =
            JSONObject(JSONObject(setting).optString("business_type"))
        // business_type_pic_link_v2 holds a basic object whose keys are type codes. Each value
        // there is again a JSON string with sort_id, pic_link and business_type_title_abbr.
        val business_type_pic_link = JSONObject(
            JSONObject(setting).optString("business_type_pic_link_v2")
        )
        val business_type_pic_link_basic = JSONObject(
            business_type_pic_link.optString("basic")
        )
        // Maps the first four characters of a type code to the list query a page shows when no
        // query was saved for that type.
        val business_type_list_def_show = JSONObject(
            JSONObject(setting).optString("business_type_list_def_show")
        )

        // One entry per tab; it is sorted before any tab is created.
        val business_type_label = ArrayList<BusinessTypeItem>()

        // Every code becomes one item here. Tab order comes from the sort after this loop, not
        // from the order in which keys() yields the codes.
        for (k: String in business_type_pic_link_basic.keys()) {
            val businessType = BusinessTypeItem()
            val businessData = JSONObject(business_type_pic_link_basic.optString(k))

            // 賣場類型id值
            businessType.code = k

            // 排序編號
            businessType.sortId = businessData.optInt("sort_id")

            // 賣場類型圖片
            businessType.picLink = businessData.optString("pic_link")

            // 賣場類型標題
            businessType.label = businessData.optString("business_type_title_abbr")

            // The main type's item is added before any derived item, so a derived item always
            // follows its main type in the unsorted list.
            business_type_label.add(businessType)

            // 主類別下再拆分追加自定類別
            if (k == "2002") {
                // Code 2002 also yields a second entry, 200202, that copies its sort_id and
                // picture under a fixed label. Collections.sort is stable, so the two stay
                // adjacent in this order if the comparator ranks them equal. showHeadSearch maps
                // 200202 back to 2002 with its extra flag set to 1.
                val businessType = BusinessTypeItem()

                // 賣場類型id值
                businessType.code = "200202"

                // 排序編號
                businessType.sortId = businessData.optInt("sort_id")

                // 賣場類型圖片
                businessType.picLink = businessData.optString("pic_link")

                // 賣場類型標題
                businessType.label = "婚錄"
                business_type_label.add(businessType)
            }
        }

        // 排序類型列表
        Collections.sort(
            business_type_label,
            BusinessHomePicLinkComparator(Flags.FlagValues.firstFlag)
        )

        // 設定json回應搜尋提示
        hintJson = JSONObject(business_type_title.optString("search_hint"));

        // 回應點選顯示搜尋提示
        (presenter as BusinessAllListPresenter).let {
            // A type handed in through the presenter selects its own hint from hintJson, falling
            // back to defaultHint when that entry is empty. With no type, the hint keeps its
            // initial value. This runs before the keyword block below, which writes searchHint
            // into the field.
            if (it.businessType != "") {
                val hintValue = hintJson.optString(it.businessType)
                // 有設定才回應點選顯示搜尋提示
                searchHint = if (hintValue != "") hintValue else defaultHint
            }
        }

        // 已點選搜尋
        (presenter as BusinessAllListPresenter).let {
            // A keyword handed in through the presenter is shown in the header and the search
            // field, with the clear button in place of the search icon. Otherwise the header shows
            // the hint, and the field is left empty with the search icon.
            if (it.keywords != "") {
                setSearchKeyword(it.keywords)
                // findCachedView looks the view up with findViewById on every call; nothing is
                // stored between calls.
                findCachedView(ResourceIds.ViewIds.il_head_search).let {
                    val set1 =
                        it.findViewById<EditText>(
                            ResourceIds.ViewIds.et_head_search_key_search
                        )
                    // The field starts with the presenter's keywords, so opening the panel and
                    // submitting without edits sends the same keyword again.
                    set1.setText((presenter as BusinessAllListPresenter).keywords)
                    findCachedView(ResourceIds.ViewIds.il_head_search).let {
                        val set2 =
                            it.findViewById<EditText>(
                                ResourceIds.ViewIds.et_head_search_key_search
                            )
                        set2.setHint(searchHint)
                    }
                    findCachedView(ResourceIds.ViewIds.il_head_search).let {
                        val set3 =
                            it.findViewById<LinearLayout>(
                                ResourceIds.ViewIds.ll_head_search
                            )
                        set3.visibility = View.GONE
                    }
                    findCachedView(ResourceIds.ViewIds.il_head_search).let {
                        val set4 =
                            it.findViewById<LinearLayout>(
                                ResourceIds.ViewIds.ll_head_search_clear
                            )
                        set4.visibility = View.VISIBLE
                    }
                }
            } else {
                // No keyword: the hint text itself stands in the header.
                setSearchKeyword(searchHint)
                findCachedView(ResourceIds.ViewIds.il_head_search).let {
                    val set1 =
                        it.findViewById<EditText>(
                            ResourceIds.ViewIds.et_head_search_key_search
                        )
                    set1.setHint(searchHint)
                }
                findCachedView(ResourceIds.ViewIds.il_head_search).let {
                    val set2 = it.findViewById<LinearLayout>(
                        ResourceIds.ViewIds.ll_head_search
                    )
                    set2.visibility = View.VISIBLE
                }
                findCachedView(ResourceIds.ViewIds.il_head_search).let {
                    val set3 = it.findViewById<LinearLayout>(
                        ResourceIds.ViewIds.ll_head_search_clear
                    )
                    set3.visibility = View.GONE
                }
            }

        }

        (findCachedView(ResourceIds.ViewIds.tb_business_type_list_head) as TabLayout).removeAllTabs()

        // Ends up as the query (such as works, studio or service) of the page whose code equals
        // the presenter's businessType. It picks the coach-mark image and the exposure page name.
        // If no code matches, it stays empty: no image is set and the page name becomes
        // _list_page.
        var myBusinessType = ""
        // Index into the page list lst, not into the tab list, of the page whose code equals this
        // activity's businessType field. It stays 0 when none matches.
        var position = 0
        // A new adapter per build. Everything reached through getAdapter or the adapter field
        // afterwards uses this instance.
        adapter = BusinessAllListAdapter(this)
        val lst = ArrayList<Record2>()
        var search: SearchState2
        var query: String
        // Every type gets a tab, but only pages that pass the single-list check below get into
        // lst. In this loop the loop variable shadows the activity's businessType field, so the
        // field is written this.businessType.
        for (businessType: BusinessTypeItem in business_type_label) {
            (findCachedView(ResourceIds.ViewIds.tb_business_type_list_head) as TabLayout).addTab(
                (findCachedView(ResourceIds.ViewIds.tb_business_type_list_head) as TabLayout).newTab()
                    .setText(
                        businessType.label.toString()
                    )
            )
            // Each page starts as a fresh SearchState2 whose sort key is the type code;
            // onPageSelected later reads that key back into businessType.
            search = SearchState2()
            search.setSortKey(businessType.code)
            // Query precedence, first match wins: (1) the presenter's searchType, when this is the
            // presenter's type and searchType is non-empty; (2) the query saved under
            // search_type_list_by_ plus the first four characters of the code; (3) the def_show
            // entry for those four characters; (4) works. Example: code 200202 uses prefix 2002,
            // so it shares the saved and default query of 2002.
            if ((presenter as BusinessAllListPresenter).businessType == businessType.code && (presenter as BusinessAllListPresenter).searchType != "") {
                // 已指定搜尋類型時優先使用
                search.setQuery((presenter as BusinessAllListPresenter).searchType)
                query = (presenter as BusinessAllListPresenter).searchType
            } else {
                // 依序取用已存設定、預設顯示，皆無則為 works
                query =
                    PreferenceStore.loadSetting(
                        "setting",
                        "search_type_list_by_" + businessType.code.substring(0, 4)
                    )
                // substring(0, 4) above throws StringIndexOutOfBoundsException for a code shorter
                // than four characters.
                query = if (query != "") query else business_type_list_def_show.optString(
                    businessType.code.substring(0, 4)
                )
                query = if (query != "") query else "works"
                search.setQuery(query)
            }
            // Set whichever branch chose the query, so it can also hold a saved or default query.
            if ((presenter as BusinessAllListPresenter).businessType == businessType.code) {
                myBusinessType = query
            }
            // A cached filter map for the code is reused, so filters already held by the presenter
            // carry into this build. Otherwise a new map with w_bt set to the code becomes the
            // page's filters. The cache entry ends up as the map search.getFilters() returns; the
            // empty map stored first is replaced two statements later.
            if ((presenter as BusinessAllListPresenter).cache.containsKey(businessType.code)) {
                search.setFilters((presenter as BusinessAllListPresenter).cache.get(businessType.code) as HashMap<String, Any>)
            } else {
                val filters = HashMap<String, Any>()
                (presenter as BusinessAllListPresenter).cache[(businessType.code)] = filters
                search.setFilters(HashMap())
                // The w_bt entry is what the filter launchers copy into their extras and what
                // filter results are matched back by.
                search.getFilters()["w_bt"] = businessType.code
                (presenter as BusinessAllListPresenter).cache[(businessType.code)] =
                    search.getFilters()
            }
            // Single-list mode: when the activity's businessType field is 2004 and the presenter
            // has a non-empty listTitle, only the 2004 page is added; otherwise every page is. The
            // field here is empty unless it was set earlier through setSearchType.
            if (this.businessType == "2004" && (presenter as BusinessAllListPresenter).listTitle != "") {
                if (search.getSortKey() == "2004") {
                    lst.add(search)
                }
            } else {
                lst.add(search)
            }
            // Read right after an add, so lst.size - 1 is the index of that page: the third page
            // added gives 2.
            if (businessType.code == this.businessType) {
                position = lst.size - 1
            }
        }
        // The adapter receives the finished list once. In single-list mode it is also given
        // setHideWhere(true).
        adapter.updateItems(lst)
        if (businessType == "2004" && (presenter as BusinessAllListPresenter).listTitle != "") {
            (adapter as BusinessAllListAdapter).setHideWhere(true)
        }
        // Pager swipes move the tab indicator through this listener, and tab taps move the pager
        // through the OnTabSelectedListener below. Together they keep the two in step in both
        // directions. The adapter is set after this listener is added.
        val onTabSelectedListener = TabLayout.TabLayoutOnPageChangeListener(
            findCachedView(ResourceIds.ViewIds.tb_business_type_list_head) as TabLayout
        )
        (findCachedView(ResourceIds.ViewIds.vp_business_all_list) as DefaultViewPager).addOnPageChangeListener(
            onTabSelectedListener
        )
        (findCachedView(ResourceIds.ViewIds.vp_business_all_list) as DefaultViewPager).setAdapter(
            adapter
        )
        (findCachedView(ResourceIds.ViewIds.tb_business_type_list_head) as TabLayout).addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                // Logs the selection and moves the pager, without animation on the first call
                // only, then marks searchActive. Selecting the tab again lands in onTabReselected,
                // which does nothing, because it is already the selected tab. The adapter is then
                // told the new position and asked to load with the addOnTabSelectedListener tag.
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    val bundle = Bundle().apply {
                    }
                    ServerApi.logEventWithBundle(
                        "business_alllist", "bt_where",
                        bundle
                    ){}
                    (findCachedView(ResourceIds.ViewIds.vp_business_all_list) as DefaultViewPager).setCurrentItem(
                        tab!!.position,
                        searchActive
                    )
                    searchActive = true;
                    (findCachedView(ResourceIds.ViewIds.tb_business_type_list_head) as TabLayout).getTabAt(
                        tab.position
                    )!!.select()
                    adapter.setPosition(tab.position)
                    adapter.loadPage("addOnTabSelectedListener")
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {}
                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })

        // Posted, so it runs after the current work on the main thread, once the tabs exist. When
        // position is 0, tab 0 is already selected, because TabLayout selects the first tab added.
        // So select() only reaches onTabReselected, and this path makes no loadPage call; the
        // resume-tagged call in onResume is the one that page gets.
        findCachedView(ResourceIds.ViewIds.tb_business_type_list_head).let {
            (it as TabLayout).post(Runnable {
                (findCachedView(ResourceIds.ViewIds.tb_business_type_list_head) as TabLayout).getTabAt(
                    position
                )!!.select()
                // For a position above 0, select() has already run onTabSelected, which set this
                // same position and called loadPage.
                adapter.setPosition(position)

                // getSearchType() returns the businessType field, the type code, which needs at
                // least four characters here. Example: businessType 200202 with myBusinessType
                // works logs the exposure key pageViewParams gives for (works_list_page, 2002).
                if (getSearchType().length >= 4) {
                    ServerApi.setDataItemExposure(
                        buildExposureData(
                            myBusinessType + "_list_page",
                            getSearchType().substring(0, 4)
                        )
                    )
                }
            })
        }

        // 引導
        if (PreferenceStore.loadSetting(
                "setting",
                "search_first_look"
            ) != "1"
        ) {
            // search_first_look stays unset until the user dismisses the coach marks, which saves
            // 1. Until then the button image follows the starting page's query; any query other
            // than works, studio and service keeps the layout's image.
            when (myBusinessType) {
                "works" -> (findCachedView(ResourceIds.ViewIds.ib_to_type_main) as ImageButton).setImageResource(
                    R.drawable.coach_marks_portfolio
                )
                "studio" -> (findCachedView(ResourceIds.ViewIds.ib_to_type_main) as ImageButton).setImageResource(
                    R.drawable.coach_marks_vendor
                )
                "service" -> (findCachedView(ResourceIds.ViewIds.ib_to_type_main) as ImageButton).setImageResource(
                    R.drawable.coach_marks_program
                )
            }

            // After 500 ms the coach-mark overlay fades from alpha 0 to 1 over 300 ms. The overlay
            // becomes visible when the fade starts, and the button to the type filter only when it
            // ends. The no-argument Handler uses the current thread's looper, here the main
            // thread.
            Handler().postDelayed({
                ValueAnimator.ofFloat(0f, 1f).apply {
                    // Each frame copies the animated fraction straight into the overlay's alpha.
                    addUpdateListener { (findCachedView(ResourceIds.ViewIds.ll_search_first_look_main) as LinearLayout).alpha = it.animatedValue as Float }
                    addListener(
                        object : AnimatorListenerAdapter() {
                            override fun onAnimationStart(animation: Animator) {
                                super.onAnimationEnd(animation)
                                (findCachedView(ResourceIds.ViewIds.ll_search_first_look_main) as LinearLayout).visibility =
                                    View.VISIBLE
                            }

                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                (findCachedView(ResourceIds.ViewIds.ib_to_type_main) as ImageButton).visibility =
                                    View.VISIBLE
                            }
                        }
                    )
                    duration = 300
                }.start()
            }, 500)
        } else {
            // With the coach marks already dismissed, the COVID guide is offered at once.
            // Otherwise it is offered when the user dismisses them through refreshView's
            // listeners.
            showCovidGuideOnce()
        }

        // The default title; single-list mode below replaces it with the presenter's listTitle.
        findCachedView(ResourceIds.ViewIds.il_head_main).let {
            val set1 =
                it.findViewById<TextView>(ResourceIds.ViewIds.tv_head_title)
            set1.setText(applicationContext.getString(R.string.nav_icon_title1))
        }
        // Single-list mode, tested the same way as the page filter above. The pager gets
        // MATCH_PARENT frame params with a 60 dp top margin, which replaces any params set in the
        // layout. The tab strip and the header search box are hidden, and the title row is shown
        // with listTitle.
        if (businessType == "2004" && (presenter as BusinessAllListPresenter).listTitle != "") {
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            params.setMargins(
                0,
                DensityTools.helper.dpToPx(60f).toInt(),
                0,
                0
            )
            (findCachedView(ResourceIds.ViewIds.vp_business_all_list) as DefaultViewPager).layoutParams =
                params
            (findCachedView(ResourceIds.ViewIds.ll_business_type_list_head) as FrameLayout).visibility =
                View.GONE
            findCachedView(ResourceIds.ViewIds.il_head_main).let {
                val set1 =
                    it.findViewById<FrameLayout>(
                        ResourceIds.ViewIds.fl_head_search_key_search_show
                    )
                set1.visibility = View.GONE
            }
            findCachedView(ResourceIds.ViewIds.il_head_main).let {
                val set1 =
                    it.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_head_title)
                set1.visibility = View.VISIBLE
            }
            findCachedView(ResourceIds.ViewIds.il_head_main).let {
                val set1 =
                    it.findViewById<TextView>(ResourceIds.ViewIds.tv_head_title)
                set1.setText((presenter as BusinessAllListPresenter).listTitle)
            }
        }
    }

    /**
     * Each startWhere*Activity copies the current filters from where into the extras, so the filter
     * screen opens with them already applied.
     */
    // Opens the business-type filter screen with the current search filters.
    fun startWhereTypeActivity(searchType:String, where: HashMap<String, Any>) {

        // Each String filter present in where is copied under the same key with an as String cast,
        // so a value of another type throws ClassCastException; absent keys are left out.
        // searchType is always added. Each category bundle goes with a matching _fo_bt entry
        // holding w_bt. The is_ flags must be stored as Int. The result returns under
        // thirdFilterCode.
        ServerApi.logEventWithBundle("business_alllist", "type_where", Bundle(), { })

        val intent = Intent(applicationContext, ViewBusinessWhereTypeActivity::class.java)
        val pack = Bundle()

        if (where.containsKey("w_bt")) {
            pack.putString("w_bt", where.get("w_bt") as String)
        }

        if (where.containsKey("w_sl")) {
            pack.putString("w_sl", where.get("w_sl") as String)
        }

        if (where.containsKey("w_tl")) {
            pack.putString("w_tl", where.get("w_tl") as String)
        }

        if (where.containsKey("w_tc")) {
            pack.putString("w_tc", where.get("w_tc") as String)
        }

        if (where.containsKey("w_pr")) {
            pack.putString("w_pr", where.get("w_pr") as String)
        }

        if (where.containsKey("obop")) {
            pack.putString("obop", where.get("obop") as String)
        }

        if (where.containsKey("kwds")) {
            pack.putString("kwds", where.get("kwds") as String)
        }

        // 把來自哪裡的搜尋資訊帶到下一頁
        pack.putString("searchType", searchType)

        if (where.containsKey("w_bs_arr")) {

            // A category bundle that contains an all key is dropped together with its w_bs_fo_bt;
            // any other bundle is forwarded with it.
            if ((where.get("w_bs_arr") as Bundle).containsKey("all")) {
            } else {
                pack.putBundle("w_bs_arr", where.get("w_bs_arr") as Bundle)
                // Every _fo_bt entry reads w_bt, so where must hold a String w_bt whenever a
                // category bundle is forwarded; otherwise the cast of null to String throws.
                pack.putString("w_bs_fo_bt", where.get("w_bt") as String)
            }
        }
        if (where.containsKey("w_dv_arr")) {
            pack.putBundle("w_dv_arr", where.get("w_dv_arr") as Bundle)
            pack.putString("w_dv_fo_bt", where.get("w_bt") as String)
        }
        if (where.containsKey("w_cp_arr")) {
            pack.putBundle("w_cp_arr", where.get("w_cp_arr") as Bundle)
            pack.putString("w_cp_fo_bt", where.get("w_bt") as String)
        }
        if (where.containsKey("w_st_arr")) {
            pack.putBundle("w_st_arr", where.get("w_st_arr") as Bundle)
            pack.putString("w_st_fo_bt", where.get("w_bt") as String)
        }
        if (where.containsKey("w_pu_arr")) {
            pack.putBundle("w_pu_arr", where.get("w_pu_arr") as Bundle)
            pack.putString("w_pu_fo_bt", where.get("w_bt") as String)
        }
        if (where.containsKey("w_pn_arr")) {
            pack.putBundle("w_pn_arr", where.get("w_pn_arr") as Bundle)
            pack.putString("w_pn_fo_bt", where.get("w_bt") as String)
        }
        if (where.containsKey("is_other_not")) {
            // Flags are passed with putInt, so where must hold them as Int values.
            pack.putInt("is_other_not", where.get("is_other_not") as Int)
        }
        if (where.containsKey("is_wc")) {
            pack.putInt("is_wc", where.get("is_wc") as Int)
        }
        if (where.containsKey("is_sc")) {
            pack.putInt("is_sc", where.get("is_sc") as Int)
        }
        if (where.containsKey("is_vc")) {
            pack.putInt("is_vc", where.get("is_vc") as Int)
        }
        // This local intent shadows the activity's getIntent(); the extras go onto the new Intent
        // only.
        intent?.putExtras(pack)

        // Inside apply, this is RequestCodes, so the private extension whereTypeRequestCode
        // resolves and yields thirdFilterCode(), one of the codes onActivityResult accepts.
        RequestCodes?.apply {
            startActivityForResult(intent,
                whereTypeRequestCode())
        }

        EventTracker.track(TrackKeys.whereFilterKey())
    }

    // Opens the tl filter screen with the current search filters.
    fun startWhereTlActivity(searchType: String, where: HashMap<String, Any>) {
        // Builds the same extras as the type launcher, with a null check on w_bs_arr before its
        // all test. It is started under secondFilterCode, the only result code for which
        // onActivityResult also passes w_tl to applyAreaWhere.
        ServerApi.logEventWithBundle("business_alllist", "tl_where", Bundle(), { })

        val intent = Intent(applicationContext, ViewBusinessWhereTlActivity::class.java)
        val pack = Bundle()

        if (where.containsKey("w_bt")) {
            pack.putString("w_bt", where.get("w_bt") as String)
        }

        if (where.containsKey("w_sl")) {
            pack.putString("w_sl", where.get("w_sl") as String)
        }

        if (where.containsKey("w_tl")) {
            pack.putString("w_tl", where.get("w_tl") as String)
        }

        if (where.containsKey("w_tc")) {
            pack.putString("w_tc", where.get("w_tc") as String)
        }

        if (where.containsKey("w_pr")) {
            pack.putString("w_pr", where.get("w_pr") as String)
        }

        if (where.containsKey("obop")) {
            pack.putString("obop", where.get("obop") as String)
        }

        if (where.containsKey("kwds")) {
            pack.putString("kwds", where.get("kwds") as String)
        }

        // 把來自哪裡的搜尋資訊帶到下一頁
        pack.putString("searchType", searchType)

        if (where.containsKey("w_bs_arr")) {

            if (where.get("w_bs_arr") != null) {
                if ((where.get("w_bs_arr") as Bundle).containsKey("all")) {
                } else {
                    pack.putBundle("w_bs_arr", where.get("w_bs_arr") as Bundle)
                    pack.putString("w_bs_fo_bt", where.get("w_bt") as String)
                }
            }
        }
        if (where.containsKey("w_dv_arr")) {

            pack.putBundle("w_dv_arr", where.get("w_dv_arr") as Bundle)
            pack.putString("w_dv_fo_bt", where.get("w_bt") as String)
        }
        if (where.containsKey("w_cp_arr")) {

            pack.putBundle("w_cp_arr", where.get("w_cp_arr") as Bundle)
            pack.putString("w_cp_fo_bt", where.get("w_bt") as String)
        }
        if (where.containsKey("w_st_arr")) {
            pack.putBundle("w_st_arr", where.get("w_st_arr") as Bundle)
            pack.putString("w_st_fo_bt", where.get("w_bt") as String)
        }

        if (where.containsKey("w_pu_arr")) {
            pack.putBundle("w_pu_arr", where.get("w_pu_arr") as Bundle)
            pack.putString("w_pu_fo_bt", where.get("w_bt") as String)
        }
        if (where.containsKey("w_pn_arr")) {
            pack.putBundle("w_pn_arr", where.get("w_pn_arr") as Bundle)
            pack.putString("w_pn_fo_bt", where.get("w_bt") as String)
        }
        if (where.containsKey("is_other_not")) {
            pack.putInt("is_other_not", where.get("is_other_not") as Int)
        }
        if (where.containsKey("is_wc")) {
            pack.putInt("is_wc", where.get("is_wc") as Int)
        }
        if (where.containsKey("is_sc")) {
            pack.putInt("is_sc", where.get("is_sc") as Int)
        }
        if (where.containsKey("is_vc")) {
            pack.putInt("is_vc", where.get("is_vc") as Int)
        }
        intent?.putExtras(pack)

        RequestCodes?.apply {
            startActivityForResult(intent, whereTlRequestCode())
        }

        EventTracker.track(TrackKeys.whereFilterKey())
    }

    // Opens the tc filter screen with the current search filters.
    fun startWhereTcActivity(searchType: String, where: HashMap<String, Any>) {
        // Builds the same extras as the tl launcher; only the target screen, the logged tc_where
        // name and the request code differ.
        ServerApi.logEventWithBundle("business_alllist", "tc_where", Bundle(), { })

        val intent = Intent(applicationContext, ViewBusinessWhereTcActivity::class.java)
        val pack = Bundle()

        if (where.containsKey("w_bt")) {
            pack.putString("w_bt", where.get("w_bt") as String)
        }

        if (where.containsKey("w_sl")) {
            pack.putString("w_sl", where.get("w_sl") as String)
        }

        if (where.containsKey("w_tl")) {
            pack.putString("w_tl", where.get("w_tl") as String)
        }

        if (where.containsKey("w_tc")) {
            pack.putString("w_tc", where.get("w_tc") as String)
        }

        if (where.containsKey("w_pr")) {
            pack.putString("w_pr", where.get("w_pr") as String)
        }

        if (where.containsKey("obop")) {
            pack.putString("obop", where.get("obop") as String)
        }

        if (where.containsKey("kwds")) {
            pack.putString("kwds", where.get("kwds") as String)
        }

        // 把來自哪裡的搜尋資訊帶到下一頁
        pack.putString("searchType", searchType)

        if (where.containsKey("w_bs_arr")) {

            if (where.get("w_bs_arr") != null) {
                if ((where.get("w_bs_arr") as Bundle).containsKey("all")) {
                } else {
                    pack.putBundle("w_bs_arr", where.get("w_bs_arr") as Bundle)
                    pack.putString("w_bs_fo_bt", where.get("w_bt") as String)
                }
            }
        }
        if (where.containsKey("w_dv_arr")) {

            pack.putBundle("w_dv_arr", where.get("w_dv_arr") as Bundle)
            pack.putString("w_dv_fo_bt", where.get("w_bt") as String)
        }
        if (where.containsKey("w_cp_arr")) {

            pack.putBundle("w_cp_arr", where.get("w_cp_arr") as Bundle)
            pack.putString("w_cp_fo_bt", where.get("w_bt") as String)
        }
        if (where.containsKey("w_st_arr")) {

            pack.putBundle("w_st_arr", where.get("w_st_arr") as Bundle)
            pack.putString("w_st_fo_bt", where.get("w_bt") as String)
        }

        if (where.containsKey("w_pu_arr")) {
            pack.putBundle("w_pu_arr", where.get("w_pu_arr") as Bundle)
            pack.putString("w_pu_fo_bt", where.get("w_bt") as String)
        }
        if (where.containsKey("w_pn_arr")) {
            pack.putBundle("w_pn_arr", where.get("w_pn_arr") as Bundle)
            pack.putString("w_pn_fo_bt", where.get("w_bt") as String)
        }
        if (where.containsKey("is_other_not")) {
            pack.putInt("is_other_not", where.get("is_other_not") as Int)
        }
        if (where.containsKey("is_wc")) {
            pack.putInt("is_wc", where.get("is_wc") as Int)
        }
        if (where.containsKey("is_sc")) {
            pack.putInt("is_sc", where.get("is_sc") as Int)
        }
        if (where.containsKey("is_vc")) {
            pack.putInt("is_vc", where.get("is_vc") as Int)
        }
        intent?.putExtras(pack)

        // whereTcRequestCode yields RequestCodes.whereResult(). onActivityResult accepts a result
        // only when the request code equals the returned code and that code is one of its ten
        // listed filter codes.
        RequestCodes?.apply {
            startActivityForResult(
                    intent,
                    whereTcRequestCode())
        }

        EventTracker.track(TrackKeys.whereFilterKey())
    }

    /**
     * Each launcher below builds the same extras from the where map. Only the target screen, request
     * code and logged event name differ, so a key added to one launcher usually belongs in all three.
     */
    // Opens the "pu" where-filter screen, copying the current search values into its extras.
    fun launchWherePu(
        searchType:String,
        where: HashMap<String, Any?>

    ) {
        // Takes a map whose values may be null; the overload further down converts the usual map
        // to this type. The bundle logged here is empty. A null w_bs_arr is skipped by the check
        // below, while the other category keys are cast to Bundle as found.
        var bundle= Bundle()

        ServerApi.logEventWithBundle("business_alllist", "tc_where",bundle, { })
        val goto = Intent(applicationContext, ViewBusinessWherePuActivity::class.java)
        val b = Bundle()
        if(where.containsKey("w_bt")){
            b.putString("w_bt", where.get("w_bt") as String)
        }
        if(where.containsKey("w_sl")){
            b.putString("w_sl", where.get("w_sl") as String)
        }
        if(where.containsKey("w_tl")){
            b.putString("w_tl", where.get("w_tl") as String)
        }

        if(where.containsKey("w_tc")){
            b.putString("w_tc", where.get("w_tc") as String)
        }
        if(where.containsKey("w_pr")){
            b.putString("w_pr", where.get("w_pr") as String)
        }
        if(where.containsKey("obop")){
            b.putString("obop", where.get("obop") as String)
        }

        if(where.containsKey("kwds")){
            b.putString("kwds", where.get("kwds") as String)
        }

       // searchType is added even when where is empty, so the filter screen always gets one to
       // send back.
       b.putString("searchType",searchType)


        // A category bundle holding "all" is not passed on
        if( where.containsKey("w_bs_arr") && where["w_bs_arr"] != null){
            val w_bs_arr=where["w_bs_arr"]as Bundle
            if(!w_bs_arr.containsKey("all")){
                b.putBundle("w_bs_arr", where["w_bs_arr"]as Bundle)
                b.putString("w_bs_fo_bt", where["w_bt"]as String)
            }
        }

        if( where.containsKey("w_dv_arr")){
            b.putBundle("w_dv_arr", where["w_dv_arr"]as Bundle)
            b.putString("w_dv_fo_bt", where["w_bt"]as String)
        }
        if( where.containsKey("w_cp_arr")){
            b.putBundle("w_cp_arr", where["w_cp_arr"]as Bundle)
            b.putString("w_cp_fo_bt", where["w_bt"]as String)
        }
        if( where.containsKey("w_st_arr")){
            b.putBundle("w_st_arr", where["w_st_arr"]as Bundle)
            b.putString("w_st_fo_bt", where["w_bt"]as String)
        }
        if( where.containsKey("w_pu_arr")){
            b.putBundle("w_pu_arr", where["w_pu_arr"]as Bundle)
            b.putString("w_pu_fo_bt", where["w_bt"]as String)
        }
        if( where.containsKey("w_pn_arr")){
            b.putBundle("w_pn_arr", where["w_pn_arr"]as Bundle)
            b.putString("w_pn_fo_bt", where["w_bt"]as String)
        }
        if( where.containsKey("is_other_not")){
            b.putInt("is_other_not", where["is_other_not"]as Int)
        }
        if( where.containsKey("is_wc")){
            b.putInt("is_wc", where["is_wc"]as Int)
        }
        if( where.containsKey("is_sc")){
            b.putInt("is_sc", where["is_sc"]as Int)
        }
        if( where.containsKey("is_vc")){
            b.putInt("is_vc", where["is_vc"]as Int)
        }


        goto.putExtras(b)
        // wherePu is read as a property of RequestCodes, not through one of the private extension
        // functions the type, tl and tc launchers use.
        startActivityForResult(goto, RequestCodes.wherePu)

        EventTracker.track(Routes.UserSession.currentUserId)
    }

    // Opens the "pn" where-filter screen, copying the current search values into its extras.
    fun launchWherePn(
        searchType:String,
        where: HashMap<String, Any?>

    ) {
        // Builds the same extras as launchWherePu for the pn screen and returns under
        // RequestCodes.wherePn.
        var bundle= Bundle()

        ServerApi.logEventWithBundle("business_alllist", "tc_where",bundle, { })
        val goto = Intent(applicationContext, ViewBusinessWherePnActivity::class.java)
        val b = Bundle()

        if(where.containsKey("w_bt")){
            b.putString("w_bt", where.get("w_bt") as String)
        }
        if(where.containsKey("w_sl")){
            b.putString("w_sl", where.get("w_sl") as String)
        }
        if(where.containsKey("w_tl")){
            b.putString("w_tl", where.get("w_tl") as String)
        }

        if(where.containsKey("w_tc")){
            b.putString("w_tc", where.get("w_tc") as String)
        }
        if(where.containsKey("w_pr")){
            b.putString("w_pr", where.get("w_pr") as String)
        }
        if(where.containsKey("obop")){
            b.putString("obop", where.get("obop") as String)
        }

        if(where.containsKey("kwds")){
            b.putString("kwds", where.get("kwds") as String)
        }

        b.putString("searchType",searchType)


        // A category bundle holding "all" is not passed on
        if( where.containsKey("w_bs_arr") && where["w_bs_arr"] != null){
            val w_bs_arr=where["w_bs_arr"]as Bundle
            if(!w_bs_arr.containsKey("all")){
                b.putBundle("w_bs_arr", where["w_bs_arr"]as Bundle)
                b.putString("w_bs_fo_bt", where["w_bt"]as String)
            }
        }

        if( where.containsKey("w_dv_arr")){
            b.putBundle("w_dv_arr", where["w_dv_arr"]as Bundle)
            b.putString("w_dv_fo_bt", where["w_bt"]as String)
        }
        if( where.containsKey("w_cp_arr")){
            b.putBundle("w_cp_arr", where["w_cp_arr"]as Bundle)
            b.putString("w_cp_fo_bt", where["w_bt"]as String)
        }
        if( where.containsKey("w_st_arr")){
            b.putBundle("w_st_arr", where["w_st_arr"]as Bundle)
            b.putString("w_st_fo_bt", where["w_bt"]as String)
        }
        if( where.containsKey("w_pu_arr")){
            b.putBundle("w_pu_arr", where["w_pu_arr"]as Bundle)
            b.putString("w_pu_fo_bt", where["w_bt"]as String)
        }
        if( where.containsKey("w_pn_arr")){
            b.putBundle("w_pn_arr", where["w_pn_arr"]as Bundle)
            b.putString("w_pn_fo_bt", where["w_bt"]as String)
        }
        if( where.containsKey("is_other_not")){
            b.putInt("is_other_not", where["is_other_not"]as Int)
        }
        if( where.containsKey("is_wc")){
            b.putInt("is_wc", where["is_wc"]as Int)
        }
        if( where.containsKey("is_sc")){
            b.putInt("is_sc", where["is_sc"]as Int)
        }
        if( where.containsKey("is_vc")){
            b.putInt("is_vc", where["is_vc"]as Int)
        }


        goto.putExtras(b)
        startActivityForResult(goto, RequestCodes.wherePn)

       EventTracker.track(Routes.UserSession.currentUserId)
    }

    // Opens the "pr" where-filter screen, copying the current search values into its extras.
    fun launchWherePr(
        searchType:String,
        where: HashMap<String, Any?>

    ) {
        // Builds the same extras for the pr screen, logs them as pr_where and returns under
        // RequestCodes.wherePr.
        var bundle= Bundle()

        ServerApi.logEventWithBundle("business_alllist", "pr_where",bundle, { })
        val goto = Intent(applicationContext, ViewBusinessWherePrActivity::class.java)
        val b = Bundle()
        if(where.containsKey("w_bt")){
            b.putString("w_bt", where.get("w_bt") as String)
        }
        if(where.containsKey("w_sl")){
            b.putString("w_sl", where.get("w_sl") as String)
        }
        if(where.containsKey("w_tl")){
            b.putString("w_tl", where.get("w_tl") as String)
        }

        if(where.containsKey("w_tc")){
            b.putString("w_tc", where.get("w_tc") as String)
        }
        if(where.containsKey("w_pr")){
            b.putString("w_pr", where.get("w_pr") as String)
        }
        if(where.containsKey("obop")){
            b.putString("obop", where.get("obop") as String)
        }

        if(where.containsKey("kwds")){
            b.putString("kwds", where.get("kwds") as String)
        }

        b.putString("searchType",searchType)


        // A category bundle holding "all" is not passed on
        if( where.containsKey("w_bs_arr") && where["w_bs_arr"] != null){
            val w_bs_arr=where["w_bs_arr"]as Bundle
            if(!w_bs_arr.containsKey("all")){
                b.putBundle("w_bs_arr", where["w_bs_arr"]as Bundle)
                b.putString("w_bs_fo_bt", where["w_bt"]as String)
            }
        }

        if( where.containsKey("w_dv_arr")){
            b.putBundle("w_dv_arr", where["w_dv_arr"]as Bundle)
            b.putString("w_dv_fo_bt", where["w_bt"]as String)
        }
        if( where.containsKey("w_cp_arr")){
            b.putBundle("w_cp_arr", where["w_cp_arr"]as Bundle)
            b.putString("w_cp_fo_bt", where["w_bt"]as String)
        }
        if( where.containsKey("w_st_arr")){
            b.putBundle("w_st_arr", where["w_st_arr"]as Bundle)
            b.putString("w_st_fo_bt", where["w_bt"]as String)
        }
        if( where.containsKey("w_pu_arr")){
            b.putBundle("w_pu_arr", where["w_pu_arr"]as Bundle)
            b.putString("w_pu_fo_bt", where["w_bt"]as String)
        }
        if( where.containsKey("w_pn_arr")){
            b.putBundle("w_pn_arr", where["w_pn_arr"]as Bundle)
            b.putString("w_pn_fo_bt", where["w_bt"]as String)
        }
        if( where.containsKey("is_other_not")){
            b.putInt("is_other_not", where["is_other_not"]as Int)
        }
        if( where.containsKey("is_wc")){
            b.putInt("is_wc", where["is_wc"]as Int)
        }
        if( where.containsKey("is_sc")){
            b.putInt("is_sc", where["is_sc"]as Int)
        }
        if( where.containsKey("is_vc")){
            b.putInt("is_vc", where["is_vc"]as Int)
        }


        goto.putExtras(b)
        startActivityForResult(goto, RequestCodes.wherePr)

        EventTracker.track(Routes.UserSession.currentUserId)
    }

    /**
     * The three launchers copy the same search keys into the intent extras. They differ only in the
     * screen they start, the tracked screen name and the request code.
     */
    // Opens a "where" search screen and passes the current search values on to it
    fun startWhereAdvancedActivity(searchType: String, where: HashMap<String, Any>) {
        // Copies the same keys as the other launchers and skips a null or all-holding w_bs_arr. It
        // starts the advanced screen under advancedWhereRequest(), logs advanced_where and tracks
        // Routes.whereSearch().
        val bundle = Bundle()
        ServerApi.logEventWithBundle("business_alllist", "advanced_where", bundle, { })
        val intent = Intent(applicationContext, ViewBusinessWhereAdvancedActivity::class.java)
        val bundle1 = Bundle()
        if (where.containsKey("w_bt")) {
            bundle1.putString("w_bt", where["w_bt"] as String)
        }
        if (where.containsKey("w_sl")) {
            bundle1.putString("w_sl", where["w_sl"] as String)
        }
        if (where.containsKey("w_tl")) {
            bundle1.putString("w_tl", where["w_tl"] as String)
        }
        if (where.containsKey("w_tc")) {
            bundle1.putString("w_tc", where["w_tc"] as String)
        }
        if (where.containsKey("w_pr")) {
            bundle1.putString("w_pr", where["w_pr"] as String)
        }
        if (where.containsKey("obop")) {
            bundle1.putString("obop", where["obop"] as String)
        }
        if (where.containsKey("kwds")) {
            bundle1.putString("kwds", where["kwds"] as String)
        }
        bundle1.putString("searchType", searchType)
        if (where.containsKey("w_bs_arr") && where["w_bs_arr"] != null) {
            if (!(where["w_bs_arr"] as Bundle).containsKey("all")) {
                bundle1.putBundle("w_bs_arr", where["w_bs_arr"] as Bundle)
                bundle1.putString("w_bs_fo_bt", where["w_bt"] as String)
            }
        }
        if (where.containsKey("w_dv_arr")) {
            bundle1.putBundle("w_dv_arr", where["w_dv_arr"] as Bundle)
            bundle1.putString("w_dv_fo_bt", where["w_bt"] as String)
        }
        if (where.containsKey("w_cp_arr")) {
            bundle1.putBundle("w_cp_arr", where["w_cp_arr"] as Bundle)
            bundle1.putString("w_cp_fo_bt", where["w_bt"] as String)
        }
        if (where.containsKey("w_st_arr")) {
            bundle1.putBundle("w_st_arr", where["w_st_arr"] as Bundle)
            bundle1.putString("w_st_fo_bt", where["w_bt"] as String)
        }
        if (where.containsKey("w_pu_arr")) {
            bundle1.putBundle("w_pu_arr", where["w_pu_arr"] as Bundle)
            bundle1.putString("w_pu_fo_bt", where["w_bt"] as String)
        }
        if (where.containsKey("w_pn_arr")) {
            bundle1.putBundle("w_pn_arr", where["w_pn_arr"] as Bundle)
            bundle1.putString("w_pn_fo_bt", where["w_bt"] as String)
        }
        if (where.containsKey("is_other_not")) {
            bundle1.putInt("is_other_not", where["is_other_not"] as Int)
        }
        if (where.containsKey("is_wc")) {
            bundle1.putInt("is_wc", where["is_wc"] as Int)
        }
        if (where.containsKey("is_sc")) {
            bundle1.putInt("is_sc", where["is_sc"] as Int)
        }
        if (where.containsKey("is_vc")) {
            bundle1.putInt("is_vc", where["is_vc"] as Int)
        }
        intent.putExtras(bundle1)
        startActivityForResult(intent, RequestCodes.advancedWhereRequest())
        EventTracker.track(Routes.whereSearch())
    }

    fun startWhereObActivity(searchType: String, where: HashMap<String, Any>) {
        val bundle = Bundle()
        // The same copy for the ob screen, logged as ob_where and returning under
        // obWhereRequest().
        ServerApi.logEventWithBundle("business_alllist", "ob_where", bundle, { })
        val intent = Intent(applicationContext, ViewBusinessWhereObActivity::class.java)
        val bundle1 = Bundle()
        if (where.containsKey("w_bt")) {
            bundle1.putString("w_bt", where["w_bt"] as String)
        }
        if (where.containsKey("w_sl")) {
            bundle1.putString("w_sl", where["w_sl"] as String)
        }
        if (where.containsKey("w_tl")) {
            bundle1.putString("w_tl", where["w_tl"] as String)
        }
        if (where.containsKey("w_tc")) {
            bundle1.putString("w_tc", where["w_tc"] as String)
        }
        if (where.containsKey("w_pr")) {
            bundle1.putString("w_pr", where["w_pr"] as String)
        }
        if (where.containsKey("obop")) {
            bundle1.putString("obop", where["obop"] as String)
        }
        if (where.containsKey("kwds")) {
            bundle1.putString("kwds", where["kwds"] as String)
        }
        bundle1.putString("searchType", searchType)
        if (where.containsKey("w_bs_arr") && where["w_bs_arr"] != null) {
            if (!(where["w_bs_arr"] as Bundle).containsKey("all")) {
                bundle1.putBundle("w_bs_arr", where["w_bs_arr"] as Bundle)
                bundle1.putString("w_bs_fo_bt", where["w_bt"] as String)
            }
        }
        if (where.containsKey("w_dv_arr")) {
            bundle1.putBundle("w_dv_arr", where["w_dv_arr"] as Bundle)
            bundle1.putString("w_dv_fo_bt", where["w_bt"] as String)
        }
        if (where.containsKey("w_cp_arr")) {
            bundle1.putBundle("w_cp_arr", where["w_cp_arr"] as Bundle)
            bundle1.putString("w_cp_fo_bt", where["w_bt"] as String)
        }
        if (where.containsKey("w_st_arr")) {
            bundle1.putBundle("w_st_arr", where["w_st_arr"] as Bundle)
            bundle1.putString("w_st_fo_bt", where["w_bt"] as String)
        }
        if (where.containsKey("w_pu_arr")) {
            bundle1.putBundle("w_pu_arr", where["w_pu_arr"] as Bundle)
            bundle1.putString("w_pu_fo_bt", where["w_bt"] as String)
        }
        if (where.containsKey("w_pn_arr")) {
            bundle1.putBundle("w_pn_arr", where["w_pn_arr"] as Bundle)
            bundle1.putString("w_pn_fo_bt", where["w_bt"] as String)
        }
        if (where.containsKey("is_other_not")) {
            bundle1.putInt("is_other_not", where["is_other_not"] as Int)
        }
        if (where.containsKey("is_wc")) {
            bundle1.putInt("is_wc", where["is_wc"] as Int)
        }
        if (where.containsKey("is_sc")) {
            bundle1.putInt("is_sc", where["is_sc"] as Int)
        }
        if (where.containsKey("is_vc")) {
            bundle1.putInt("is_vc", where["is_vc"] as Int)
        }
        intent.putExtras(bundle1)
        startActivityForResult(intent, RequestCodes.obWhereRequest())
        EventTracker.track(Routes.whereSearch())
    }

    fun startWhereCovidPrecautionActivity(searchType: String, where: HashMap<String, Any>) {
        val bundle = Bundle()
        // The same copy for the COVID precaution filter screen, returning under
        // covidPrecautionWhereRequest().
        ServerApi.logEventWithBundle("business_alllist", "covid_precaution_where", bundle, { })
        val intent = Intent(applicationContext, ViewBusinessWhereCovidPrecautionActivity::class.java)
        val bundle1 = Bundle()
        if (where.containsKey("w_bt")) {
            bundle1.putString("w_bt", where["w_bt"] as String)
        }
        if (where.containsKey("w_sl")) {
            bundle1.putString("w_sl", where["w_sl"] as String)
        }
        if (where.containsKey("w_tl")) {
            bundle1.putString("w_tl", where["w_tl"] as String)
        }
        if (where.containsKey("w_tc")) {
            bundle1.putString("w_tc", where["w_tc"] as String)
        }
        if (where.containsKey("w_pr")) {
            bundle1.putString("w_pr", where["w_pr"] as String)
        }
        if (where.containsKey("obop")) {
            bundle1.putString("obop", where["obop"] as String)
        }
        if (where.containsKey("kwds")) {
            bundle1.putString("kwds", where["kwds"] as String)
        }
        bundle1.putString("searchType", searchType)
        if (where.containsKey("w_bs_arr") && where["w_bs_arr"] != null) {
            if (!(where["w_bs_arr"] as Bundle).containsKey("all")) {
                bundle1.putBundle("w_bs_arr", where["w_bs_arr"] as Bundle)
                bundle1.putString("w_bs_fo_bt", where["w_bt"] as String)
            }
        }
        if (where.containsKey("w_dv_arr")) {
            bundle1.putBundle("w_dv_arr", where["w_dv_arr"] as Bundle)
            bundle1.putString("w_dv_fo_bt", where["w_bt"] as String)
        }
        if (where.containsKey("w_cp_arr")) {
            bundle1.putBundle("w_cp_arr", where["w_cp_arr"] as Bundle)
            bundle1.putString("w_cp_fo_bt", where["w_bt"] as String)
        }
        if (where.containsKey("w_st_arr")) {
            bundle1.putBundle("w_st_arr", where["w_st_arr"] as Bundle)
            bundle1.putString("w_st_fo_bt", where["w_bt"] as String)
        }
        if (where.containsKey("w_pu_arr")) {
            bundle1.putBundle("w_pu_arr", where["w_pu_arr"] as Bundle)
            bundle1.putString("w_pu_fo_bt", where["w_bt"] as String)
        }
        if (where.containsKey("w_pn_arr")) {
            bundle1.putBundle("w_pn_arr", where["w_pn_arr"] as Bundle)
            bundle1.putString("w_pn_fo_bt", where["w_bt"] as String)
        }
        if (where.containsKey("is_other_not")) {
            bundle1.putInt("is_other_not", where["is_other_not"] as Int)
        }
        if (where.containsKey("is_wc")) {
            bundle1.putInt("is_wc", where["is_wc"] as Int)
        }
        if (where.containsKey("is_sc")) {
            bundle1.putInt("is_sc", where["is_sc"] as Int)
        }
        if (where.containsKey("is_vc")) {
            bundle1.putInt("is_vc", where["is_vc"] as Int)
        }
        intent.putExtras(bundle1)
        startActivityForResult(intent, RequestCodes.covidPrecautionWhereRequest())
        EventTracker.track(Routes.whereSearch())
    }

    // Activity that lists businesses, with a COVID precaution bottom sheet and a head search panel.
    private var mCurrentPosition = 0
    /**
     * Kept so the next showCovidPrecautionSheet call can remove the callback it registered before
     * adding a fresh one. Without that removal, every opening of the sheet would add another
     * callback to the same behavior.
     */
    private var precautionSheetCallback: BottomSheetBehavior.BottomSheetCallback? = null
    /**
     * Toggles a tag as the current type's keyword. If the cached kwds already equals the tag's
     * emptyMessage, it is cleared to empty. Otherwise the tap is logged with tag1_id and kwds
     * becomes emptyMessage. Example: kwds empty and emptyMessage X gives kwds X; a second tap on
     * the same tag clears it again.
     */
    fun onTagSelected(item_tmp: SearchState2, st_id: String) {
        if ((presenter as BusinessAllListPresenter).cache?.get(businessType)?.get("kwds") == item_tmp.emptyMessage) {
            (presenter as BusinessAllListPresenter).cache?.get(businessType)?.put("kwds", "")
        } else {
            val inc = Bundle()
            inc.putString("tag1_id", st_id)
            ServerApi.logEventWithBundle("business_alllist", "find_tag1", inc) { }
            (presenter as BusinessAllListPresenter).cache?.get(businessType)?.put("kwds", item_tmp.emptyMessage)
        }
        // The filters are re-applied with the tag item's own query, not the keyword field.
        adapter.applyWhere(
                businessType,
                item_tmp.query,
                (presenter as BusinessAllListPresenter).cache?.get(businessType) as HashMap<String, Any>
        )
        adapter.notifyDataSetChanged()
    }
    /**
     * Fills and opens the bottom sheet for one badge. The list is flat: a parent row with children
     * is always added, followed by its matching children, while a childless parent is added only
     * when it matches. A row matches when its value is all or contains the badge label between
     * commas. For label A, ,A,B, matches, but ,AB, and A,B do not.
     */
    fun showCovidPrecautionSheet(click_covid_precaution_item: Badge) {
        // heightPixels is parsed with toInt, which throws NumberFormatException for an empty
        // setting.
        val screenHeight = PreferenceStore.loadSetting("setting", "heightPixels").toInt()
        val bottomSheetPrecaution = CovidPrecautionRepo.getPrecaution(click_covid_precaution_item.code)
        // The sheet's title wraps the precaution's label.
        findViewById<TextView>(R.id.tv_covid_precaution_bottom_top_title).text = "什麼是${bottomSheetPrecaution.label}？"
        findViewById<NestedScrollView>(R.id.nsv_covid_precaution_bottom_sheet).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_covid_precaution_bottom_mask).visibility = View.VISIBLE
        val currentList = ArrayList<Slot2>()
        // With no rows, the recycler is left untouched and keeps whatever adapter an earlier call
        // gave it; the sheet still opens with the new title.
        if (bottomSheetPrecaution.items.size > 0) {
            for (parents in bottomSheetPrecaution.items) {
                if (parents.children.size == 0) {
                    if (parents.value == "all") {
                        // isExpanded false marks a parent heading and true a child row, as the
                        // isExpanded extension describes.
                        parents.isExpanded = false
                        currentList.add(parents)
                    } else {
                        if (parents.value.contains("," + click_covid_precaution_item.label + ",")) {
                            parents.isExpanded = false
                            currentList.add(parents)
                        }
                    }
                } else {
                    parents.isExpanded = false
                    currentList.add(parents)
                }
                if (parents.children.size > 0) {
                    for (child in parents.children) {
                        if (child.value == "all") {
                            child.isExpanded = true
                            currentList.add(child)
                        } else {
                            if (child.value.contains("," + click_covid_precaution_item.label + ",")) {
                                child.isExpanded = true
                                currentList.add(child)
                            }
                        }
                    }
                }
            }
            // A new adapter per call, given the precaution itself and the filtered rows.
            var bottomSheettAdapter = PrecautionInfoAdapter(ActivityAppCompat.currentActivity())
            bottomSheettAdapter.setBottomState(bottomSheetPrecaution)
            bottomSheettAdapter.addItems(currentList)
            val llm = LinearLayoutManager(ActivityAppCompat.currentActivity())
            findViewById<NoConflictRecyclerView>(R.id.rv_covid_precaution_bottom_info_list).layoutManager = llm
            findViewById<NoConflictRecyclerView>(R.id.rv_covid_precaution_bottom_info_list).adapter = bottomSheettAdapter
            findViewById<NoConflictRecyclerView>(R.id.rv_covid_precaution_bottom_info_list).setNestedScrollingEnabled(false)
        }
        // BottomSheetBehavior.from throws IllegalArgumentException unless the view's parent is a
        // CoordinatorLayout and the view carries a BottomSheetBehavior. The sheet is hideable with
        // skipCollapsed set, so dragging it down hides it instead of stopping at a peek height.
        val bottomSheetBehavior = BottomSheetBehavior.from(findViewById<NestedScrollView>(R.id.nsv_covid_precaution_bottom_sheet))
        bottomSheetBehavior.setHideable(true)
        bottomSheetBehavior.setSkipCollapsed(true)
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        precautionSheetCallback?.let { bottomSheetBehavior.removeBottomSheetCallback(it) }
        precautionSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) { }
            // The dim mask goes away once the sheet is collapsed or hidden, for example after a
            // drag down; other states leave it as is.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when(newState) {
                    BottomSheetBehavior.STATE_COLLAPSED -> findViewById<TextView>(R.id.tv_covid_precaution_bottom_mask).visibility = View.GONE
                    BottomSheetBehavior.STATE_HIDDEN ->  findViewById<TextView>(R.id.tv_covid_precaution_bottom_mask).visibility = View.GONE
                    else -> {

                    }
                }
            }
        }
        // The !! holds because the callback was assigned in the statement just before.
        bottomSheetBehavior.addBottomSheetCallback(precautionSheetCallback!!)
        // Once laid out, the list fills the screen height below the sheet's top bar
        findViewById<NestedScrollView>(R.id.nsv_covid_precaution_bottom_sheet).post(fun () {
            val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    screenHeight - findViewById<LinearLayout>(R.id.ll_covid_precaution_bottom_top_main).getHeight() - DensityTools.helper.dpToPx(20f).toInt()
            )

            findViewById<NoConflictRecyclerView>(R.id.rv_covid_precaution_bottom_info_list).setLayoutParams(params)
        })
        // Replaces the previous close listener each time. It hides the mask and the sheet,
        // collapses the sheet and sets its peek height to 0, so none of the sheet stays on screen.
        findViewById<ImageView>(R.id.iv_covid_precaution_bottom_top_close).setOnClickListener(object:View.OnClickListener {
            override fun onClick(view: View) {
                findViewById<TextView>(R.id.tv_covid_precaution_bottom_mask).visibility = View.GONE
                findViewById<NestedScrollView>(R.id.nsv_covid_precaution_bottom_sheet).visibility = View.GONE
                val bottomSheetBehavior = BottomSheetBehavior.from(findViewById<NestedScrollView>(R.id.nsv_covid_precaution_bottom_sheet))
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
                bottomSheetBehavior.setPeekHeight(0)
            }
        })
    }
    /**
     * Called from onResume on every resume, with the layoutId property.
     */
    override fun setContentLayout() {
        ActivityAppCompat.setActivityWithLayout(this, layoutId)
    }
    /**
     * Each page item's grid adapter timer is cancelled before the presenter is destroyed, and
     * super.onDestroy runs last. Items without a grid adapter, time-limit data or timer are passed
     * over by the ?. chain.
     */
    override fun onDestroy() {
        // The video pages' offers strip countdowns stop with the screen.
        adapter.items.forEach { (it as SearchState2).gridAdapter?.timeLimitData?.timer?.cancel() }
        presenter.destroy()
        super.onDestroy()
    }
    /**
     * On every resume, before super.onResume: re-applies the layout, resumes the presenter and
     * calls the adapter's loadPage with the resume tag. That call is also the loadPage the
     * starting page gets when it is page 0.
     */
    override fun onResume() {
        setContentLayout()
        presenter.resume()
        adapter.loadPage("resume")
        super.onResume()
    }
    /**
     * Hides the keyboard 400 ms later, then clears focus from the search field. Callers call
     * showMainHeader right after this, so by the time the hide runs the search panel is already
     * gone; the field's window token is still used for it.
     */
    fun hideSearchKeyboard() {
        Handler().postDelayed(
                fun() {
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(findViewById<View>(R.id.il_head_search).findViewById<EditText>(R.id.et_head_search_key_search).getWindowToken(), 0)
                    findViewById<View>(R.id.il_head_search).findViewById<EditText>(R.id.et_head_search_key_search).clearFocus()
                },
                400L
        )
    }
    @SuppressLint("WrongViewCast")
    fun showHeadSearch(){
        // Clears the hot keyword and recommended studio rows of the previous opening, since
        // showHeadSearchResults only appends rows.
        findViewById<View>(R.id.il_head_search).findViewById<LinearLayout>(R.id.ll_head_search_recommend_list).removeAllViews()
        findViewById<View>(R.id.il_head_search).findViewById<LinearLayout>(R.id.ll_head_search_hot_keyword_list).removeAllViews()
        // The pager and main header are hidden while the search panel is open; the submit, back
        // and Done handlers bring them back.
        findViewById<DefaultViewPager>(R.id.vp_business_all_list).visibility = View.GONE
        findViewById<View>(R.id.il_head_main).visibility = View.GONE
        findViewById<View>(R.id.il_head_search).visibility = View.VISIBLE
        findViewById<View>(R.id.il_head_search).findViewById<EditText>(R.id.et_head_search_key_search).visibility = View.VISIBLE
        findViewById<View>(R.id.il_head_search).findViewById<LinearLayout>(R.id.ll_head_search).visibility = View.VISIBLE
        findViewById<View>(R.id.il_head_search).findViewById<LinearLayout>(R.id.ll_head_search_main).visibility = View.VISIBLE
        findViewById<View>(R.id.il_head_search).findViewById<LinearLayout>(R.id.ll_head_custom_line_search).setBackgroundResource(R.color.ll_head_custom_line_search)
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(findViewById<View>(R.id.il_head_search).findViewById(R.id.et_head_search_key_search), InputMethodManager.SHOW_IMPLICIT)
        // A field that still holds text gets its cursor at the end, and the clear button in place
        // of the search icon.
        if (findViewById<View>(R.id.il_head_search).findViewById<EditText>(R.id.et_head_search_key_search).text.toString().length > 0) {
            findViewById<View>(R.id.il_head_search).findViewById<EditText>(R.id.et_head_search_key_search).setSelection(findViewById<View>(R.id.il_head_search).findViewById<EditText>(R.id.et_head_search_key_search).text.toString().length)
            findViewById<View>(R.id.il_head_search).findViewById<LinearLayout>(R.id.ll_head_search).visibility = View.GONE
            findViewById<View>(R.id.il_head_search).findViewById<LinearLayout>(R.id.ll_head_search_clear).visibility = View.VISIBLE
        }
        // Type 200202 is searched as type 2002 with the flag set to "1"
        var adultTypeStr = "0"
        var biz_type = businessType
        if (biz_type == "200202") {
            adultTypeStr = "1"
            biz_type = "2002"
        }
        // The hot-search title is the type's name from inc.business_type.basic followed by 熱門搜尋;
        // an unknown type leaves just that suffix.
        val inc = JSONObject(PreferenceStore.loadSetting("setting", "inc"))
        val conf = JSONObject(inc.optString("business_type"))
        val confTitles = JSONObject(conf.optString("basic"))
        findViewById<View>(R.id.il_head_search).findViewById<TextView>(R.id.tv_head_search_hot_title).text = confTitles.optString(biz_type) + "熱門搜尋"
        findViewById<View>(R.id.il_head_search).findViewById<LinearLayout>(R.id.ll_head_search_recommend_more).visibility = View.GONE
        findViewById<View>(R.id.il_head_search).findViewById<LinearLayout>(R.id.ll_head_search_hot_main).visibility = View.GONE
        // Until the request answers, the loading row shows, the hot and more-studios sections are
        // hidden, and the recommend title is emptied.
        findViewById<View>(R.id.il_head_search).findViewById<LinearLayout>(R.id.ll_head_search_loading).visibility = View.VISIBLE
        findViewById<View>(R.id.il_head_search).findViewById<TextView>(R.id.tv_head_search_recommend_title).text = ""
        (presenter as BusinessAllListPresenter).requestList(
                biz_type,
                keyword,
                adultTypeStr
        ) { hotKwdsList, studioList,
            recommendData, recommendTitle, searchActiveInfo ->
            this@ViewBusinessAllListActivity.recommendTitle = recommendTitle
            // recommendData is kept in pendingTitle, which getRecommendData hands to the
            // more-studios click. Both fields are set before the rows are built, so that click and
            // the title text read this response.
            this@ViewBusinessAllListActivity.pendingTitle = recommendData

            findViewById<View>(R.id.il_head_search).findViewById<LinearLayout>(R.id.ll_head_search_loading)
                    .setVisibility(View.GONE)
            showHeadSearchResults(hotKwdsList, studioList)
        }
    }

    /**
     * Appends hot keyword rows and up to five recommended studio rows to the search panel. Each
     * hot row holds two keywords, and rows run from 0 to (size - 1) / 2. So 5 keywords give rows
     * 0, 1 and 2, and row 2 shows only keyword 4, with its second slot hidden.
     */
    override fun showHeadSearchResults(hot_kwds_list: ArrayList<LabelRecord>, studio_list: ArrayList<StudioItem2>) {
        if (hot_kwds_list.size > 0) {
            val groups = (hot_kwds_list.size - 1) / 2
            var itemPosition = 0
            // The range is inclusive, so the loop runs groups + 1 times.
            for (i in 0..groups) {
                // Inflated with a null parent, so the root's layout attributes from XML are not
                // applied; addView later gives the row the parent's default params.
                val v = LayoutInflater.from(APP.applicationContext).inflate(R.layout.item_search_hot_list, null, false)
                val tv_hot_keyword_title1 = v.findViewById<TextView>(ViewIds.tv_search_hot_title1)
                tv_hot_keyword_title1.visibility = View.GONE
                val tv_hot_keyword_title2 = v.findViewById<TextView>(ViewIds.tv_search_hot_title2)
                tv_hot_keyword_title2.visibility = View.GONE
                itemPosition = i * 2
                // Holds for every row, since 2 × ((size - 1) / 2) never exceeds size - 1; only the
                // second slot can be empty.
                if (itemPosition + 0 <= hot_kwds_list.size - 1) {
                    val _tv_hot_keyword_title1 = v.findViewById<TextView>(ViewIds.tv_search_hot_title1)
                    // A keyword with a positive count shows it in brackets: label abc with count
                    // 12 becomes abc(12). A count of 0 or less shows the label alone.
                    _tv_hot_keyword_title1.text = hot_kwds_list.get(itemPosition + 0).label +
                        if (hot_kwds_list.get(itemPosition + 0).count > 0) {
                            "(" + hot_kwds_list.get(itemPosition + 0).count + ")"
                        } else {
                            ""
                        }

                    val __tv_hot_keyword_title1 = v.findViewById<TextView>(ViewIds.tv_search_hot_title1)
                    __tv_hot_keyword_title1.visibility = View.VISIBLE
                }

                if (itemPosition + 1 <= hot_kwds_list.size - 1) {
                    val _tv_hot_keyword_title2 = v.findViewById<TextView>(ViewIds.tv_search_hot_title2)
                    _tv_hot_keyword_title2.text = hot_kwds_list.get(itemPosition + 1).label +
                        if (hot_kwds_list.get(itemPosition + 1).count > 0) {
                            "(" + hot_kwds_list.get(itemPosition + 1).count + ")"
                        } else {
                            ""
                        }
                    val __tv_hot_keyword_title2 = v.findViewById<TextView>(ViewIds.tv_search_hot_title2)
                    __tv_hot_keyword_title2.visibility = View.VISIBLE
                }

                // Both slots get a listener even when hidden; each listener checks its index
                // against the list again before searching.
                tv_hot_keyword_title1.setOnClickListener(SearchTitle1ClickListener(v, this, i, hot_kwds_list))

                tv_hot_keyword_title2.setOnClickListener(SearchTitle2ClickListener(v, this, i, hot_kwds_list))

                val view = findViewById<View>(ViewIds.il_head_search)
                view.findViewById<LinearLayout>(ViewIds.ll_head_search_hot_keyword_list).addView(v)
                val view2 = findViewById<View>(ViewIds.il_head_search)
                val ll_search_hot_main = view2.findViewById<LinearLayout>(ViewIds.ll_head_search_hot_main)
                // Set inside the loop, so the hot section shows as soon as one row exists.
                ll_search_hot_main.visibility = View.VISIBLE
            }
        } else {
            val view = findViewById<View>(ViewIds.il_head_search)
            val ll_search_hot_main = view.findViewById<LinearLayout>(ViewIds.ll_head_search_hot_main)
            ll_search_hot_main.visibility = View.GONE
        }

        // Studio rows are only built for a non-empty list, and the more-studios link shows
        // whenever at least one studio came back.
        if (studio_list.size > 0) {
            var itemPosition = 0
            for (i in studio_list) {
                val v = LayoutInflater.from(APP.applicationContext).inflate(R.layout.item_recommend_studio_list, null, false)

                val tv_business_studio_list_name: TextView = v.findViewById(ViewIds.tv_business_studio_list_name)
                tv_business_studio_list_name.text = i.name

                val tv_business_studio_times_loc = v.findViewById<TextView>(ViewIds.tv_business_studio_list_times_loc)
                tv_business_studio_times_loc.text = i.timesLoc

                val tv_search_recomment_studio_list_evaluate_count = v.findViewById<TextView>(ViewIds.tv_evaluate_count)
                // The evaluation count carries a trailing separator: 12 is shown as "12 · ".
                tv_search_recomment_studio_list_evaluate_count.text = "${i.evaluateCount} · "

                val tv_search_recomment_studio_list_work_count = v.findViewById<TextView>(ViewIds.tv_search_recomment_studio_list_work_count)
                tv_search_recomment_studio_list_work_count.text = i.workCount.toString()

                val tv_search_recomment_studio_list_video_count = v.findViewById<TextView>(ViewIds.tv_search_recomment_studio_list_video_count)
                tv_search_recomment_studio_list_video_count.text = i.videoCount.toString()

                val tv_search_recomment_studio_list_service_count = v.findViewById<TextView>(ViewIds.tv_search_recomment_studio_list_service_count)
                tv_search_recomment_studio_list_service_count.text = i.serviceCount.toString()
                // A studio with zero works, videos and services shows the no-data text instead of
                // the three counts and their titles. Any non-zero count shows all three, zeros
                // included.
                if (i.workCount == 0 && i.videoCount == 0 && i.serviceCount == 0) {
                    val tv_search_recomment_studio_list_nodata_count = v.findViewById<TextView>(ViewIds.tv_search_recomment_studio_list_nodata_count)
                    tv_search_recomment_studio_list_nodata_count.visibility = View.VISIBLE
                    val _tv_search_recomment_studio_list_work_count_title = v.findViewById<TextView>(ViewIds.tv_business_studio_list_work_count_title)
                    _tv_search_recomment_studio_list_work_count_title.visibility = View.GONE

                    val _tv_search_recomment_studio_list_video_count_title = v.findViewById<TextView>(ViewIds.tv_search_recomment_studio_list_video_count_title)
                    _tv_search_recomment_studio_list_video_count_title.visibility = View.GONE

                    val _tv_search_recomment_studio_list_service_count_title = v.findViewById<TextView>(ViewIds.tv_search_recomment_studio_list_service_count_title)
                    _tv_search_recomment_studio_list_service_count_title.visibility = View.GONE

                    val __tv_search_recomment_studio_list_work_count = v.findViewById<TextView>(ViewIds.tv_search_recomment_studio_list_work_count)
                    __tv_search_recomment_studio_list_work_count.visibility = View.GONE

                    val __tv_search_recomment_studio_list_video_count = v.findViewById<TextView>(ViewIds.tv_search_recomment_studio_list_video_count)
                    __tv_search_recomment_studio_list_video_count.visibility = View.GONE

                    val __tv_search_recomment_studio_list_service_count = v.findViewById<TextView>(ViewIds.tv_search_recomment_studio_list_service_count)
                    __tv_search_recomment_studio_list_service_count.visibility = View.GONE
                } else {
                    val tv_search_recomment_studio_list_nodata_count = v.findViewById<TextView>(ViewIds.tv_search_recomment_studio_list_nodata_count)
                    tv_search_recomment_studio_list_nodata_count.visibility = View.GONE

                    val _tv_search_recomment_studio_list_work_count_title = v.findViewById<TextView>(ViewIds.tv_business_studio_list_work_count_title)
                    _tv_search_recomment_studio_list_work_count_title.visibility = View.VISIBLE

                    val _tv_search_recomment_studio_list_video_count_title = v.findViewById<TextView>(ViewIds.tv_search_recomment_studio_list_video_count_title)
                    _tv_search_recomment_studio_list_video_count_title.visibility = View.VISIBLE

                    val _tv_search_recomment_studio_list_service_count_title = v.findViewById<TextView>(ViewIds.tv_search_recomment_studio_list_service_count_title)
                    _tv_search_recomment_studio_list_service_count_title.visibility = View.VISIBLE

                    val __tv_search_recomment_studio_list_work_count = v.findViewById<TextView>(ViewIds.tv_search_recomment_studio_list_work_count)
                    __tv_search_recomment_studio_list_work_count.visibility = View.VISIBLE

                    val __tv_search_recomment_studio_list_video_count = v.findViewById<TextView>(ViewIds.tv_search_recomment_studio_list_video_count)
                    __tv_search_recomment_studio_list_video_count.visibility = View.VISIBLE

                    val __tv_search_recomment_studio_list_service_count = v.findViewById<TextView>(ViewIds.tv_search_recomment_studio_list_service_count)
                    __tv_search_recomment_studio_list_service_count.visibility = View.VISIBLE
                }

                // 代表 UI 上所指定的 width (FILL_PARENT, WARP_CONTENT， 或其他指定值)
                // 代表 UI 上所指定的 height (FILL_PARENT, WARP_CONTENT， 或其他指定值)
                val sizeProfilePic = (screenWidth * 0.083).toInt()
                // The avatar side is 8.3% of the stored screen width, truncated: 1080 px gives 89
                // px (89.64). The same size goes to Glide's override, so the image is loaded at
                // the size it is shown. The left margin is 23 dp.
                val layoutParams = LinearLayout.LayoutParams(sizeProfilePic, sizeProfilePic)
                layoutParams.leftMargin = DensityTools.helper.dpToPx(23F).toInt()
                val ib_cover_pic = v.findViewById<CircleImageView>(ViewIds.ib_business_studio_list_cover_pic)
                ib_cover_pic.layoutParams = layoutParams
                Glide.with(APP.applicationContext).load(i.coverPicUrl)
                    .dontAnimate()
                    .placeholder(R.drawable.loading_pic) // 載入中的動畫
                    .override(sizeProfilePic, sizeProfilePic)
                    .centerCrop()
                    .into(v.findViewById<CircleImageView>(ViewIds.ib_business_studio_list_cover_pic))
                // Each row opens its own studio; the listener holds the studio item it was built
                // with.
                v.setOnClickListener(ItemClickListener(i))
                // An exposure is logged for each studio as its row is added, so at most five per
                // response.
                ServerApi.setDataItemExposure(i.trackingData)
                val view = findViewById<View>(ViewIds.il_head_search)
                view.findViewById<LinearLayout>(ViewIds.ll_head_search_recommend_list).addView(v)
                // 最多顯示 5 筆推薦
                itemPosition++
                if (itemPosition == 5) {
                    break
                }
            }
            val view = findViewById<View>(ViewIds.il_head_search)
            val ll_head_search_recommend_more = view.findViewById<LinearLayout>(ViewIds.ll_head_search_recommend_more)
            ll_head_search_recommend_more.visibility = View.VISIBLE
        }

        val view = findViewById<View>(ViewIds.il_head_search)
        val tv_head_search_recommend_title = view.findViewById<TextView>(ViewIds.tv_head_search_recommend_title)
        // recommendTitle was set by showHeadSearch's callback just before this call.
        tv_head_search_recommend_title.text = recommendTitle
    }

    /**
     * Only swaps the two headers; callers make the pager visible themselves.
     */
    override fun showMainHeader() {
        val view2 = findViewById<View>(ViewIds.il_head_main)
        view2.visibility = View.VISIBLE
        val view1 = findViewById<View>(ViewIds.il_head_search)
        view1.visibility = View.GONE
    }

    /**
     * Shows the full-screen COVID guide only while the saved refData flag is empty, and saves it
     * as 1 right after showing. Any later call, here or after a restart, therefore skips the
     * dialog. covidGuideShown stops repeats within this instance before the flag is even read.
     */
    override fun showCovidGuideOnce() {
        if (!covidGuideShown) {
            val covidGuideShowFlag = PreferenceStore.loadSetting("refData", "business_all_list_covid_guide_show_flag")
            if (covidGuideShowFlag == "") {
                val dialog = DialogFactory().createFullScreenRightDialog(
                    R.layout.alert_business_all_list_covid_guide
                ) { CovidGuideDialogInitializer().invoke(it) }
                dialog.show()
                covidGuideShown = true
                PreferenceStore.saveSetting(
                    "refData",
                    "business_all_list_covid_guide_show_flag",
                    "1"
                )
            }
        }
    }

    /**
     * Only changes the header text; the search field, the presenter's keywords and the cached kwds
     * are left alone.
     */
    override fun setSearchKeyword(text: String) {
        val view = findViewById<View>(ViewIds.il_head_main)
        val tv_search_key_search_show = view.findViewById<TextView>(ViewIds.tv_head_search_key_search_show)
        tv_search_key_search_show.text = text
    }

  /**
   * Wires the header, pager, coach-mark and search panel listeners. addOnPageChangeListener and
   * addTextChangedListener add rather than replace, so each further call registers
   * pageChangeListener and a new text watcher once more. The setOn... listeners replace the
   * previous ones.
   */
  override fun refreshView() {
    // 返回鍵
    val layBack = findViewById<View>(
        R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_back)
    layBack.setOnClickListener(backClickListener)

    // ViewPager
    val viewPager = findViewById<DefaultViewPager>(
        R.id.vp_business_all_list)
    viewPager.addOnPageChangeListener(pageChangeListener)

    // 再也不提示(文字)
    val linearLayoutSearchFirstLookTv = findViewById<LinearLayout>(
        R.id.ll_search_first_look_main)
    // Tapping the coach-mark overlay hides it and saves search_first_look as 1, which stops
    // setupBusinessTypes from showing it again, then offers the COVID guide.
    linearLayoutSearchFirstLookTv.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        val tv = findViewById<LinearLayout>(
            R.id.ll_search_first_look_main)
        tv.visibility = View.GONE
        PreferenceStore.saveSetting("setting", "search_first_look", "1")
        showCovidGuideOnce()
      }
    })

    // 不再提示，並開啟目前頁面的類別選擇
    val imageViewSearchFirstLook = findViewById<ImageButton>(
        R.id.ib_to_type_main)
    // The same dismissal, but it first opens the type filter of the page on screen by clicking
    // that page's tv_where_type. The page view comes from the adapter's views at the pager's
    // current index.
    imageViewSearchFirstLook.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        PreferenceStore.saveSetting("setting", "search_first_look", "1")

        val views = (getAdapter(this@ViewBusinessAllListActivity)).views
        val viewPager = findViewById<DefaultViewPager>(
            R.id.vp_business_all_list)
        val businessAllListBasic = views.get(viewPager.currentItem)

        // callOnClick runs the view's click listener directly, with no touch event involved.
        var viewHeaderWhere = businessAllListBasic.findViewById<View>(R.id.il_head_where)
        viewHeaderWhere.findViewById<TextView>(R.id.tv_where_type).callOnClick()

        val linearLayoutSearchFirstLook = findViewById<LinearLayout>(
            R.id.ll_search_first_look_main)
        linearLayoutSearchFirstLook.visibility = View.GONE
        showCovidGuideOnce()
      }
    })

    // 清空
    val clear = findViewById<View>(R.id.il_head_search).findViewById<LinearLayout>(
        R.id.ll_head_search_clear)
    clear.setOnClickListener(clearClickListener)

    // 搜尋
    val searchKeySearchShow = findViewById<View>(R.id.il_head_main).findViewById<TextView>(
        R.id.tv_head_search_key_search_show)
    searchKeySearchShow.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        this@ViewBusinessAllListActivity.showHeadSearch()
      }
    })
    val topSearch = findViewById<View>(R.id.il_head_main)
        .findViewById<LinearLayout>(R.id.ll_head_search_tmp)
    topSearch.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        this@ViewBusinessAllListActivity.showHeadSearch()
      }
    })
    val searchKey = findViewById<View>(R.id.il_head_search)
        .findViewById<LinearLayout>(R.id.ll_head_search_main)
    // Giving the panel a listener makes it clickable, so taps on its empty area are consumed there
    // and do not reach the views below.
    searchKey.setOnClickListener { }
    val searchBack = findViewById<View>(R.id.il_head_search)
        .findViewById<LinearLayout>(R.id.ll_back_search)
    // Leaves the search panel without applying the typed text. Non-empty input is reset to the
    // presenter's keywords: keywords abc with input abcd puts abc back in both header and field.
    // Empty input shows the hint. The pager comes back, and the adapter's loadPage runs with the
    // resume tag.
    searchBack.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        // 再次確認是否關鍵字是否沒有被更動
        val searchText = findViewById<View>(R.id.il_head_search).findViewById<EditText>(
            R.id.et_head_search_key_search)
        if (!searchText.text.toString().equals("")) {
          setSearchKeyword((this@ViewBusinessAllListActivity.presenter as BusinessAllListPresenter)
              .keywords)
          findViewById<View>(R.id.il_head_search).findViewById<EditText>(
              R.id.et_head_search_key_search).setText(
                  (this@ViewBusinessAllListActivity.presenter as BusinessAllListPresenter).keywords)
          findViewById<View>(R.id.il_head_search).findViewById<EditText>(
              R.id.et_head_search_key_search).hint = this@ViewBusinessAllListActivity.searchHint
        } else {
          setSearchKeyword(this@ViewBusinessAllListActivity.searchHint)
          findViewById<View>(R.id.il_head_search).findViewById<EditText>(
              R.id.et_head_search_key_search).hint = this@ViewBusinessAllListActivity.searchHint
        }
        // ViewPager
        findViewById<DefaultViewPager>(R.id.vp_business_all_list).visibility = View.VISIBLE
        this@ViewBusinessAllListActivity.hideSearchKeyboard()
        this@ViewBusinessAllListActivity.showMainHeader()
        getAdapter(this@ViewBusinessAllListActivity).loadPage("resume")
      }
    })
    val searchMore = findViewById<View>(R.id.il_head_search)
        .findViewById<LinearLayout>(R.id.ll_head_search_recommend_more)
    searchMore.setOnClickListener(recommendMoreClickListener)
    val searchKeyArea = findViewById<View>(R.id.il_head_search)
        .findViewById<EditText>(R.id.et_head_search_key_search)
    searchKeyArea.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(p0: CharSequence, start: Int, count: Int, after: Int) {
      }

      // Fires for typing and for every setText, including those in the pager and clear handlers,
      // so the icon and clear button follow whether the field is empty.
      override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (s.isEmpty()) {
          findViewById<View>(R.id.il_head_search).findViewById<LinearLayout>(
              R.id.ll_head_search).visibility = View.VISIBLE
          findViewById<View>(R.id.il_head_search).findViewById<LinearLayout>(
              R.id.ll_head_search_clear).visibility = View.GONE
        } else {
          findViewById<View>(R.id.il_head_search).findViewById<LinearLayout>(
              R.id.ll_head_search).visibility = View.GONE
          findViewById<View>(R.id.il_head_search).findViewById<LinearLayout>(
              R.id.ll_head_search_clear).visibility = View.VISIBLE
        }
      }

      override fun afterTextChanged(p0: Editable) {
      }

    })
    // Keyboard Done submits like the search bar tap, except that empty input is submitted too. It
    // stores kwds as empty and re-applies the filters, clearing the keyword for the current type.
    // Returning true consumes Done; any other action returns false and gets the default handling.
    searchKeyArea.setOnEditorActionListener(object : TextView.OnEditorActionListener {
      override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          // ViewPager
          findViewById<DefaultViewPager>(R.id.vp_business_all_list).visibility = View.VISIBLE
          setSearchKeyword(findViewById<View>(R.id.il_head_search).findViewById<EditText>(
              R.id.et_head_search_key_search).text.toString())
          this@ViewBusinessAllListActivity.hideSearchKeyboard()
          this@ViewBusinessAllListActivity.showMainHeader()
          var apply = false
          if ((presenter as BusinessAllListPresenter).cache?.containsKey(businessType)!!) {
            (presenter as BusinessAllListPresenter).cache?.get(businessType)?.put(
                "kwds",
                findViewById<View>(R.id.il_head_search)
                    .findViewById<EditText>(R.id.et_head_search_key_search)
                    .text.toString())
            // As in the search bar path, the type's query comes from the keyword field and the map
            // from the cache just updated.
            getAdapter(this@ViewBusinessAllListActivity).applyWhere(
                this@ViewBusinessAllListActivity.businessType,
                this@ViewBusinessAllListActivity.keyword,
                (this@ViewBusinessAllListActivity.presenter as BusinessAllListPresenter).cache?.get(
                    this@ViewBusinessAllListActivity.businessType) as HashMap<String, Any>)
            apply = true
          }
          if (apply) {
            getAdapter(this@ViewBusinessAllListActivity).notifyDataSetChanged()
          }
          return true
        }
        return false
      }
    })
    val searchKeyboard = findViewById<View>(R.id.il_head_search).findViewById<LinearLayout>(
        R.id.ll_head_search)
    // Tapping the search icon area runs searchBarClickListener through the headSearchClickListener
    // getter.
    searchKeyboard.setOnClickListener(headSearchClickListener)
  }


    // Copies the values returned by a filter screen into the presenter's where map
    // for the returned business type, then refreshes the list.
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // A result counts only when the returned code equals the request code and is one of the
        // ten filter codes, so each filter screen must finish with the code it was started with.
        // searchKey is the returned w_bt and picks the where map entry to update; a type with no
        // entry gets nothing written and no applyWhere. kwds is not read back, so the keyword
        // stays as the search panel set it.
        super.onActivityResult(requestCode, resultCode, intent)
        if ( requestCode == resultCode && (
                resultCode == RequestCodes.firstFilterCode() ||
                resultCode == RequestCodes.secondFilterCode() ||
                resultCode == RequestCodes.eighthFilterCode() ||
                resultCode == RequestCodes.thirdFilterCode() ||
                resultCode == RequestCodes.fourthFilterCode() ||
                resultCode == RequestCodes.ninthFilterCode() ||
                resultCode == RequestCodes.tenthFilterCode() ||
                resultCode == RequestCodes.fifthFilterCode() ||
                resultCode == RequestCodes.sixthFilterCode() ||
                resultCode == RequestCodes.seventhFilterCode()
                ) ) {
            // A result without extras is ignored entirely.
            if (intent != null && intent.extras != null) {
                var searchKey = ""
                var searchType = ""

                if (intent.extras!!.containsKey("w_bt")) {
                    searchKey = intent.extras!!.getString("w_bt")!!
                }

                if (intent.extras!!.containsKey("searchType")) {
                    searchType = intent.extras!!.getString("searchType")!!
                }

                // Each returned string filter overwrites the entry's value; a string filter absent
                // from the result keeps its previous value.
                if (intent.extras!!.containsKey("w_bt")) {
                    val w_bt = intent.extras!!.getString("w_bt")
                    (getPresenter() as PresenterBusinessAllListImpl).getWhereMap()?.let {
                        // The lambda's returned hash is discarded; the map is changed in place.
                        it.get(searchKey)?.let { hash ->
                            hash["w_bt"] = w_bt!!
                            hash
                        }
                    }
                }
                if (intent.extras!!.containsKey("w_tl")) {
                    val w_tl = intent.extras!!.getString("w_tl")
                    (getPresenter() as PresenterBusinessAllListImpl).getWhereMap()?.let {
                        it.get(searchKey)?.let { hash ->
                            hash["w_tl"] = w_tl!!
                            hash
                        }
                    }
                }
                if (intent.extras!!.containsKey("w_tc")) {
                    val w_tc = intent.extras!!.getString("w_tc")
                    (getPresenter() as PresenterBusinessAllListImpl).getWhereMap()?.let {
                        it.get(searchKey)?.let { hash ->
                            hash["w_tc"] = w_tc!!
                            hash
                        }
                    }
                }
                if (intent.extras!!.containsKey("w_pr")) {
                    val w_pr = intent.extras!!.getString("w_pr")
                    (getPresenter() as PresenterBusinessAllListImpl).getWhereMap()?.let {
                        it.get(searchKey)?.let { hash ->
                            hash["w_pr"] = w_pr!!
                            hash
                        }
                    }
                }
                if (intent.extras!!.containsKey("obop")) {
                    val obop = intent.extras!!.getString("obop")
                    (getPresenter() as PresenterBusinessAllListImpl).getWhereMap()?.let {
                        it.get(searchKey)?.let { hash ->
                            hash["obop"] = obop!!
                            hash
                        }
                    }
                }

                // Category bundles differ from string filters: one absent from the result is reset
                // to an empty Bundle, clearing the earlier choice. Example: a result for 2001
                // without w_dv_arr leaves where[2001][w_dv_arr] as an empty Bundle.
                if (intent.extras!!.containsKey("w_bs_arr")) {
                    val w_bs_arr = intent.extras!!.getBundle("w_bs_arr")
                    (getPresenter() as PresenterBusinessAllListImpl).getWhereMap()?.let {
                        it.get(searchKey)?.let { hash ->
                            hash["w_bs_arr"] = w_bs_arr!!
                            hash
                        }
                    }
                } else {
                    (getPresenter() as PresenterBusinessAllListImpl).getWhereMap()?.let {
                        it.get(searchKey)?.let { hash ->
                            hash["w_bs_arr"] = Bundle()
                            hash
                        }
                    }
                }

                if (intent.extras!!.containsKey("w_dv_arr")) {
                    val w_dv_arr = intent.extras!!.getBundle("w_dv_arr")
                    (getPresenter() as PresenterBusinessAllListImpl).getWhereMap()?.let {
                        it.get(searchKey)?.let { hash ->
                            hash["w_dv_arr"] = w_dv_arr!!
                            hash
                        }
                    }
                } else {
                    (getPresenter() as PresenterBusinessAllListImpl).getWhereMap()?.let {
                        it.get(searchKey)?.let { hash ->
                            hash["w_dv_arr"] = Bundle()
                            hash
                        }
                    }
                }

                if (intent.extras!!.containsKey("w_cp_arr")) {
                    val w_cp_arr = intent.extras!!.getBundle("w_cp_arr")
                    (getPresenter() as PresenterBusinessAllListImpl).getWhereMap()?.let {
                        it.get(searchKey)?.let { hash ->
                            hash["w_cp_arr"] = w_cp_arr!!
                            hash
                        }
                    }
                } else {
                    (getPresenter() as PresenterBusinessAllListImpl).getWhereMap()?.let {
                        it.get(searchKey)?.let { hash ->
                            hash["w_cp_arr"] = Bundle()
                            hash
                        }
                    }
                }

                if (intent.extras!!.containsKey("w_st_arr")) {
                    val w_st_arr = intent.extras!!.getBundle("w_st_arr")
                    (getPresenter() as PresenterBusinessAllListImpl).getWhereMap()?.let {
                        it.get(searchKey)?.let { hash ->
                            hash["w_st_arr"] = w_st_arr!!
                            hash
                        }
                    }
                } else {
                    (getPresenter() as PresenterBusinessAllListImpl).getWhereMap()?.let {
                        it.get(searchKey)?.let { hash ->
                            hash["w_st_arr"] = Bundle()
                            hash
                        }
                    }
                }

                if (intent.extras!!.containsKey("w_pu_arr")) {
                    val w_pu_arr = intent.extras!!.getBundle("w_pu_arr")
                    (getPresenter() as PresenterBusinessAllListImpl).getWhereMap()?.let {
                        it.get(searchKey)?.let { hash ->
                            hash["w_pu_arr"] = w_pu_arr!!
                            hash
                        }
                    }
                } else {
                    (getPresenter() as PresenterBusinessAllListImpl).getWhereMap()?.let {
                        it.get(searchKey)?.let { hash ->
                            hash["w_pu_arr"] = Bundle()
                            hash
                        }
                    }
                }

                if (intent.extras!!.containsKey("w_pn_arr")) {
                    val w_pn_arr = intent.extras!!.getBundle("w_pn_arr")
                    (getPresenter() as PresenterBusinessAllListImpl).getWhereMap()?.let {
                        it.get(searchKey)?.let { hash ->
                            hash["w_pn_arr"] = w_pn_arr!!
                            hash
                        }
                    }
                } else {
                    (getPresenter() as PresenterBusinessAllListImpl).getWhereMap()?.let {
                        it.get(searchKey)?.let { hash ->
                            hash["w_pn_arr"] = Bundle()
                            hash
                        }
                    }
                }
                // The is_ flags are copied only when present, as Int values; absent flags keep
                // their previous values.
                if (intent.extras!!.containsKey("is_other_not")) {
                    val is_other_not = intent.extras!!.getInt("is_other_not")
                    (getPresenter() as PresenterBusinessAllListImpl).getWhereMap()?.let {
                        it.get(searchKey)?.let { hash ->
                            hash["is_other_not"] = is_other_not
                            hash
                        }
                    }
                }
                if (intent.extras!!.containsKey("is_wc")) {
                    val is_wc = intent.extras!!.getInt("is_wc")
                    (getPresenter() as PresenterBusinessAllListImpl).getWhereMap()?.let {
                        it.get(searchKey)?.let { hash ->
                            hash["is_wc"] = is_wc
                            hash
                        }
                    }
                }
                if (intent.extras!!.containsKey("is_sc")) {
                    val is_sc = intent.extras!!.getInt("is_sc")
                    (getPresenter() as PresenterBusinessAllListImpl).getWhereMap()?.let {
                        it.get(searchKey)?.let { hash ->
                            hash["is_sc"] = is_sc
                            hash
                        }
                    }
                }
                if (intent.extras!!.containsKey("is_vc")) {
                    val is_vc = intent.extras!!.getInt("is_vc")
                    (getPresenter() as PresenterBusinessAllListImpl).getWhereMap()?.let {
                        it.get(searchKey)?.let { hash ->
                            hash["is_vc"] = is_vc
                            hash
                        }
                    }
                }

                // The whole entry, old and new values together, is re-applied for the returned
                // type with the returned searchType.
                var hasChanged = false
                (getPresenter() as PresenterBusinessAllListImpl).getWhereMap()?.let {
                    if (it.containsKey(searchKey)) {
                        hasChanged = true
                        adapter.applyWhere(searchKey, searchType, (getPresenter() as PresenterBusinessAllListImpl).getWhereMap()?.get(searchKey) as HashMap<String, Any>)
                    }
                }

                // secondFilterCode is the tl screen's code; its w_tl is also passed to
                // applyAreaWhere, which sets hasChanged even for a type without a where entry.
                if (resultCode == RequestCodes.secondFilterCode()) {
                    if (intent.extras!!.containsKey("w_tl")) {
                        val tl = intent.extras!!.getString("w_tl")
                        hasChanged = true
                        adapter.applyAreaWhere(tl!!)
                    }
                }

                // One notifyDataSetChanged covers both applyWhere and applyAreaWhere.
                if (hasChanged) {
                    adapter.notifyDataSetChanged()
                }

                // searchKey.substring(0, 4) needs a w_bt of at least four characters in the
                // result. The page name comes from the returned searchType: works gives
                // works_list_page.
                ServerApi.setDataItemExposure(buildPageLabel("${searchType}_list_page", searchKey.substring(0, 4)))
            }
        }
    }

    /**
     * Back first closes the search panel if it is open, keeping the typed text in the header but
     * applying nothing. Only when the panel is closed does it log, finish and track. Returning
     * true skips the default back handling for this key; other keys go to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (findViewById<View>(R.id.il_head_search).visibility == View.VISIBLE) {
                val search_key_search = findViewById<View>(R.id.il_head_search).findViewById<EditText>(R.id.et_head_search_key_search).text

                setSearchKeyword(search_key_search.toString())
                findViewById<DefaultViewPager>(R.id.vp_business_all_list)!!.visibility = View.VISIBLE
                hideSearchKeyboard()
                showMainHeader()
            } else {
                val bundle = Bundle()
                ServerApi.logEventWithBundle("business_alllist", "back", bundle) { }
                finish()
                EventTracker.track(Routes.businessAllList())
            }
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    // What the page binding and the pieces above call this screen's values and helpers by.
    /** Sets this screen as the current one, with its layout, before the adapter is built. */
    private fun preInit() = ActivityAppCompat.setActivityWithLayout(this, R.layout.act_business_all_list)
    /**
     * The current activity as ActivityAppCompat holds it, used as the context for colours in the
     * page listener.
     */
    fun getActivityStatic() = ActivityAppCompat.currentActivity()
    /**
     * This activity under the name the inflating and Glide code use; they take its
     * applicationContext.
     */
    private val APP: ViewBusinessAllListActivity get() = this
    /** The recommended studios' data source, kept in pendingTitle by showHeadSearch. */
    fun getRecommendData() = pendingTitle
    /** The selected page's list query (works, studio, service ...); its business type is businessType. */
    val searchType: String @JvmName("selectedSearchType") get() = keyword
    fun getSearchType() = businessType
    /** The presenter restores the page's business type and its list query with these. */
    fun setSearchType(type: String) { businessType = type }
    /**
     * Writes the query into keyword, the field onPageSelected also writes.
     */
    fun setSearchKey(query: String) { keyword = query }
    /**
     * Reads the adapter field at call time, so listeners made before setupBusinessTypes replaced
     * the adapter still reach the current one.
     */
    private fun getAdapter(activity: ViewBusinessAllListActivity) = activity.adapter
    /**
     * A getter, so it yields searchBarClickListener at the moment refreshView reads it.
     */
    private val headSearchClickListener: View.OnClickListener get() = searchBarClickListener

    /**
     * The exposure key of a list page ("works_list_page", ...) for a business type, from the table
     * inc-get_page_cltk stored: a page entry may be one key or a key per business type.
     */
    fun pageViewParams(page: String, businessType: String): String {
        // An empty inc_page_cltk setting gives an empty key, and malformed JSON makes JSONObject
        // throw. A page entry that is an object is read per type: {works_list_page:{2002:k1}} with
        // (works_list_page, 2002) gives k1, and a type missing from it gives empty. Any other
        // value is used as text for every type, and a missing page gives empty.
        val pages = PreferenceStore.loadSetting("setting", "inc_page_cltk")
        if (pages == "") return ""
        val entry = JSONObject(pages).opt(page)
        return if (entry is JSONObject) entry.optString(businessType) else entry?.toString() ?: ""
    }
    /**
     * buildExposureData and buildPageLabel are the same lookup under the names setupBusinessTypes
     * and onActivityResult use.
     */
    fun buildExposureData(page: String, businessType: String) = pageViewParams(page, businessType)
    fun buildPageLabel(page: String, businessType: String) = pageViewParams(page, businessType)

    // The filter screens' request codes under the names the launchers use.
    private fun RequestCodes.whereTypeRequestCode() = thirdFilterCode()
    /**
     * The tl screen's results come back under secondFilterCode, the code onActivityResult also
     * uses to apply w_tl as an area filter.
     */
    private fun RequestCodes.whereTlRequestCode() = secondFilterCode()
    // The table-count screen ends with whereResult() (the sort screen's code), and a result counts
    // only under the code it was asked with.
    private fun RequestCodes.whereTcRequestCode() = whereResult()

    /** A hot keyword of the head search (row i holds keywords 2i and 2i+1): search for it. */
    private fun searchHotKeyword(keyword: LabelRecord) {
        // Puts the keyword in the field, which also flips the icon through the text watcher, then
        // runs the search bar submit directly. A non-empty label is therefore applied at once as
        // kwds to the current type.
        findViewById<View>(R.id.il_head_search).findViewById<EditText>(R.id.et_head_search_key_search).setText(keyword.label)
        // The view passed in is not read by the submit listener; only the field's text matters.
        searchBarClickListener.onClick(findViewById<View>(R.id.il_head_search))
    }
    /**
     * Slot 1 of row i searches keyword 2i, and slot 2 searches keyword 2i+1, each only when that
     * index exists. For 5 keywords, row 2's second slot (index 5) does nothing.
     */
    private fun SearchTitle1ClickListener(row: View, activity: ViewBusinessAllListActivity, i: Int, keywords: ArrayList<LabelRecord>) =
        View.OnClickListener { if (i * 2 < keywords.size) activity.searchHotKeyword(keywords[i * 2]) }
    private fun SearchTitle2ClickListener(row: View, activity: ViewBusinessAllListActivity, i: Int, keywords: ArrayList<LabelRecord>) =
        View.OnClickListener { if (i * 2 + 1 < keywords.size) activity.searchHotKeyword(keywords[i * 2 + 1]) }

    // The filter screens under the names the pager opens them by; the where map's values may be
    // any of its kinds.
    fun launchWhereAdvanced(searchType: String, where: HashMap<String, Any>) = startWhereAdvancedActivity(searchType, where)
    /**
     * These forward unchanged to the start... launchers, keeping their request codes and logged
     * names.
     */
    fun launchWhereTc(searchType: String, where: HashMap<String, Any>) = startWhereTcActivity(searchType, where)
    fun launchWhereOb(searchType: String, where: HashMap<String, Any>) = startWhereObActivity(searchType, where)
    fun launchWhereCovidPrecaution(searchType: String, where: HashMap<String, Any>) = startWhereCovidPrecautionActivity(searchType, where)
    /**
     * launchWherePu(String, HashMap<String, Any>) and the Any? version erase to the same JVM
     * signature, so this overload gets its own JVM name. It copies where into a new
     * HashMap<String, Any?>, which makes Kotlin pick the launcher above.
     */
    @JvmName("launchWherePuFilters")
    fun launchWherePu(searchType: String, where: HashMap<String, Any>) = launchWherePu(searchType, HashMap<String, Any?>(where))
    /**
     * The same renaming and copy for the pn launcher.
     */
    @JvmName("launchWherePnFilters")
    fun launchWherePn(searchType: String, where: HashMap<String, Any>) = launchWherePn(searchType, HashMap<String, Any?>(where))
    /**
     * The same renaming and copy for the pr launcher.
     */
    @JvmName("launchWherePrFilters")
    fun launchWherePr(searchType: String, where: HashMap<String, Any>) = launchWherePr(searchType, HashMap<String, Any?>(where))

    /** A recommended studio of the head search: its home opens. */
    private fun ItemClickListener(studio: StudioItem2) = View.OnClickListener {
        // Logs the studio's click key, then opens its home by mId.
        ServerApi.setDataItemClick(studio.cltk)
        Navigator.openStudioHome(studio.mId)
    }
}

/** A recommended studio's exposure key. */
private val StudioItem2.trackingData: String get() = cltk

/** Whether a precaution row shows as a child (expanded) rather than a parent heading. */
private var tw.com.lanrizo.model.ItemCovidPrecautionInfoItem.isExpanded: Boolean
    get() = expanded
    set(v) { expanded = v }

/** The precaution whose rows the bottom sheet lists. */
private fun PrecautionInfoAdapter.setBottomState(precaution: tw.com.lanrizo.model.Category) { bottomState = precaution }
