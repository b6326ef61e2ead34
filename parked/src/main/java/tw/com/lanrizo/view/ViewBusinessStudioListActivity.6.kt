package tw.com.lanrizo.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.act_business_studio_list.*
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.BusinessStudioListAdapter
import tw.com.lanrizo.config.RequestCodes
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.StudioItem2
import tw.com.lanrizo.model.TimedRecord
import tw.com.lanrizo.presenter.BusinessStudioListPresenter
import tw.com.lanrizo.util.AnalyticsTracker
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.util.PreferenceStore

class ViewBusinessStudioListActivity : ActivityAppCompat(), StudioListActivityView {

    private var adapter = BusinessStudioListAdapter(this)

    private var loading: Boolean = false

    var currentPage: Int = 0

    var pageCount = 0

    private lateinit var studioList: ArrayList<StudioItem2>

    private var filterData = TimedRecord()

    private var layoutId = R.layout.act_business_studio_list

    private lateinit var prWhereClickListener: View.OnClickListener

    private lateinit var filterClickListener: View.OnClickListener

    override fun applyLayout() {
        ActivityAppCompat.setActivityWithLayout(this, layoutId)
    }

    override fun onDestroy() {
        presenter.d()
        super.onDestroy()
    }

    override fun onResume() {
        applyLayout()

        presenter.e()

        val isRefList: String? = PreferenceStore.loadSetting("refData", "is_ref_data_business_studio_list")
        val isRefListRefresh: String? = PreferenceStore.loadSetting("refData", "is_ref_data_matchmaking")

        val targetMId: String =
            PreferenceStore.loadSetting("refData", "ref_data_business_studio_list_target_m_id")
        val likeStatus: String =
            PreferenceStore.loadSetting("refData", "ref_data_business_studio_list_target_m_id_like_status")

        // The flag is removed before the like state is applied, so the change is applied only on
        // the first resume after the flag is set.
        if (isRefList == "1") {
            PreferenceStore.removeSetting("refData", "is_ref_data_business_studio_list")
            // likeStatus must hold an integer string; toInt throws NumberFormatException
            // otherwise.
            adapter.updateLikeState(targetMId, likeStatus.toInt())
            adapter.notifyDataSetChanged()
        }
        // This flag is also consumed once, but it only redraws the rows and leaves their data
        // unchanged.
        if (isRefListRefresh == "1") {
            PreferenceStore.removeSetting("refData", "is_ref_data_matchmaking")
            adapter.notifyDataSetChanged()
        }

        if (studioList.size > 0) {
            if (studioList.size > 0) {
                // Report the first five studios of the list
                var trackedCount = 0
                for (studio in studioList) {
                    AnalyticsTracker.trackImpression(studio.getTrackingCode())
                    // The pre-increment makes the counter reach 5 after the fifth impression, so
                    // at most five studios are reported and shorter lists report all of them.
                    if (++trackedCount == 5) {
                        break
                    }
                }
            }
        } else {
            // This is skipped until the list has a layout manager, and the cast requires that
            // manager to be a LinearLayoutManager.
            if (rv_business_studio_list.layoutManager != null) {
                adapter.markVisibleItems((rv_business_studio_list.layoutManager as LinearLayoutManager), "resume", rv_business_studio_list)
            }
        }

        // super.onResume runs last, after the layout is reapplied and the refresh flags are
        // handled.
        super.onResume()
    }

    fun openAdvancedWhere() {
        Bundle().also {
            AnalyticsTracker.logEvent("business_studiolist", "advanced_where", it, {})
        }
        Intent(applicationContext, ViewBusinessWhereAdvancedActivity::class.java).also { intent ->
            intent.putExtras(Bundle().apply {
                putString("w_ts", (presenter as BusinessStudioListPresenter).getTimesLocation())
                putString("w_tc", (presenter as BusinessStudioListPresenter).getTimesCategory())
                putString("w_sl", (presenter as BusinessStudioListPresenter).getSubLocation())
                putString("w_bt", (presenter as BusinessStudioListPresenter).getBusinessType())
                putString("w_tl", (presenter as BusinessStudioListPresenter).getListType())
                putString("w_pr", (presenter as BusinessStudioListPresenter).getPriceRange())
                putString("obop", (presenter as BusinessStudioListPresenter).getOrderBy())
                putString("searchType", "studio")

                if (!(presenter as BusinessStudioListPresenter).getBudgetArray().isEmpty()) {
                    // The budget bundle is left out when it holds the "all" key, so choosing all
                    // passes no budget filter.
                    if (!(presenter as BusinessStudioListPresenter).getBudgetArray().containsKey("all")) {
                        putBundle("w_bs_arr", (presenter as BusinessStudioListPresenter).getBudgetArray())
                    }
                }

                // Empty filter bundles are omitted, so the advanced screen finds no key for them.
                if (!(presenter as BusinessStudioListPresenter).getDvArray().isEmpty()) {
                    putBundle("w_dv_arr", (presenter as BusinessStudioListPresenter).getDvArray())
                }
                if (!(presenter as BusinessStudioListPresenter).getCpArray().isEmpty()) {
                    putBundle("w_cp_arr", (presenter as BusinessStudioListPresenter).getCpArray())
                }
                if (!(presenter as BusinessStudioListPresenter).getStArray().isEmpty()) {
                    putBundle("w_st_arr", (presenter as BusinessStudioListPresenter).getStArray())
                }

                putInt("is_other_not", (presenter as BusinessStudioListPresenter).getOtherNot())
                putInt("is_wc", (presenter as BusinessStudioListPresenter).getWcCode())
                putInt("is_sc", (presenter as BusinessStudioListPresenter).getScCode())
                putInt("is_vc", (presenter as BusinessStudioListPresenter).getVcCode())

            })
            startActivityForResult(intent, RequestCodes.advancedWhereRequestCode)
        }
        EventTracker.track(Routes.advancedWherePage)
    }

    /**
     * f_call runs after the first page loads and defaults to doing nothing.
     */
    fun reloadStudioList(f_call: () -> Unit = ({})) {
        showLoading()
        loading = false

        //Reset params
        rv_business_studio_list.visibility = View.GONE
        ll_no_data.visibility = View.GONE
        il_head_search.visibility = View.GONE

        // Each reload builds a new adapter, dropping the previous rows and listeners.
        adapter = BusinessStudioListAdapter(ActivityAppCompat.currentActivity())
        adapter.setOnFindWhere {
            trackFindWhere()
        }
        adapter.setOnItemSelected { studio ->
            showCovidPrecautionSheet(studio)
        }
        adapter.setBusinessType((presenter as BusinessStudioListPresenter).getBusinessType())

        adapter.setLoadingMore((presenter as BusinessStudioListPresenter).isSearch())
        // The list's top padding is 90dp for isByBt2004Home, otherwise 50dp.
        adapter.setTopPaddingDp(if ((presenter as BusinessStudioListPresenter).isByBt2004Home()) 90f else 50f)
        (presenter as BusinessStudioListPresenter).setSortOrder("first")
        (presenter as BusinessStudioListPresenter).setStudioRecommend(false)
        (presenter as BusinessStudioListPresenter).setRecommendTitle("")
        (presenter as BusinessStudioListPresenter).setRecommendData("")

        (presenter as BusinessStudioListPresenter).loadStudioPage {
            // The search input is hidden before the caller's callback runs, once the page has
            // loaded.
            hideSearchInput()
            f_call()
        }
    }
}
