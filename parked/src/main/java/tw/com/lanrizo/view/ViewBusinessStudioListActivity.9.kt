package tw.com.lanrizo.view

import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.BusinessStudioListAdapter
import tw.com.lanrizo.model.ActiveInfo
import tw.com.lanrizo.model.Banner
import tw.com.lanrizo.view.ListItem
import tw.com.lanrizo.model.OtherInfo
import tw.com.lanrizo.model.StudioItem2
import tw.com.lanrizo.model.TimedPromo
import tw.com.lanrizo.model.TimedRecord
import tw.com.lanrizo.presenter.BusinessStudioListPresenter
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.util.DensityTools

class ViewBusinessStudioListActivity : ActivityAppCompat(),ViewBusinessStudioListActivityI{

    lateinit var presenter: MainTabPresenter
    /**
     * One adapter instance is created with the activity and rebuilt on every call through
     * buildList.
     */
    private var adapter : BusinessStudioListAdapter = BusinessStudioListAdapter(this)
    private var filterData = TimedRecord()


    private lateinit var prWhereClickListener : View.OnClickListener
    private lateinit var searchClickListener : View.OnClickListener
    private lateinit var obWhereClickListener : View.OnClickListener
    private lateinit var backClickListener : View.OnClickListener


    override fun showStudioList(items: ArrayList<ListItem>,
                                timelimit_data: TimedPromo,
                                corporation_studio_data: Banner,
                                studioListActiveInfo: ActiveInfo,
                                otherInfo: OtherInfo) {

        if(sidebarVisible){
            // INVISIBLE rather than GONE keeps the sidebar in layout, so its width can be read as
            // the animation's start value.
            findViewById<LinearLayout>(ResourceIds.ViewIds.ll_sidebar_matchmaking_main).visibility = View.INVISIBLE

            // Slide the sidebar in from its own width off-screen
            var animator = ValueAnimator.ofInt(-findViewById<LinearLayout>(ResourceIds.ViewIds.ll_sidebar_matchmaking_main).width,0)
            animator.addListener(SidebarAnimatorListener())
            animator.addUpdateListener { animator ->

                val currentViewX = animator.animatedValue as Int
                // Each frame replaces the layout params with new ones, so the 55 dp bottom margin
                // and bottom-right gravity are set again every time.
                val lp = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                // rightMargin goes from minus the sidebar width to 0, e.g. a 200 px sidebar moves
                // from 200 px past the right edge to flush with it.
                lp.rightMargin=currentViewX
                lp.bottomMargin = DensityTools.helper.dpToPx(55F).toInt()
                lp.gravity = Gravity.BOTTOM or Gravity.RIGHT
                findViewById<LinearLayout>(ResourceIds.ViewIds.ll_sidebar_matchmaking_main).layoutParams =
                    lp
                findViewById<LinearLayout>(ResourceIds.ViewIds.ll_sidebar_matchmaking_main).visibility =
                    View.VISIBLE
            }
            animator.duration = 500

            // The slide starts 1000 ms after the list is shown and then runs for 500 ms.
            Handler().postDelayed(SidebarShowRunnable(animator),1000)
        }else{
            findViewById<LinearLayout>(ResourceIds.ViewIds.ll_sidebar_matchmaking_main).visibility = View.GONE
        }

        // Inside run, findViewById searches the included header view, not the whole activity.
        findViewById<View>(ResourceIds.ViewIds.il_head_search).run {
            findViewById<LinearLayout>(ResourceIds.ViewIds.ll_head_custom_line_search).setBackgroundResource(R.color.transparent)
        }

        // The keywords are put back into the search box only for recommendation results.
        if ( (presenter as BusinessStudioListPresenter) .isStudioRecommend()){
            findViewById<View>(ResourceIds.ViewIds.il_head_search).run {
                findViewById<EditText>(ResourceIds.ViewIds.et_head_search_key_search).setText((presenter as BusinessStudioListPresenter).getKeywords())
            }
        }

        loading = true
        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_no_data).visibility = View.GONE


        adapter.setActiveInfo(studioListActiveInfo)
        adapter.setTimeLimitData(timelimit_data)
        adapter.setHeaderTips(otherInfo)
        adapter.buildList(items)
        adapter.setOnFindWhere {
            trackFindWhere()
        }
        adapter.setOnItemSelected {
            showCovidPrecautionSheet(it)
        }
        adapter.setBusinessType((presenter as BusinessStudioListPresenter).getBusinessType())

        // The header text is compared with a fixed placeholder string; if it matches, the adapter
        // gets an empty keyword instead of that text.
        if (findViewById<View>(ResourceIds.ViewIds.il_head_main).findViewById<TextView>(ResourceIds.ViewIds.tv_head_search_key_search_show).text =="\u89aa\u611b\u7684\u4f60\u5728\u627e\uff1f"){
            adapter.setSearchKeyword("")
        }else{
            adapter.setSearchKeyword(findViewById<View>(ResourceIds.ViewIds.il_head_main).findViewById<TextView>(ResourceIds.ViewIds.tv_head_search_key_search_show).text.toString())
        }

        // Show the result header when a recommendation, search or filter is active
        if (
            (presenter as BusinessStudioListPresenter).isStudioRecommend()
            ||((presenter as BusinessStudioListPresenter).getListType()!="all")
            ||((presenter as BusinessStudioListPresenter).getPriceRange()!="all")
            ||((presenter as BusinessStudioListPresenter).getTimesCategory()!="")
            ||((presenter as BusinessStudioListPresenter).getKeywords()!="")
            ||(!(presenter as BusinessStudioListPresenter) .getBudgetArray().isEmpty()
                    &&!(presenter as BusinessStudioListPresenter) .getBudgetArray().containsKey("all"))
            ||(!(presenter as BusinessStudioListPresenter) .getDvArray().isEmpty())
        ){
            (adapter.getItems()[0] as StudioItem2).isShowVisualList = true
            // Only recommendations show the filter data and use the recommendation title as the
            // tag; both branches show the total count.
            if((presenter as BusinessStudioListPresenter) . isStudioRecommend()){
                (adapter.getItems()[0] as StudioItem2).showFilterData = true
                (adapter.getItems()[0] as StudioItem2).setFakeTag((presenter as BusinessStudioListPresenter).getRecommendTitle())
                (adapter.getItems()[0] as StudioItem2).customPlace = "\u4f60\u7684\u641c\u5c0b\u7d50\u679c\u6709"+(presenter as BusinessStudioListPresenter).getTotalCount()+"\u4f4d\u5e97\u5bb6"
            }else{
                (adapter.getItems()[0] as StudioItem2).showFilterData = false
                (adapter.getItems()[0] as StudioItem2).setFakeTag("")
                (adapter.getItems()[0] as StudioItem2).customPlace = "\u4f60\u7684\u641c\u5c0b\u7d50\u679c\u6709"+(presenter as BusinessStudioListPresenter).getTotalCount()+"\u4f4d\u5e97\u5bb6"
            }
        }else{
            (adapter.getItems()[0] as StudioItem2).showFilterData = false
            (adapter.getItems()[0] as StudioItem2).isShowVisualList = false
            (adapter.getItems()[0] as StudioItem2).customPlace = ""
            (adapter.getItems()[0] as StudioItem2).setFakeTag("")
        }
        // Assumes the last adapter item is a StudioItem2; with no sort order it shows a bottom
        // line instead of the end marker.
        if ((presenter as BusinessStudioListPresenter) .getSortOrder() == ""){
            (adapter.getItems()[adapter.itemCount - 1] as StudioItem2).isEnd= false
            (adapter.getItems()[adapter.itemCount - 1] as StudioItem2).isBottomLine = true
        }
        // A keyword tap resets every filter to its default, so the tapped keyword becomes the only
        // criterion; the header then shows it as the title and the list reloads.
        adapter.setOnTextClick { keywords ->
            (presenter as BusinessStudioListPresenter) .setKeywords(keywords)
            (presenter as BusinessStudioListPresenter) .setTargetId("")
            (presenter as BusinessStudioListPresenter) .setTimesLocation("")
            (presenter as BusinessStudioListPresenter) .setListType("all")
            (presenter as BusinessStudioListPresenter) .setPriceRange("all")
            (presenter as BusinessStudioListPresenter) .setTimesCategory("all")
            (presenter as BusinessStudioListPresenter) .setOrderBy("00")
            (presenter as BusinessStudioListPresenter) .setOtherNot(1)
            (presenter as BusinessStudioListPresenter) .setWcCode(0)
            (presenter as BusinessStudioListPresenter) .setScCode(0)
            (presenter as BusinessStudioListPresenter) .setBudgetArray(Bundle())
            (presenter as BusinessStudioListPresenter) .setDvArray(Bundle())
            (presenter as BusinessStudioListPresenter) .setCpArray(Bundle())
            (presenter as BusinessStudioListPresenter) .setStArray(Bundle())

            findViewById<View>(ResourceIds.ViewIds.il_head_main).findViewById<FrameLayout>(ResourceIds.ViewIds.ll_head_search_key_search_show).visibility = View.GONE
            findViewById<View>(ResourceIds.ViewIds.il_head_main).findViewById<LinearLayout>(ResourceIds.ViewIds.ll_head_title).visibility = View.VISIBLE
            findViewById<View>(ResourceIds.ViewIds.il_head_main).findViewById<TextView>(ResourceIds.ViewIds.tv_head_title).text = keywords
            reloadStudioList()

        }


        val linearLayoutManager =  LinearLayoutManager(getContext())
        findViewById<RecyclerView>(ResourceIds.ViewIds.rv_business_studio_list).run {
            layoutManager = linearLayoutManager
            // The qualified this is needed because a plain adapter inside run means the
            // RecyclerView's own property.
            adapter = this@ViewBusinessStudioListActivity.adapter
            visibility = View.VISIBLE
        }

        // Each new result set is shown from the top.
        findViewById<RecyclerView>(ResourceIds.ViewIds.rv_business_studio_list).scrollToPosition(0)

        hideLoading()

    }
    private var loading = false
    /**
     * While this is false, the sidebar is GONE and no slide animation runs.
     */
    private var sidebarVisible = false
}
