package tw.com.lanrizo.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import de.hdodenhof.circleimageview.CircleImageView
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.LabelRecord
import tw.com.lanrizo.model.StudioItem2
import tw.com.lanrizo.model.TimedRecord
import tw.com.lanrizo.presenter.BusinessStudioListPresenter
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.transform.RoundedCornersTransform
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.EventTracker

class ViewBusinessStudioListActivity : ActivityAppCompat(), ViewMarkerI {
    lateinit var presenter: MainTabPresenter
    /**
     * This stays 0 unless assigned, and at 0 both the banner height and the cover size compute to
     * 0.
     */
    private var screenWidth = 0
    private var currentArea = ""
    var filterData = TimedRecord()
    private var layoutId = R.layout.act_business_studio_list
    private var studioList: ArrayList<StudioItem2>? = null
    private val clickListener: View.OnClickListener
    private val secondaryClickListener: View.OnClickListener
    private val tertiaryClickListener: View.OnClickListener

    /**
     * Fills the search header with the recommend title, hot keywords in rows of two, a banner when
     * a picture URL is set, and up to five recommended studios.
     */
    fun onSearchHeader(
        hot_kwds_list: ArrayList<LabelRecord>,
        studio_list: ArrayList<StudioItem2>
    ) {
        // Counts the recommended studios added so far in this call.
        var i = 0
        studioList = studio_list

        val viewById1 = getViewById(ViewIds.il_head_search)
        val viewById2 = viewById1
            .findViewById<View>(ViewIds.tv_head_search_recommend_title) as TextView
        // The presenter must be a BusinessStudioListPresenter here or the cast throws. Being
        // lateinit, it must also be assigned before this method runs.
        viewById2.setText(((presenter as BusinessStudioListPresenter).getRecommendTitle()))

        if (hot_kwds_list.size > 0) {
            val viewById3 = getViewById(ViewIds.il_head_search)
            val viewById4 = viewById3
                .findViewById<View>(ViewIds.ll_head_search_hot_keyword_list) as LinearLayout
            // The list is cleared first so a repeated call replaces the keyword rows instead of
            // stacking them.
            viewById4.removeAllViews()
            // Each row holds two keywords
            val hMax = hot_kwds_list.size / 2
            // The range is inclusive, so rows 0 through size / 2 are built, and a slot whose index
            // passes the end of the list stays hidden. With 5 keywords, rows 0..2 are built and
            // row 2 shows only index 4.
            for (whileCount2 in 0..hMax) {
                // The row is inflated without a parent, so the root's layout_ attributes are
                // dropped and addView below gives it default parameters.
                val inflate = LayoutInflater.from(currentContent.applicationContext).inflate(
                    R.layout.item_search_hot_list,
                    null,
                    false
                )!!
                val viewById5 = inflate
                    .findViewById<View>(ViewIds.tv_search_hot_title1) as TextView
                // Both slots start hidden, and only those that receive a keyword are made visible.
                viewById5.visibility = View.GONE
                val viewById6 = inflate
                    .findViewById<View>(ViewIds.tv_search_hot_title2) as TextView
                viewById6.visibility = View.GONE
                val findMax = whileCount2 * 2
                val hLeft = findMax + 0
                if (hLeft <= hot_kwds_list.size - 1) {
                    val viewById7 = inflate
                        .findViewById<View>(ViewIds.tv_search_hot_title1) as TextView
                    // The count is added in parentheses only when above zero, so a label with
                    // count 3 shows as label(3) and count 0 shows the bare label.
                    viewById7.text =
                        hot_kwds_list[hLeft].getLabel() + (if (hot_kwds_list[hLeft].getCount() > 0) "(" + hot_kwds_list[hLeft].getCount() + ")" else "")
                    val viewById8 = inflate
                        .findViewById<View>(ViewIds.tv_search_hot_title1) as TextView
                    viewById8.visibility = View.VISIBLE
                }
                val hRight = findMax + 1
                if (hRight <= hot_kwds_list.size - 1) {
                    val viewById7 = inflate
                        .findViewById<View>(ViewIds.tv_search_hot_title2) as TextView
                    viewById7.text =
                        hot_kwds_list[hRight].getLabel() + (if (hot_kwds_list[hRight].getCount() > 0) "(" + hot_kwds_list[hRight].getCount() + ")" else "")
                    val viewById8 = inflate
                        .findViewById<View>(ViewIds.tv_search_hot_title2) as TextView
                    viewById8.visibility = View.VISIBLE
                }
                (inflate.findViewById<View>(ViewIds.tv_search_hot_title1) as TextView).setOnClickListener(
                    ViewBusinessStudioListActivity.HotKeywordFirstClick(
                        inflate, this, whileCount2, hot_kwds_list
                    )
                )
                (inflate.findViewById<View>(ViewIds.tv_search_hot_title2) as TextView).setOnClickListener(
                    ViewBusinessStudioListActivity.HotKeywordSecondClick(
                        inflate, this, whileCount2, hot_kwds_list
                    )
                )
                val viewById9 = getViewById(ViewIds.il_head_search)
                val viewById10 = viewById9.findViewById<View>(ViewIds.ll_head_search_hot_keyword_list)
                viewById10 as LinearLayout
                viewById10.addView(inflate)
                val viewById11 = getViewById(ViewIds.il_head_search)
                val viewById12 = viewById11
                    .findViewById<View>(ViewIds.ll_head_search_hot_main) as LinearLayout
                viewById12.visibility = View.VISIBLE
            }
        } else {
            val viewById7 = getViewById(ViewIds.il_head_search)
            val viewById8 = viewById7
                .findViewById<View>(ViewIds.ll_head_search_hot_main) as LinearLayout
            // An empty keyword list hides the whole hot keyword section.
            viewById8.visibility = View.GONE
        }

        // With an empty picture URL the banner section's visibility is left as it was, not hidden.
        if (filterData.getPicUrl() != "") {
            val viewById13 = getViewById(ViewIds.il_head_search)
                .findViewById<View>(ViewIds.ll_head_active_info_main) as LinearLayout
            viewById13.visibility = View.VISIBLE
            // Banner height follows the screen width
            val height = (screenWidth * 0.25066668f).toInt()
            // -1 is MATCH_PARENT, so the banner spans the full width.
            val params = LinearLayout.LayoutParams(-1, height)
            val viewById14 = getViewById(ViewIds.il_head_search)
                .findViewById<View>(ViewIds.iv_head_active_info_pic) as ImageView
            viewById14.layoutParams = params
            Glide.with(currentContent.applicationContext).load(filterData.getPicUrl()).placeholder(R.drawable.loading_pic)
                .bitmapTransform(
                    CenterCrop(currentContent),
                    RoundedCornersTransform(currentContent, DensityTools.helper.dpToPx(8.0f).toInt(), 0, 0)
                )
                .into(
                    getViewById(ViewIds.il_head_search)
                        .findViewById<View>(ViewIds.iv_head_active_info_pic) as ImageView
                )
            (getViewById(ViewIds.il_head_search)
                .findViewById<View>(ViewIds.ll_head_active_info_main) as LinearLayout).setOnClickListener(
                object : View.OnClickListener {
                    // Link, title and share link are read from filterData when the banner is
                    // clicked, so replacing filterData after binding changes what opens.
                    override fun onClick(v: View?) {
                        val intent = Intent(
                            currentContent.applicationContext, ViewUrlOpenActivity::class.java
                        )
                        val bundle = Bundle()
                        bundle.putString("link", filterData.getLink())
                        bundle.putString("title", filterData.getTitle())
                        bundle.putString("share_link", filterData.getShareLink())
                        bundle.putString("type", "link")
                        intent.putExtras(bundle)
                        currentContent.startActivity(intent)
                        EventTracker.track(Routes.activeInfoClickEvent())
                    }
                }
            )
        }
        // With an empty studio list, the earlier recommend rows and the more entry are left as
        // they were.
        if (studio_list.size > 0) {
            val viewById15 = getViewById(ViewIds.il_head_search)
            val viewById16 = viewById15
                .findViewById<View>(ViewIds.ll_head_search_recommend_list) as LinearLayout
            // The list is cleared first so a repeated call replaces the rows instead of stacking
            // them.
            viewById16.removeAllViews()
            for (z in studio_list) {
                val inflate =
                    LayoutInflater.from(
                        currentContent.applicationContext
                    ).inflate(
                        R.layout.item_recommend_studio_list, null, false
                    )!!
                val viewById17 = inflate
                    .findViewById<View>(ViewIds.tv_business_studio_list_name) as TextView
                viewById17.setText(z.getName())
                val viewById18 = inflate
                    .findViewById<View>(ViewIds.tv_business_studio_list_times_loc) as TextView
                // Both an empty value and the literal text "null" fall back to the placeholder
                // text.
                viewById18.setText(((if ((z.getTimesLoc() == "" || z.getTimesLoc() == "null")) "未填寫" else z.getTimesLoc())))
                (inflate
                    .findViewById<View>(ViewIds.tv_evaluate_count) as TextView)
                    .setText(z.getEvaluateCount().toString() + " · ")
                // With zero evaluations, the default star icon is used and the count text set
                // above is replaced by the no-rating text.
                if (z.getEvaluateCount() == 0) {
                    (inflate
                        .findViewById<View>(ViewIds.iv_evaluate_pic) as ImageView)
                        .setImageResource(R.drawable.start_def)
                    (inflate
                        .findViewById<View>(ViewIds.tv_evaluate_count) as TextView).text =
                        "尚無評價" + " · "
                } else (inflate
                    .findViewById<View>(ViewIds.tv_evaluate_count) as TextView).text =
                    z.getEvaluateCount().toString() + " · "

                (inflate
                    .findViewById<View>(ViewIds.tv_search_recomment_studio_list_work_count) as TextView)
                    .text = z.getWorkCount().toString()
                (inflate
                    .findViewById<View>(ViewIds.tv_search_recomment_studio_list_video_count) as TextView).text =
                    z.getVideoCount().toString()
                (inflate
                    .findViewById<View>(ViewIds.tv_search_recomment_studio_list_service_count) as TextView).text =
                    z.getServiceCount().toString()
                // Only when all three counts are zero does the no-data label replace the titles
                // and counts. Each branch sets every one of these views, so either state is
                // complete.
                if (z.getWorkCount() == 0
                    && z.getVideoCount() == 0
                    && z.getServiceCount() == 0
                ) {
                    (inflate
                        .findViewById<View>(ViewIds.tv_search_recomment_studio_list_nodata_count) as TextView).visibility =
                        View.VISIBLE
                    (inflate
                        .findViewById<View>(ViewIds.tv_business_studio_list_work_count_title) as TextView).visibility =
                        View.GONE
                    (inflate
                        .findViewById<View>(ViewIds.tv_search_recomment_studio_list_video_count_title) as TextView).visibility =
                        View.GONE
                    (inflate
                        .findViewById<View>(ViewIds.tv_search_recomment_studio_list_service_count_title) as TextView).visibility =
                        View.GONE
                    (inflate
                        .findViewById<View>(ViewIds.tv_search_recomment_studio_list_work_count) as TextView).visibility =
                        View.GONE
                    (inflate
                        .findViewById<View>(ViewIds.tv_search_recomment_studio_list_video_count) as TextView).visibility =
                        View.GONE
                    (inflate
                        .findViewById<View>(ViewIds.tv_search_recomment_studio_list_service_count) as TextView).visibility =
                        View.GONE
                } else {
                    (inflate
                        .findViewById<View>(ViewIds.tv_search_recomment_studio_list_nodata_count) as TextView).visibility =
                        View.GONE
                    (inflate
                        .findViewById<View>(ViewIds.tv_business_studio_list_work_count_title) as TextView).visibility =
                        View.VISIBLE
                    (inflate
                        .findViewById<View>(ViewIds.tv_search_recomment_studio_list_video_count_title) as TextView).visibility =
                        View.VISIBLE
                    (inflate
                        .findViewById<View>(ViewIds.tv_search_recomment_studio_list_service_count_title) as TextView).visibility =
                        View.VISIBLE
                    (inflate
                        .findViewById<View>(ViewIds.tv_search_recomment_studio_list_work_count) as TextView).visibility =
                        View.VISIBLE
                    (inflate
                        .findViewById<View>(ViewIds.tv_search_recomment_studio_list_video_count) as TextView).visibility =
                        View.VISIBLE
                    (inflate
                        .findViewById<View>(ViewIds.tv_search_recomment_studio_list_service_count) as TextView).visibility =
                        View.VISIBLE
                }
                // Cover picture size follows the screen width
                val size = (screenWidth.toDouble() * 0.083).toInt()
                val params = LinearLayout.LayoutParams(size, size)
                params.leftMargin = DensityTools.helper.dpToPx(23.0f).toInt()
                val item =
                    inflate
                        .findViewById<View>(ViewIds.ib_business_studio_list_cover_pic) as CircleImageView
                item.layoutParams = params
                Glide.with(currentContent.applicationContext).load(z.getCoverPic()).dontAnimate()
                    .placeholder(R.drawable.loading_pic).override(size, size).centerCrop()
                    .into(inflate.findViewById<View>(ViewIds.ib_business_studio_list_cover_pic) as CircleImageView)
                inflate.setOnClickListener(
                    ViewBusinessStudioListActivity.StudioRecommendClick(z)
                )
                val viewById19 = getViewById(ViewIds.il_head_search)
                val viewById20 = viewById19
                    .findViewById<View>(ViewIds.ll_head_search_recommend_list) as LinearLayout
                viewById20.addView(inflate)
                // This is logged once per studio actually added, so impressions never exceed the
                // rows shown.
                ServerApi.setDataItemExposure(z.getImpressionInfo())

                // Show at most five recommended studios
                if (++i == 5) {
                    break
                }
            }
            // The more entry is shown for any non-empty list, even one with five or fewer studios.
            val viewById17 = getViewById(ViewIds.il_head_search)
            val viewById18 =
                viewById17.findViewById<View>(ViewIds.ll_head_search_recommend_more) as LinearLayout
            viewById18.visibility = View.VISIBLE
        }
    }
}
