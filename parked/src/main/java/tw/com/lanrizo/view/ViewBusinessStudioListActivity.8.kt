package tw.com.lanrizo.view

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.BusinessStudioListAdapter
import tw.com.lanrizo.model.StudioItem2
import tw.com.lanrizo.model.TimedRecord
import tw.com.lanrizo.presenter.BusinessStudioListPresenter

class ViewBusinessStudioListActivity : ActivityAppCompat(), ViewMarkerI {
    private var loading: Boolean = false
    private var adapter = BusinessStudioListAdapter(this)
    var filterData = TimedRecord()

    override fun setupStudioList() {
        val ilListSearch = findViewById<View>(ResourceIds.ViewIds.il_head_search)
        val llSearchBg = ilListSearch.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_head_custom_line_search)
        llSearchBg.setBackgroundResource(R.color.transparent)

        // This stays set while the new adapter is built; hideLoading() at the end closes the
        // loading state.
        loading = true
        // 載入廠商列表
        adapter = BusinessStudioListAdapter(this)
        adapter.setOnFindWhere {
            trackFindWhere()
        }
        adapter.setOnItemSelected {
            showCovidPrecautionSheet(it)
        }
        adapter.businessType = (presenter as BusinessStudioListPresenter).businessType
        adapter.isLoadingMore = (presenter as BusinessStudioListPresenter).isSearch
        // The list starts 90dp down when opened from the Bt2004 home and 50dp down otherwise.
        adapter.topPaddingDp = if ((presenter as BusinessStudioListPresenter).isByBt2004Home) 90f else 50f
        // Items are read from index 0 just below, so buildList must leave at least one entry even
        // when given an empty list.
        adapter.buildList(arrayListOf())
        val ilSearchMain = findViewById<View>(ResourceIds.ViewIds.il_head_main)
        val tvSearchShow = ilSearchMain.findViewById<TextView>(ResourceIds.ViewIds.tv_head_search_key_search_show)
        // When the header still shows this fixed prompt text, the adapter gets an empty keyword
        // rather than the prompt itself.
        if (!tvSearchShow.text.equals("親愛的你在找？")) {
            val ilSearchMain = findViewById<View>(ResourceIds.ViewIds.il_head_main)
            val tvSearchShow = ilSearchMain.findViewById<TextView>(ResourceIds.ViewIds.tv_head_search_key_search_show)
            adapter.searchKeyword = tvSearchShow.text.toString()
        } else {
            adapter.searchKeyword = ""
        }
        (adapter.items[0] as StudioItem2).isLoadingVisible = false
        if ((presenter as BusinessStudioListPresenter).isStudioRecommend) {
            val ilListSearch = findViewById<View>(ResourceIds.ViewIds.il_head_search)
            val etSearchKeyword = ilListSearch.findViewById<EditText>(ResourceIds.ViewIds.et_head_search_key_search)
            etSearchKeyword.setText((presenter as BusinessStudioListPresenter).keywords)
            (adapter.items[0] as StudioItem2).emptyMessage = "很可惜！沒有找到適合的店家"
        } else {
            (adapter.items[0] as StudioItem2).emptyMessage = "很可惜！沒有找到適合的店家"
        }
        // With no items, itemCount - 1 is -1, so this check keeps the last-item lookup from
        // indexing out of range.
        if (adapter.itemCount - 1 >= 0) {
            (adapter.items[adapter.itemCount - 1] as StudioItem2).isLastItemTopBorder = false
        }
        if (adapter.itemCount - 1 >= 0) {
            (adapter.items[adapter.itemCount - 1] as StudioItem2).isLastItemBottomBorder = false
        }
        val layoutManager = LinearLayoutManager(ActivityAppCompat.currentActivity())
        findViewById<RecyclerView>(ResourceIds.ViewIds.rv_business_studio_list).layoutManager = layoutManager
        findViewById<RecyclerView>(ResourceIds.ViewIds.rv_business_studio_list).adapter = adapter
        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_no_data).visibility = View.VISIBLE
        findViewById<RecyclerView>(ResourceIds.ViewIds.rv_business_studio_list).visibility = View.VISIBLE

        hideLoading()
    }
}
