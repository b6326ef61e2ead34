package tw.com.lanrizo.view

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.BusinessStudioListAdapter
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.model.StudioItem2
import tw.com.lanrizo.presenter.BusinessStudioListPresenter
import tw.com.lanrizo.util.ServerApi

// Studio list view of the activity: showing the studios, filling the search header,
// marking the last item, and sending the find-where event.
// Members used here but declared in other parts:
//   fun getPresenter(): MainTabPresenter?
//   fun openAdvancedWhere()
//   fun hideLoading()
class ViewBusinessStudioListActivity : ActivityAppCompat(), StudioListActivityView {
    private var adapter = BusinessStudioListAdapter(this)

    /**
     * Items are appended to whatever the adapter already holds, so earlier pages stay in the list.
     */
    override fun showStudios(items: ArrayList<Slot2>) {
        findViewById<LinearLayout>(R.id.ll_no_data).setVisibility(View.GONE)

        for (i in items) {
            adapter.addItem(i)
        }
        adapter.setBusinessType((getPresenter() as BusinessStudioListPresenter).getBusinessType())

        // When the header still shows its placeholder prompt, no keyword was entered, so the
        // adapter gets an empty keyword instead of the prompt text.
        if (findViewById<View>(R.id.il_head_main)
                .findViewById<TextView>(R.id.tv_head_search_key_search_show).text.equals("親愛的你在找？")) {
            adapter.setSearchKeyword("")
        } else {
            adapter.setSearchKeyword(findViewById<View>(R.id.il_head_main)
                .findViewById<TextView>(R.id.tv_head_search_key_search_show).text.toString())
        }
        // With no filter applied, the first item shows no search summary
        if (!(getPresenter() as BusinessStudioListPresenter).isStudioRecommend()
            && (getPresenter() as BusinessStudioListPresenter).getListType() == "all"
            && (getPresenter() as BusinessStudioListPresenter).getPriceRange() == "all"
            && (getPresenter() as BusinessStudioListPresenter).getTimesCategory() == ""
            && (getPresenter() as BusinessStudioListPresenter).getKeywords() == ""
            && ((getPresenter() as BusinessStudioListPresenter).getBudgetArray().isEmpty()
                    || (getPresenter() as BusinessStudioListPresenter).getBudgetArray().containsKey("all"))
            && (getPresenter() as BusinessStudioListPresenter).getDvArray().isEmpty()
            && (getPresenter() as BusinessStudioListPresenter).getCpArray().isEmpty()
            && (getPresenter() as BusinessStudioListPresenter).getStArray().isEmpty()
        ) {
            (adapter.items[0] as StudioItem2).setMarked(false)
            (adapter.items[0] as StudioItem2).setRecommended(false)
            (adapter.items[0] as StudioItem2).setSearchResultText("")
            (adapter.items[0] as StudioItem2).setTitle("")
        } else {
            (adapter.items[0] as StudioItem2).setMarked(true)
            // Only recommend mode sets a title; both branches show the same total-count summary on
            // the first item.
            if ((getPresenter() as BusinessStudioListPresenter).isStudioRecommend()) {
                (adapter.items[0] as StudioItem2).setRecommended(true)
                (adapter.items[0] as StudioItem2).setTitle((getPresenter() as BusinessStudioListPresenter).getRecommendTitle())
                (adapter.items[0] as StudioItem2).setSearchResultText("你的搜尋結果有${(getPresenter() as BusinessStudioListPresenter).getTotalCount()}位店家")
            } else {
                (adapter.items[0] as StudioItem2).setRecommended(false)
                (adapter.items[0] as StudioItem2).setTitle("")
                (adapter.items[0] as StudioItem2).setSearchResultText("你的搜尋結果有${(getPresenter() as BusinessStudioListPresenter).getTotalCount()}位店家")
            }
        }
        // The last item is flagged as last only when no sort order is set.
        if ((getPresenter() as BusinessStudioListPresenter).getSortOrder() == "") {
            highlightLastItem()
        }
        // One refresh after all flag changes covers the first and last items together.
        adapter.notifyItemsChanged()

        findViewById<RecyclerView>(R.id.rv_business_studio_list).setVisibility(View.VISIBLE)

        hideLoading()
    }

    fun highlightLastItem() {
        // With an empty adapter, itemCount - 1 is -1, so nothing is flagged; with 5 items, index 4
        // is flagged.
        if (adapter.itemCount - 1 >= 0) {
            (adapter.items[adapter.itemCount - 1] as StudioItem2).setFirstFlag(false)
            (adapter.items[adapter.itemCount - 1] as StudioItem2).setLastFlag(true)

            adapter.notifyItemsChanged()
        }
    }

    fun trackFindWhere() {
        val bundle = Bundle()
        // The event is sent with an empty bundle and a no-op callback before the advanced filter
        // opens.
        ServerApi.logEventWithBundle("business_studiolist", "find_where", bundle, { })
        openAdvancedWhere()
    }
}
