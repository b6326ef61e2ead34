package tw.com.lanrizo.view

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import de.hdodenhof.circleimageview.CircleImageView
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.model.LabelRecord
import tw.com.lanrizo.model.StudioItem2
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.ServerApi

class ViewBusinessAllListActivity :
    ActivityAppCompat(),
    ViewMarkerF {
    private var covidGuideShown = false
    private var screenWidth: Int = 0
    private var recommendTitle = ""

    override fun showHeadSearchResults(hot_kwds_list: ArrayList<LabelRecord>, studio_list: ArrayList<StudioItem2>) {
        if (hot_kwds_list.size > 0) {
            val groups = hot_kwds_list.size / 2
            var itemPosition = 0
            // The range is inclusive, so it yields groups + 1 rows of two titles each. For 5
            // keywords groups is 2 and rows 0, 1 and 2 take positions 0-1, 2-3 and 4. A title with
            // no keyword at its position stays GONE.
            for (i in 0..groups) {
                // With a null parent, the layout_* attributes on the inflated root are not applied
                // until addView gives the row the container's defaults.
                val v = LayoutInflater.from(APP.applicationContext).inflate(R.layout.item_search_hot_list, null, false)
                val tv_hot_keyword_title1 = v.findViewById<TextView>(ViewIds.tv_search_hot_title1)
                // Both titles start hidden, so the checks below only reveal a title that has a
                // keyword.
                tv_hot_keyword_title1.visibility = View.GONE
                val tv_hot_keyword_title2 = v.findViewById<TextView>(ViewIds.tv_search_hot_title2)
                tv_hot_keyword_title2.visibility = View.GONE
                itemPosition = i * 2
                if (itemPosition + 0 <= hot_kwds_list.size - 1) {
                    val _tv_hot_keyword_title1 = v.findViewById<TextView>(ViewIds.tv_search_hot_title1)
                    // A positive count is added to the label, as in "label(12)"; a count of zero
                    // or less shows the bare label.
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

                // Both listeners are attached even when a title stays hidden, and each gets the
                // row index i and the full keyword list.
                tv_hot_keyword_title1.setOnClickListener(SearchTitle1ClickListener(v, this, i, hot_kwds_list))

                tv_hot_keyword_title2.setOnClickListener(SearchTitle2ClickListener(v, this, i, hot_kwds_list))

                val view = findViewById<View>(ViewIds.il_head_search)
                view.findViewById<LinearLayout>(ViewIds.ll_head_search_hot_keyword_list).addView(v)
                val view2 = findViewById<View>(ViewIds.il_head_search)
                val ll_search_hot_main = view2.findViewById<LinearLayout>(ViewIds.ll_head_search_hot_main)
                // This is set on every row; it only matters that at least one row was added.
                ll_search_hot_main.visibility = View.VISIBLE
            }
        } else {
            // With no keywords, the whole hot-keyword panel is hidden.
            val view = findViewById<View>(ViewIds.il_head_search)
            val ll_search_hot_main = view.findViewById<LinearLayout>(ViewIds.ll_head_search_hot_main)
            ll_search_hot_main.visibility = View.GONE
        }

        if (studio_list.size > 0) {
            var itemPosition = 0
            for (i in studio_list) {
                val v = LayoutInflater.from(APP.applicationContext).inflate(R.layout.item_recommend_studio_list, null, false)

                val tv_business_studio_list_name: TextView = v.findViewById(ViewIds.tv_business_studio_list_name)
                tv_business_studio_list_name.text = i.name

                val tv_business_studio_times_loc = v.findViewById<TextView>(ViewIds.tv_business_studio_list_times_loc)
                tv_business_studio_times_loc.text = i.timesLoc

                val tv_search_recomment_studio_list_evaluate_count = v.findViewById<TextView>(ViewIds.tv_evaluate_count)
                tv_search_recomment_studio_list_evaluate_count.text = "${i.evaluateCount} · "

                val tv_search_recomment_studio_list_work_count = v.findViewById<TextView>(ViewIds.tv_search_recomment_studio_list_work_count)
                tv_search_recomment_studio_list_work_count.text = i.workCount.toString()

                val tv_search_recomment_studio_list_video_count = v.findViewById<TextView>(ViewIds.tv_search_recomment_studio_list_video_count)
                tv_search_recomment_studio_list_video_count.text = i.videoCount.toString()

                val tv_search_recomment_studio_list_service_count = v.findViewById<TextView>(ViewIds.tv_search_recomment_studio_list_service_count)
                tv_search_recomment_studio_list_service_count.text = i.serviceCount.toString()
                // If all three counts are zero, only the no-data label shows. Otherwise the counts
                // and their titles show. Both branches set every one of these views explicitly.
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
                // The avatar is a square about 8.3% of screenWidth wide, truncated. With a width
                // of 1080 this gives 89 px.
                val layoutParams = LinearLayout.LayoutParams(sizeProfilePic, sizeProfilePic)
                // The 23 dp left margin is turned into pixels for the current screen density.
                layoutParams.leftMargin = DensityTools.helper.dpToPx(23F).toInt()
                val ib_cover_pic = v.findViewById<CircleImageView>(ViewIds.ib_business_studio_list_cover_pic)
                ib_cover_pic.layoutParams = layoutParams
                Glide.with(APP.applicationContext).load(i.coverPicUrl)
                    .dontAnimate()
                    .placeholder(R.drawable.loading_pic) // 載入中的動畫
                    .override(sizeProfilePic, sizeProfilePic)
                    .centerCrop()
                    .into(v.findViewById<CircleImageView>(ViewIds.ib_business_studio_list_cover_pic))
                // Each row's click listener gets the studio item that row shows.
                v.setOnClickListener(ItemClickListener(i))
                // Tracking fires once for each studio that gets a row.
                ServerApi.setDataItemExposure(i.trackingData)
                val view = findViewById<View>(ViewIds.il_head_search)
                view.findViewById<LinearLayout>(ViewIds.ll_head_search_recommend_list).addView(v)
                // 最多顯示 5 筆推薦
                itemPosition++
                if (itemPosition == 5) {
                    break
                }
            }
            // The "more" link is shown whenever there is at least one studio, even if there are
            // five or fewer.
            val view = findViewById<View>(ViewIds.il_head_search)
            val ll_head_search_recommend_more = view.findViewById<LinearLayout>(ViewIds.ll_head_search_recommend_more)
            ll_head_search_recommend_more.visibility = View.VISIBLE
        }

        // The recommend title is set even when the studio list is empty.
        val view = findViewById<View>(ViewIds.il_head_search)
        val tv_head_search_recommend_title = view.findViewById<TextView>(ViewIds.tv_head_search_recommend_title)
        tv_head_search_recommend_title.text = recommendTitle
    }

    override fun showMainHeader() {
        // The main header and the search header swap visibility: the main one is shown and the
        // search one is hidden.
        val view2 = findViewById<View>(ViewIds.il_head_main)
        view2.visibility = View.VISIBLE
        val view1 = findViewById<View>(ViewIds.il_head_search)
        view1.visibility = View.GONE
    }

    override fun showCovidGuideOnce() {
        // The field stops a second display within this activity instance. It is only set when the
        // dialog is actually shown.
        if (!covidGuideShown) {
            val covidGuideShowFlag = PreferenceStore.loadSetting("refData", "business_all_list_covid_guide_show_flag")
            // The stored flag is written as "1" after the first display, so later launches skip
            // the dialog. The store name and key must match the write below.
            if (covidGuideShowFlag == "") {
                val dialog = DialogFactory().createFullScreenRightDialog(
                    R.layout.alert_business_all_list_covid_guide
                ) { CovidGuideDialogInitializer().invoke(it) }
                dialog.show()
                covidGuideShown = true
                // The flag is written right after show(), whether or not the user interacts with
                // the dialog.
                PreferenceStore.saveSetting(
                    "refData",
                    "business_all_list_covid_guide_show_flag",
                    "1"
                )
            }
        }
    }

    override fun setSearchKeyword(text: String) {
        // The keyword text goes into the main header, not the search header.
        val view = findViewById<View>(ViewIds.il_head_main)
        val tv_search_key_search_show = view.findViewById<TextView>(ViewIds.tv_head_search_key_search_show)
        tv_search_key_search_show.text = text
    }
}
