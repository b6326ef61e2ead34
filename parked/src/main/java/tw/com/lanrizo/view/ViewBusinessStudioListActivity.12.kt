package tw.com.lanrizo.view

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.PrecautionInfoAdapter
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.Badge
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.model.StudioListState
import tw.com.lanrizo.presenter.BusinessStudioListPresenter
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.scrollview.NoConflictRecyclerView
import tw.com.lanrizo.util.CovidPrecautionRepo
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.EventTracker

class ViewBusinessStudioListActivity: ActivityAppCompat(), StudioListActivityView {

    lateinit var presenter: MainTabPresenter
    private var touchID: StudioListState = StudioListState()

    // 隱藏搜尋Header，顯示地區Header與列表
    fun showHeadWhere() {
        val headSearch = findViewById<View>(ViewIds.il_head_search) as View
        headSearch.visibility = View.GONE
        val headWhere = findViewById<View>(ViewIds.il_head_where) as View
        headWhere.visibility = View.VISIBLE
        val studioList = findViewById<RecyclerView>(ViewIds.rv_business_studio_list) as RecyclerView
        studioList.visibility = View.VISIBLE
    }

    // 開啟搜尋的兩個Header
    fun showHeadSearch2() {
        val headSearch = findViewById<View>(ViewIds.il_head_search) as View
        headSearch.findViewById<LinearLayout>(ViewIds.ll_head_custom_line_search).setBackgroundResource(R.color.ll_head_custom_line_search)
        val headSearch1 = findViewById<View>(ViewIds.il_head_search) as View
        val searchMain = headSearch1.findViewById<LinearLayout>(ViewIds.ll_head_search_main) as LinearLayout
        searchMain.visibility = View.VISIBLE
    }

    fun hideLoading() {
        val loading = findViewById<View>(ViewIds.il_loading) as View
        loading.visibility = View.GONE
    }

    fun showLoading() {
        val loading = findViewById<View>(ViewIds.il_loading) as View
        loading.visibility = View.VISIBLE
    }

    fun hideSearchLoading() {
        val headSearch = findViewById<View>(ViewIds.il_head_search) as View
        val searchLoading = headSearch.findViewById<LinearLayout>(ViewIds.ll_head_search_loading) as LinearLayout
        searchLoading.visibility = View.GONE
    }

    fun showSearchLoading() {
        val headSearch = findViewById<View>(ViewIds.il_head_search) as View
        val searchLoading = headSearch.findViewById<LinearLayout>(ViewIds.ll_head_search_loading) as LinearLayout
        searchLoading.visibility = View.VISIBLE
    }

    fun hideSearchInput() {
        (presenter as BusinessStudioListPresenter).searchBackIsFinish = false
        hideLoading()
        // 延遲400毫秒後收起鍵盤並移除搜尋框焦點
        val handler = Handler()
        handler.postDelayed(object: Runnable {
            override fun run() {
                (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(findViewById<View>(ViewIds.il_head_search).findViewById<EditText>(ViewIds.et_head_search_key_search).windowToken, 0)
                // Views are looked up inside the runnable, so they are read when it runs, not when
                // it is posted.
                findViewById<View>(ViewIds.il_head_search).findViewById<EditText>(ViewIds.et_head_search_key_search).clearFocus()
            }
        }, 400)
    }

    // 顯示防疫措施說明的BottomSheet
    fun showCovidPrecautionSheet(clickCovidPrecautionItem: Badge) {
        // The stored setting must parse as an integer, or toInt throws.
        val heightPixels = PreferenceStore.loadSetting("setting", "heightPixels").toInt()
        val result = CovidPrecautionRepo.getPrecaution(clickCovidPrecautionItem.code)
        findViewById<TextView>(ViewIds.tv_covid_precaution_bottom_top_title).setText("什麼是" + result.label + "？")
        findViewById<NestedScrollView>(ViewIds.nsv_covid_precaution_bottom_sheet).setVisibility(View.VISIBLE)
        findViewById<TextView>(ViewIds.tv_covid_precaution_bottom_mask).setVisibility(View.VISIBLE)
        val slots2 = ArrayList<Slot2>()
        // With no items the list's layout manager and adapter are left unchanged, but the sheet
        // and mask are still shown.
        if (result.items.size > 0) {
            // Flattens the tree into one list. Leaf top nodes are kept only if their value is
            // "all" or contains the label wrapped in commas, so ",A,B," matches label "A" but
            // "A,B" does not. Top nodes with children are always kept and collapsed.
            for (treeNode in result.items) {
                if (treeNode.children.size == 0) {
                    if (treeNode.value == "all") {
                        treeNode.setExpanded(false)
                        slots2.add(treeNode)
                    } else if (treeNode.value.indexOf("," + clickCovidPrecautionItem.label + ",") != -1) {
                        treeNode.setExpanded(false)
                        slots2.add(treeNode)
                    }
                } else {
                    treeNode.setExpanded(false)
                    slots2.add(treeNode)
                }
                // Matching children are added right after their parent and marked expanded, so the
                // adapter gets each parent followed by its own rows.
                if (treeNode.children.size > 0) {
                    for (twoTwoNode in treeNode.children) {
                        if (twoTwoNode.value == "all") {
                            twoTwoNode.setExpanded(true)
                            slots2.add(twoTwoNode)
                        } else if (twoTwoNode.value.indexOf("," + clickCovidPrecautionItem.label + ",") != -1) {
                            twoTwoNode.setExpanded(true)
                            slots2.add(twoTwoNode)
                        }
                    }
                }
            }
            val covidPrecautionInfoAdapter = PrecautionInfoAdapter(ActivityAppCompat.ActivityHolder.currentActivity())
            covidPrecautionInfoAdapter.bottomState = result
            covidPrecautionInfoAdapter.addItems(slots2)
            val layoutManager = LinearLayoutManager(ActivityAppCompat.ActivityHolder.currentActivity() as Context)
            findViewById<NoConflictRecyclerView>(ViewIds.rv_covid_precaution_bottom_info_list).layoutManager = layoutManager
            findViewById<NoConflictRecyclerView>(ViewIds.rv_covid_precaution_bottom_info_list).adapter = covidPrecautionInfoAdapter
            findViewById<NoConflictRecyclerView>(ViewIds.rv_covid_precaution_bottom_info_list).isNestedScrollingEnabled = false
        }
        val covidPrecautionBottomBehavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(findViewById<NestedScrollView>(ViewIds.nsv_covid_precaution_bottom_sheet))
        covidPrecautionBottomBehavior.b(true)
        covidPrecautionBottomBehavior.c(true)
        covidPrecautionBottomBehavior.d(BottomSheetBehavior.STATE_EXPANDED)
        covidPrecautionBottomBehavior.a(object: BottomSheetBehavior.BottomSheetCallback() {
            // Only hidden and collapsed remove the dim mask; dragging and settling leave it shown.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        findViewById<TextView>(ViewIds.tv_covid_precaution_bottom_mask).setVisibility(View.GONE)
                        Unit
                    }
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        findViewById<TextView>(ViewIds.tv_covid_precaution_bottom_mask).setVisibility(View.GONE)
                        Unit
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
        // Posted to the sheet so it runs after the next layout pass; read earlier, the header's
        // getHeight() can still be 0.
        findViewById<NestedScrollView>(ViewIds.nsv_covid_precaution_bottom_sheet).post(Runnable {
            val bottomInstance = findViewById<LinearLayout>(ViewIds.ll_covid_precaution_bottom_top_main)
            // Runs after layout, so the header has its real height. With heightPixels 2000, a 300
            // px header and 20dp at density 3 (60 px), the list is 2000 - 300 - 60 = 1640 px tall.
            val allHeight: Int = heightPixels - bottomInstance.getHeight() - DensityTools.helper.dpToPx(20.0f).toInt()
            val lpBottom = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, allHeight)
            findViewById<NoConflictRecyclerView>(ViewIds.rv_covid_precaution_bottom_info_list).setLayoutParams(lpBottom)
        })
        // Closing hides the mask and the sheet view directly instead of waiting for the state
        // callback.
        findViewById<ImageView>(ViewIds.iv_covid_precaution_bottom_top_close).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                findViewById<TextView>(ViewIds.tv_covid_precaution_bottom_mask).setVisibility(View.GONE)
                findViewById<NestedScrollView>(ViewIds.nsv_covid_precaution_bottom_sheet).setVisibility(View.GONE)
                val bottomSheetMainInstance: BottomSheetBehavior<*> = BottomSheetBehavior.from(findViewById<NestedScrollView>(ViewIds.nsv_covid_precaution_bottom_sheet))
                bottomSheetMainInstance.d(BottomSheetBehavior.STATE_COLLAPSED)
                bottomSheetMainInstance.a(0)
            }
        })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is handled here: the event is logged, the screen finishes and the tracker is told.
        // Returning true stops the default back handling from running as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val infoReloadResult = Bundle()
            ServerApi.logEventWithBundle(
                "business_studiolist",
                "back",
                infoReloadResult,
                { }
            )
            finish()
            EventTracker.track(Routes.backEvent())
            return true
        }
        // Every other key goes to the normal handling.
        return super.onKeyDown(keyCode, event)
    }


}
