package tw.com.lanrizo.view

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.BusinessStudioListAdapter
import tw.com.lanrizo.model.TimedRecord
import tw.com.lanrizo.presenter.BusinessStudioListPresenter
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.PreferenceStore

class ViewBusinessStudioListActivity : ActivityAppCompat(), ViewMarkerI {

    private var loading = false
    lateinit var presenter: MainTabPresenter
    private var screenWidth = 0
    var currentArea = "" //目前地區
        private set
    private var adapter = BusinessStudioListAdapter(this)
    var filterData = TimedRecord()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every cast below to BusinessStudioListPresenter relies on this assignment. It must also
        // come before any presenter field is read.
        presenter = BusinessStudioListPresenter(this)
        // Fills businessType, isSearch, subLocation, timesLocation and keywords from the intent
        // extras, so it must run before they are read below.
        presenter.restoreArguments(this.intent.extras)

        // Screen width stored in the "setting" preferences
        screenWidth = PreferenceStore.loadSetting("setting", "widthPixels").toInt()

        (findViewById<View>(ViewIds.il_head_main)!!
            .findViewById<TextView>(ViewIds.tv_head_title)).setText(applicationContext.getString(R.string.nav_icon_title1)) //設定標題

        (findViewById<View>(ViewIds.il_head_main)!!.findViewById<LinearLayout>(ViewIds.ll_head_custom_line)).setVisibility(View.GONE)
        (findViewById<View>(ViewIds.il_head_where)!!.findViewById<TextView>(ViewIds.tv_where_type)).setText("找店家")

        // Starts with the refresh spinner hidden until a load begins.
        findViewById<SwipeRefreshLayout>(ViewIds.srl_business_studio_list)
            .setRefreshing(false)

        // An empty businessType leaves currentArea empty and skips the filter label update.
        currentArea = (presenter as BusinessStudioListPresenter).businessType

        if ((presenter as BusinessStudioListPresenter).businessType != "") {
            updateFilterLabels()
        }

        if ((presenter as BusinessStudioListPresenter).isSearch) {
            showHeadSearch()
        } else {
            (findViewById<View>(ViewIds.il_head_main)!!.findViewById<FrameLayout>(ViewIds.ll_head_search_key_search_show)).setVisibility(View.VISIBLE)
            (findViewById<View>(ViewIds.il_head_main)!!.findViewById<LinearLayout>(ViewIds.ll_head_title)).setVisibility(View.GONE)


            // Outside search mode the search box shows by default. A non-empty subLocation or
            // timesLocation swaps it for a fixed title.
            if ((presenter as BusinessStudioListPresenter).subLocation != "") {
                (findViewById<View>(ViewIds.il_head_main)!!.findViewById<FrameLayout>(ViewIds.ll_head_search_key_search_show)).setVisibility(View.GONE)
                (findViewById<View>(ViewIds.il_head_main)!!.findViewById<LinearLayout>(ViewIds.ll_head_title)).setVisibility(View.VISIBLE)
                (findViewById<View>(ViewIds.il_head_main)!!.findViewById<TextView>(ViewIds.tv_head_title)).setText((presenter as BusinessStudioListPresenter).subLocationTitle)
            }
            if ((presenter as BusinessStudioListPresenter).timesLocation != "") {
                (findViewById<View>(ViewIds.il_head_main)!!.findViewById<FrameLayout>(ViewIds.ll_head_search_key_search_show)).setVisibility(View.GONE)
                (findViewById<View>(ViewIds.il_head_main)!!.findViewById<LinearLayout>(ViewIds.ll_head_title)).setVisibility(View.VISIBLE)
                (findViewById<View>(ViewIds.il_head_main)!!.findViewById<TextView>(ViewIds.tv_head_title)).setText((presenter as BusinessStudioListPresenter).timesTitle)
            }
        }

        // Runs whether or not isSearch is set, and after the location checks, so a non-empty
        // keywords wins the title over timesTitle, which in turn wins over subLocationTitle.
        if ((presenter as BusinessStudioListPresenter).keywords != "") {
            (findViewById<View>(ViewIds.il_head_main)!!.findViewById<FrameLayout>(ViewIds.ll_head_search_key_search_show)).setVisibility(View.GONE)
            (findViewById<View>(ViewIds.il_head_main)!!.findViewById<LinearLayout>(ViewIds.ll_head_title)).setVisibility(View.VISIBLE)
            (findViewById<View>(ViewIds.il_head_main)!!.findViewById<TextView>(ViewIds.tv_head_title)).setText((presenter as BusinessStudioListPresenter).keywords)
        }

        //設定主容器Adapter
        adapter.setBusinessType((presenter as BusinessStudioListPresenter).businessType)
        // Loading more is only enabled in search mode.
        adapter.setLoadingMore((presenter as BusinessStudioListPresenter).isSearch)
        // The list is pushed down 90 dp instead of 50 dp when isByBt2004Home is set.
        adapter.setTopPaddingDp(if ((presenter as BusinessStudioListPresenter).isByBt2004Home) 90f else 50f)


        //重新整理 顯示樣式
        findViewById<SwipeRefreshLayout>(ViewIds.srl_business_studio_list)!!.setProgressViewOffset(false,
            DensityTools.helper.dpToPx(180f).toInt(),
            DensityTools.helper.dpToPx(200f).toInt()
        )

        findViewById<SwipeRefreshLayout>(ViewIds.srl_business_studio_list)!!
            .setColorSchemeResources(
                android.R.color.holo_red_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light
            )
    }
}
