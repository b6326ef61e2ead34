package tw.com.lanrizo.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.BusinessAllListAdapter
import tw.com.lanrizo.adapter.PrecautionInfoAdapter
import tw.com.lanrizo.model.Badge
import tw.com.lanrizo.model.SearchState2
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.presenter.BusinessAllListPresenter
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.scrollview.DefaultViewPager
import tw.com.lanrizo.scrollview.NoConflictRecyclerView
import tw.com.lanrizo.util.CovidPrecautionRepo
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi

// Activity that lists businesses, with a COVID precaution bottom sheet and a head search panel.
class ViewBusinessAllListActivity : ActivityAppCompat(), BusinessAllListView {
    private lateinit var businessType: String
    lateinit var presenter: MainTabPresenter
    private val backClickListener: View.OnClickListener?= null
    private lateinit var adapter: BusinessAllListAdapter
    var recommendTitle: String = ""
    var pendingTitle: String = ""
    private lateinit var keyword: String
    private var mCurrentPosition = 0
    private var layoutId = R.layout.act_business_all_list
    fun onTagSelected(item_tmp: SearchState2, st_id: String) {
        // Tapping the tag already stored under "kwds" for this business type clears it, so a
        // second tap on the same tag turns the filter off.
        if ((presenter as BusinessAllListPresenter).cache?.get(businessType)?.get("kwds") == item_tmp.emptyMessage) {
            (presenter as BusinessAllListPresenter).cache?.get(businessType)?.put("kwds", "")
        } else {
            val inc = Bundle()
            inc.putString("tag1_id", st_id)
            // The event is logged only when a tag is selected, never when it is cleared.
            ServerApi.logEventWithBundle("business_alllist", "find_tag1", inc) { }
            (presenter as BusinessAllListPresenter).cache?.get(businessType)?.put("kwds", item_tmp.emptyMessage)
        }
        // The filter is applied with the updated cache, so the "kwds" change above must happen
        // first.
        adapter.applyWhere(
                businessType,
                item_tmp.query,
                (presenter as BusinessAllListPresenter).cache?.get(businessType) as HashMap<String, Any>
        )
        adapter.notifyDataSetChanged()
    }
    fun showCovidPrecautionSheet(click_covid_precaution_item: Badge) {
        // The height is stored as a string, and toInt throws NumberFormatException if the stored
        // value is not numeric.
        val screenHeight = PreferenceStore.loadSetting("setting", "heightPixels").toInt()
        val bottomSheetPrecaution = CovidPrecautionRepo.getPrecaution(click_covid_precaution_item.code)
        findViewById<TextView>(R.id.tv_covid_precaution_bottom_top_title).text = "什麼是${bottomSheetPrecaution.label}？"
        findViewById<NestedScrollView>(R.id.nsv_covid_precaution_bottom_sheet).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_covid_precaution_bottom_mask).visibility = View.VISIBLE
        val currentList = ArrayList<Slot2>()
        // With no items, the list keeps whatever adapter and layout manager it already had.
        if (bottomSheetPrecaution.items.size > 0) {
            for (parents in bottomSheetPrecaution.items) {
                // A parent with no children is shown only if it applies to every badge ("all") or
                // to this badge. A parent with children is always shown, collapsed, followed
                // directly by its matching children, which are marked expanded.
                if (parents.children.size == 0) {
                    if (parents.value == "all") {
                        parents.isExpanded = false
                        currentList.add(parents)
                    } else {
                        // The value is matched as a comma-wrapped list. For example, ",A,B,"
                        // contains ",B,", so badge label B matches. A value without leading and
                        // trailing commas cannot match its first or last label.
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
            var bottomSheettAdapter = PrecautionInfoAdapter(ActivityAppCompat.currentActivity())
            bottomSheettAdapter.setBottomState(bottomSheetPrecaution)
            bottomSheettAdapter.addItems(currentList)
            val llm = LinearLayoutManager(ActivityAppCompat.currentActivity())
            findViewById<NoConflictRecyclerView>(R.id.rv_covid_precaution_bottom_info_list).layoutManager = llm
            findViewById<NoConflictRecyclerView>(R.id.rv_covid_precaution_bottom_info_list).adapter = bottomSheettAdapter
            findViewById<NoConflictRecyclerView>(R.id.rv_covid_precaution_bottom_info_list).setNestedScrollingEnabled(false)
        }
        val bottomSheetBehavior = BottomSheetBehavior.from(findViewById<NestedScrollView>(R.id.nsv_covid_precaution_bottom_sheet))
        bottomSheetBehavior.b(true)
        bottomSheetBehavior.c(true)
        bottomSheetBehavior.d(BottomSheetBehavior.STATE_EXPANDED)
        bottomSheetBehavior.a(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) { }
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when(newState) {
                    // The mask is hidden only when the sheet settles collapsed or hidden. Other
                    // states leave it as it is.
                    BottomSheetBehavior.STATE_COLLAPSED -> findViewById<TextView>(R.id.tv_covid_precaution_bottom_mask).visibility = View.GONE
                    BottomSheetBehavior.STATE_HIDDEN ->  findViewById<TextView>(R.id.tv_covid_precaution_bottom_mask).visibility = View.GONE
                    else -> {

                    }
                }
            }
        })
        // Once laid out, the list fills the screen height below the sheet's top bar
        findViewById<NestedScrollView>(R.id.nsv_covid_precaution_bottom_sheet).post(fun () {
            // Before layout, getHeight returns 0. For example, a 2000 px screen with a 150 px top
            // bar and 20 dp equal to 60 px gives a 1790 px list.
            val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    screenHeight - findViewById<LinearLayout>(R.id.ll_covid_precaution_bottom_top_main).getHeight() - DensityTools.helper.dpToPx(20f).toInt()
            )

            findViewById<NoConflictRecyclerView>(R.id.rv_covid_precaution_bottom_info_list).setLayoutParams(params)
        })
        findViewById<ImageView>(R.id.iv_covid_precaution_bottom_top_close).setOnClickListener(object:View.OnClickListener {
            override fun onClick(view: View) {
                // Closing hides the mask and the sheet directly instead of waiting for the state
                // callback.
                findViewById<TextView>(R.id.tv_covid_precaution_bottom_mask).visibility = View.GONE
                findViewById<NestedScrollView>(R.id.nsv_covid_precaution_bottom_sheet).visibility = View.GONE
                val bottomSheetBehavior = BottomSheetBehavior.from(findViewById<NestedScrollView>(R.id.nsv_covid_precaution_bottom_sheet))
                bottomSheetBehavior.d(BottomSheetBehavior.STATE_COLLAPSED)
                bottomSheetBehavior.a(0)
            }
        })
    }
    override fun setContentLayout() {
        ActivityAppCompat.setActivityWithLayout(this, layoutId)
    }
    override fun onDestroy() {
        // The presenter is destroyed before the framework teardown in super.onDestroy.
        presenter.destroy()
        super.onDestroy()
    }
    override fun onResume() {
        // This runs on every resume, not only at creation, and it comes before the presenter and
        // adapter reload.
        setContentLayout()
        presenter.resume()
        adapter.loadPage("resume")
        super.onResume()
    }
    fun hideSearchKeyboard() {
        // Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one. The keyboard is hidden and focus cleared 400 ms after the call.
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
        // Rows from an earlier open are removed so they are not shown again alongside new results.
        findViewById<View>(R.id.il_head_search).findViewById<LinearLayout>(R.id.ll_head_search_recommend_list).removeAllViews()
        findViewById<View>(R.id.il_head_search).findViewById<LinearLayout>(R.id.ll_head_search_hot_keyword_list).removeAllViews()
        // 8 is the value of View.GONE.
        findViewById<DefaultViewPager>(R.id.vp_business_all_list).setVisibility(8)
        findViewById<View>(R.id.il_head_main).visibility = View.GONE
        findViewById<View>(R.id.il_head_search).visibility = View.VISIBLE
        findViewById<View>(R.id.il_head_search).findViewById<EditText>(R.id.et_head_search_key_search).visibility = View.VISIBLE
        findViewById<View>(R.id.il_head_search).findViewById<LinearLayout>(R.id.ll_head_search).visibility = View.VISIBLE
        findViewById<View>(R.id.il_head_search).findViewById<LinearLayout>(R.id.ll_head_search_main).visibility = View.VISIBLE
        findViewById<View>(R.id.il_head_search).findViewById<LinearLayout>(R.id.ll_head_custom_line_search).setBackgroundResource(R.color.ll_head_custom_line_search)
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(findViewById<View>(R.id.il_head_search).findViewById(R.id.et_head_search_key_search), InputMethodManager.SHOW_IMPLICIT)
        // When text is already present, the cursor moves to its end, and the clear control
        // replaces the ll_head_search row.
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
        // Each level stores JSON as a string. A missing key yields an unparsable value, and the
        // JSONObject constructor then throws JSONException.
        val inc = JSONObject(PreferenceStore.loadSetting("setting", "inc"))
        val conf = JSONObject(inc.optString("business_type"))
        val confTitles = JSONObject(conf.optString("basic"))
        findViewById<View>(R.id.il_head_search).findViewById<TextView>(R.id.tv_head_search_hot_title).text = confTitles.optString(biz_type) + "熱門搜尋"
        findViewById<View>(R.id.il_head_search).findViewById<LinearLayout>(R.id.ll_head_search_recommend_more).visibility = View.GONE
        findViewById<View>(R.id.il_head_search).findViewById<LinearLayout>(R.id.ll_head_search_hot_main).visibility = View.GONE
        // The loading row stays visible until the request callback hides it.
        findViewById<View>(R.id.il_head_search).findViewById<LinearLayout>(R.id.ll_head_search_loading).visibility = View.VISIBLE
        findViewById<View>(R.id.il_head_search).findViewById<TextView>(R.id.tv_head_search_recommend_title).text = ""
        (presenter as BusinessAllListPresenter).requestList(
                biz_type,
                keyword,
                adultTypeStr
        ) { hotKwdsList, studioList,
            recommendData, recommendTitle, searchActiveInfo ->
            this@ViewBusinessAllListActivity.recommendTitle = recommendTitle
            // The field named pendingTitle holds recommendData, not a title.
            this@ViewBusinessAllListActivity.pendingTitle = recommendData

            findViewById<View>(R.id.il_head_search).findViewById<LinearLayout>(R.id.ll_head_search_loading)
                    .setVisibility(View.GONE)
            showHeadSearchResults(hotKwdsList, studioList)
        }
    }
}
