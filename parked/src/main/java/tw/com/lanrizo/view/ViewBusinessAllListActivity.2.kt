package tw.com.lanrizo.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import java.util.Collections
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.BusinessAllListAdapter
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.BusinessTypeItem
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.model.SearchState2
import tw.com.lanrizo.presenter.BusinessAllListPresenter
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.scrollview.DefaultViewPager
import tw.com.lanrizo.sort.BusinessHomePicLinkComparator
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi

class ViewBusinessAllListActivity : ActivityAppCompat(), BusinessAllListView {

    lateinit var presenter: MainTabPresenter

    /**
     * This is separate from the presenter's businessType. It picks the starting tab and turns on
     * the single-list "2004" mode.
     */
    private var businessType: String? = null
    /**
     * Stays false until the first tab selection, so that first page change jumps without smooth
     * scrolling.
     */
    var searchActive = false
    private lateinit var adapter: BusinessAllListAdapter

    // 設定搜尋提示
    private lateinit var hintJson: JSONObject
    private var defaultHint: String = ""
    private var searchHint: String = ""

    /**
     * Builds the business-type tabs and pager pages from the stored "setting"/"inc" JSON, applies
     * the search hint or keywords, and selects the starting tab. The presenter must be a
     * BusinessAllListPresenter, or the casts below throw.
     */
    private fun setupBusinessTypes() {

        // 取得json設定
        val setting = PreferenceStore.loadSetting("setting", "inc")
        // Each section must be present. A missing key gives "" from optString, and parsing "" as a
        // JSONObject throws.
        val business_type_title =
            JSONObject(JSONObject(setting).optString("business_type"))
        val business_type_pic_link = JSONObject(
            JSONObject(setting).optString("business_type_pic_link_v2")
        )
        val business_type_pic_link_basic = JSONObject(
            business_type_pic_link.optString("basic")
        )
        val business_type_list_def_show = JSONObject(
            JSONObject(setting).optString("business_type_list_def_show")
        )

        val business_type_label = ArrayList<BusinessTypeItem>()

        // Key order does not matter here because the list is sorted once it is built.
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

            business_type_label.add(businessType)

            // 主類別下再拆分追加自定類別
            if (k == "2002") {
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
            // With an empty presenter businessType, searchHint keeps its initial value. Otherwise
            // a type with no search_hint entry falls back to defaultHint.
            if (it.businessType != "") {
                val hintValue = hintJson.optString(it.businessType)
                // 有設定才回應點選顯示搜尋提示
                searchHint = if (hintValue != "") hintValue else defaultHint
            }
        }

        // 已點選搜尋
        (presenter as BusinessAllListPresenter).let {
            // With keywords, the clear button is shown and the placeholder row is hidden. Without
            // them, the hint text is passed as the keyword and the placeholder row is shown.
            if (it.keywords != "") {
                setSearchKeyword(it.keywords)
                findCachedView(ResourceIds.ViewIds.il_head_search).let {
                    val set1 =
                        it.findViewById<EditText>(
                            ResourceIds.ViewIds.et_head_search_key_search
                        )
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

        // Receives the resolved query of the presenter's selected type and stays "" if no code
        // matches. It drives the guide image and the exposure event name.
        var myBusinessType = ""
        // Stays 0 when this.businessType matches no code, so the first tab is selected.
        var position = 0
        adapter = BusinessAllListAdapter(this)
        val lst = ArrayList<Record2>()
        var search: SearchState2
        var query: String
        var index = 0
        for (businessType: BusinessTypeItem in business_type_label) {
            (findCachedView(ResourceIds.ViewIds.tb_business_type_list_head) as TabLayout).getTabAt(
                (findCachedView(ResourceIds.ViewIds.tb_business_type_list_head) as TabLayout).newTab()
                    .a(
                        businessType.label.toString()
                    )
            )
            search = SearchState2()
            search.setSortKey(businessType.code)
            // An explicit searchType applies only to the tab whose code equals the presenter's
            // businessType.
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
                query = if (query != "") query else business_type_list_def_show.optString(
                    businessType.code.substring(0, 4)
                )
                query = if (query != "") query else "works"
                search.setQuery(query)
            }
            if ((presenter as BusinessAllListPresenter).businessType == businessType.code) {
                myBusinessType = query
            }
            // Filters are cached per code, so a later call reuses the same filters. A first visit
            // stores filters seeded with w_bt set to the code.
            if ((presenter as BusinessAllListPresenter).cache.containsKey(businessType.code)) {
                search.setFilters((presenter as BusinessAllListPresenter).cache.get(businessType.code) as HashMap<String, Any>)
            } else {
                val filters = HashMap<String, Any>()
                (presenter as BusinessAllListPresenter).cache[(businessType.code)] = filters
                search.setFilters(HashMap())
                search.getFilters()["w_bt"] = businessType.code
                (presenter as BusinessAllListPresenter).cache[(businessType.code)] =
                    search.getFilters()
            }
            // In "2004" mode with a list title, only the "2004" page goes to the adapter, while
            // every type still gets a tab.
            if (this.businessType == "2004" && (presenter as BusinessAllListPresenter).listTitle != "") {
                if (search.getSortKey() == "2004") {
                    lst.add(search)
                }
            } else {
                lst.add(search)
            }
            if (businessType.code == this.businessType) {
                position = index
            }
            index++
        }
        adapter.updateItems(lst)
        // Also in "2004" mode, the page's where selector is hidden.
        if (businessType == "2004" && (presenter as BusinessAllListPresenter).listTitle != "") {
            (adapter as BusinessAllListAdapter).setHideWhere(true)
        }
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

        // Posted so the starting tab is selected after layout, once the tab selection listener is
        // attached and the adapter is set.
        findCachedView(ResourceIds.ViewIds.tb_business_type_list_head).let {
            (it as TabLayout).post(Runnable {
                (findCachedView(ResourceIds.ViewIds.tb_business_type_list_head) as TabLayout).getTabAt(
                    position
                )!!.select()
                adapter.setPosition(position)

                // Guards the four-character substring against short search types.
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
            // Other query values leave the button's image unchanged.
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

            // Waits 500 ms, then fades the guide from alpha 0 to 1 over 300 ms. The button only
            // becomes visible when the fade ends.
            Handler().postDelayed({
                ValueAnimator.ofFloat(0f, 1f).apply {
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
            showCovidGuideOnce()
        }

        findCachedView(ResourceIds.ViewIds.il_head_main).let {
            val set1 =
                it.findViewById<TextView>(ResourceIds.ViewIds.tv_head_title)
            set1.setText(applicationContext.getString(R.string.nav_icon_title1))
        }
        // The tab header is hidden, so the pager gets a 60 dp top margin, and the head shows
        // listTitle instead of the search box.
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
}
