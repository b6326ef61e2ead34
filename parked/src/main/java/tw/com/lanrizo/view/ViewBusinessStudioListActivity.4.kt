package tw.com.lanrizo.view

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.presenter.BusinessStudioListPresenter
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.PreferenceStore

class ViewBusinessStudioListActivity : ActivityAppCompat(), ViewMarkerI {
    /**
     * Only ever set to true in this class, so a later call with a non-matching business type keeps
     * the earlier true.
     */
    private var sidebarVisible: Boolean = false

    /**
     * Refreshes the filter bar and header from the cached "setting" JSON and the presenter's
     * current filters. A filter left at its default gets the tag_item_bg style and a fixed label.
     * A filter with a value gets the pink-line style and the label looked up in the settings.
     */
    fun updateFilterLabels() {
        var settingJSON = PreferenceStore.loadSetting(
            "setting",
            "inc"
        )
        // optString returns "" for a missing key, and JSONObject("") throws JSONException. So
        // "business_type", "basic", "tablecount_range", "times_loc" and "price_range_new" must all
        // exist, or this method throws before touching any view.
        var businessType = JSONObject(settingJSON).optString("business_type")
        var basic = JSONObject(businessType).optString("basic")
        var basicJSONObject = JSONObject(basic)
        var tablecount_range = JSONObject(settingJSON).optString("tablecount_range")
        var tablecount_rangeJSONObject = JSONObject(tablecount_range)


        var ilWhereHead = headView(ViewIds.il_head_where)
        var llBussinessTypeListHead = ilWhereHead.findViewById<LinearLayout>(ViewIds.ll_business_type_list_head)
        llBussinessTypeListHead.visibility = View.GONE

        var showMatchMakingSidebarString = JSONObject(settingJSON).optString("show_matchmaking_sidebar")
        // An empty stored role counts as allowed. Otherwise only role "1" may see the matchmaking
        // sidebar.
        var hasRole = if (PreferenceStore.loadSetting("login_data", "role") != "") {
            PreferenceStore.loadSetting("login_data", "role") == "1"
        } else {
            true
        }
        if (showMatchMakingSidebarString == "1" && hasRole) {
            var business_type = JSONObject(settingJSON).optString("business_type")
            var matchmaking = JSONObject(business_type).optString("matchmaking")
            var matchmakingJSONObject = JSONObject(matchmaking)
            // The sidebar is shown when the first four characters of the business type match a matchmaking key
            for (key in matchmakingJSONObject.keys()) {
                // businessType must have at least four characters, or substring throws. The same
                // prefix decides the table-count filter further down.
                if (key == (presenter as BusinessStudioListPresenter).businessType.substring(
                        0,
                        4
                    )
                ) {
                    sidebarVisible = true
                }
            }
        }

        var times_loc = JSONObject(settingJSON).optString("times_loc")
        var times_locJSONObject = JSONObject(times_loc)
        var price_range_new = JSONObject(settingJSON).optString("price_range_new")
        var price_range_newJSONObject = JSONObject(price_range_new)

        var price_range_obj = price_range_newJSONObject.optString(
            (presenter as BusinessStudioListPresenter).businessType
        )
        // price_range_new needs an entry keyed by the full businessType. It is parsed even when
        // priceRange is "all", so a missing entry throws regardless.
        var price_range_objJSONObject = JSONObject(price_range_obj)
        if ((presenter as BusinessStudioListPresenter).listType == "all") {
            var ilWhereHead1 = headView(ViewIds.il_head_where)
            var tvWhere = ilWhereHead1.findViewById<TextView>(ViewIds.tv_tl_where)
            tvWhere.setBackgroundResource(R.drawable.tag_item_bg)

            var ilWhereHead2 = headView(ViewIds.il_head_where)
            var tvWhere2 = ilWhereHead2.findViewById<TextView>(ViewIds.tv_tl_where)
            tvWhere2.setTextColor(
                ContextCompat.getColor(
                    STATE.activity as Context,
                    R.color.focus_bg_text_color
                )
            )

            var ilWhereHead3 = headView(ViewIds.il_head_where)
            var tvSelect = ilWhereHead3.findViewById<TextView>(ViewIds.tv_tl_where)
            tvSelect.text = "地區"


        } else {
            var ilWhereHead1 = headView(ViewIds.il_head_where)
            var tvWhere = ilWhereHead1.findViewById<TextView>(ViewIds.tv_tl_where)
            tvWhere.setBackgroundResource(R.drawable.filter_item_pink_line)

            var ilWhereHead2 = headView(ViewIds.il_head_where)
            var tvWhere2 = ilWhereHead2.findViewById<TextView>(ViewIds.tv_tl_where)
            tvWhere2.setTextColor(
                ContextCompat.getColor(
                    STATE.activity as Context,
                    R.color.where_select_color
                )
            )

            var ilWhereHead3 = headView(ViewIds.il_head_where)
            var tvSelect = ilWhereHead3.findViewById<TextView>(ViewIds.tv_tl_where)
            // A listType with no entry in times_loc gives an empty label, not the "地區" default.
            tvSelect.text =
                times_locJSONObject.optString((presenter as BusinessStudioListPresenter).listType)


        }

        if ((presenter as BusinessStudioListPresenter).priceRange == "all") {
            var ilWhereHead1 = headView(ViewIds.il_head_where)
            var tvWhere = ilWhereHead1.findViewById<TextView>(ViewIds.tv_pr_where)
            tvWhere.setBackgroundResource(R.drawable.tag_item_bg)
            var ilWhereHead2 = headView(ViewIds.il_head_where)
            var tvWhere2 = ilWhereHead2.findViewById<TextView>(ViewIds.tv_pr_where)
            tvWhere2.setTextColor(
                ContextCompat.getColor(
                    STATE.activity as Context,
                    R.color.focus_bg_text_color
                )
            )

            var ilWhereHead3 = headView(ViewIds.il_head_where)
            var tvSelect = ilWhereHead3.findViewById<TextView>(ViewIds.tv_pr_where)
            tvSelect.text = "預算"
        } else {
            var ilWhereHead1 = headView(ViewIds.il_head_where)
            var tvWhere = ilWhereHead1.findViewById<TextView>(ViewIds.tv_pr_where)
            tvWhere.setBackgroundResource(R.drawable.filter_item_pink_line)

            var ilWhereHead2 = headView(ViewIds.il_head_where)
            var tvWhere2 = ilWhereHead2.findViewById<TextView>(ViewIds.tv_pr_where)
            tvWhere2.setTextColor(
                ContextCompat.getColor(
                    STATE.activity as Context,
                    R.color.where_select_color
                )
            )

            var ilWhereHead3 = headView(ViewIds.il_head_where)
            var tvSelect = ilWhereHead3.findViewById<TextView>(ViewIds.tv_pr_where)
            tvSelect.text = price_range_objJSONObject.optString(
                (presenter as BusinessStudioListPresenter).priceRange
            )
        }

        // Only business types starting with "2004" show the table-count filter. Every other type
        // hides it and leaves its text and style as they were.
        if ((presenter as BusinessStudioListPresenter).businessType.substring(
                0,
                4
            ) == "2004"
        ) {
            // An empty timesCategory is treated the same as "all".
            if ((presenter as BusinessStudioListPresenter).timesCategory != "" && (presenter as BusinessStudioListPresenter).timesCategory != "all") {
                var ilWhereHead1 = headView(ViewIds.il_head_where)
                var tvWhere1 = ilWhereHead1.findViewById<TextView>(ViewIds.tv_tc_where)
                tvWhere1.setBackgroundResource(R.drawable.filter_item_pink_line)

                var ilWhereHead2 = headView(ViewIds.il_head_where)
                var tvWhere2 = ilWhereHead2.findViewById<TextView>(ViewIds.tv_tc_where)
                tvWhere2.setTextColor(
                    ContextCompat.getColor(
                        STATE.activity as Context,
                        R.color.where_select_color
                    )
                )

                var ilWhereHead3 = headView(ViewIds.il_head_where)
                var tvSelect = ilWhereHead3.findViewById<TextView>(ViewIds.tv_tc_where)
                tvSelect.text = tablecount_rangeJSONObject.optString(
                    (presenter as BusinessStudioListPresenter).timesCategory
                )
            } else {

                var ilWhereHead1 = headView(ViewIds.il_head_where)
                var tvWhere1 = ilWhereHead1.findViewById<TextView>(ViewIds.tv_tc_where)
                tvWhere1.setBackgroundResource(R.drawable.tag_item_bg)

                var ilWhereHead2 = headView(ViewIds.il_head_where)
                var tvWhere2 = ilWhereHead2.findViewById<TextView>(ViewIds.tv_tc_where)
                tvWhere2.setTextColor(
                    ContextCompat.getColor(
                        STATE.activity as Context,
                        R.color.focus_bg_text_color
                    )
                )

                var ilWhereHead3 = headView(ViewIds.il_head_where)
                var tvSelect = ilWhereHead3.findViewById<TextView>(ViewIds.tv_tc_where)
                tvSelect.text = "桌數"
            }
            // The label is made visible after its text and style are set, in both cases above.
            var ilWhereHead4 = headView(ViewIds.il_head_where)
            var tvSelect = ilWhereHead4.findViewById<TextView>(ViewIds.tv_tc_where)
            tvSelect.visibility = View.VISIBLE
        } else {
            var ilWhereHead1 = headView(ViewIds.il_head_where)
            var tvSelect = ilWhereHead1.findViewById<TextView>(ViewIds.tv_tc_where)
            tvSelect.visibility = View.GONE
        }


        if ((presenter as BusinessStudioListPresenter).orderBy == "00") {
            var ilWhereHead1 = headView(ViewIds.il_head_where)
            var tvWhere1 = ilWhereHead1.findViewById<TextView>(ViewIds.tv_ob_where)
            tvWhere1.setBackgroundResource(R.drawable.tag_item_bg)
            var ilWhereHead2 = headView(ViewIds.il_head_where)
            var tvWhere2 = ilWhereHead2.findViewById<TextView>(ViewIds.tv_ob_where)
            tvWhere2.setTextColor(
                ContextCompat.getColor(
                    STATE.activity as Context,
                    R.color.focus_bg_text_color
                )
            )

            var ilWhereHead3 = headView(ViewIds.il_head_where)
            var tvSelect = ilWhereHead3.findViewById<TextView>(ViewIds.tv_ob_where)
            tvSelect.text = "排序"
        } else {
            var ilWhereHead1 = headView(ViewIds.il_head_where)
            var tvWhere1 = ilWhereHead1.findViewById<TextView>(ViewIds.tv_ob_where)
            tvWhere1.setBackgroundResource(R.drawable.filter_item_pink_line)

            var ilWhereHead2 = headView(ViewIds.il_head_where)
            var tvWhere2 = ilWhereHead2.findViewById<TextView>(ViewIds.tv_ob_where)
            tvWhere2.setTextColor(
                ContextCompat.getColor(
                    STATE.activity as Context,
                    R.color.where_select_color
                )
            )
            var select = ""

            // Codes are a field digit followed by a direction digit: 1 is oldest or lowest first,
            // 2 is newest or highest first. For example, "82" labels budget high to low. "00" is
            // the default handled above.
            when ((presenter as BusinessStudioListPresenter).orderBy) {
                "11" -> select = "更新舊到新"
                "12" -> select = "更新新到舊"
                "21" -> select = "人氣低到高"
                "22" -> select = "人氣高到低"
                "81" -> select = "預算低到高"
                "82" -> select = "預算高到低"
                "91" -> select = "評價低到高"
                "92" -> select = "評價高到低"
                else -> {
                    // An unknown code shows the default label but keeps the highlighted style,
                    // because only "00" selects the default style.
                    select = "排序"
                }
            }

            var ilWhereHead3 = headView(ViewIds.il_head_where)
            var tvSelect = ilWhereHead3.findViewById<TextView>(ViewIds.tv_ob_where)
            tvSelect.text = select
        }

        // The advanced filter label keeps the default style only while no advanced option is set
        var present = (presenter as BusinessStudioListPresenter)
        // A budget map holding "all" counts as no budget chosen. An otherNot of 0 counts as an
        // active option and highlights the label.
        if ((present.budgetArray.isEmpty() || present.budgetArray.containsKey("all")) &&
            present.dvArray.isEmpty() &&
            present.cpArray.isEmpty() &&
            present.stArray.isEmpty() &&
            present.otherNot != 0
        ) {
            var ilWhereHead1 = headView(ViewIds.il_head_where)
            var tvWhere1 = ilWhereHead1.findViewById<TextView>(ViewIds.tv_advanced_where)
            tvWhere1.setBackgroundResource(R.drawable.tag_item_bg)
            var ilWhereHead2 = headView(ViewIds.il_head_where)
            var tvWhere2 = ilWhereHead2.findViewById<TextView>(ViewIds.tv_advanced_where)
            tvWhere2.setTextColor(
                ContextCompat.getColor(
                    STATE.activity as Context,
                    R.color.focus_bg_text_color
                )
            )
        } else {
            var ilWhereHead1 = headView(ViewIds.il_head_where)
            var tvWhere1 = ilWhereHead1.findViewById<TextView>(ViewIds.tv_advanced_where)
            tvWhere1.setBackgroundResource(R.drawable.filter_item_pink_line)
            var ilWhereHead2 = headView(ViewIds.il_head_where)
            var tvWhere2 = ilWhereHead2.findViewById<TextView>(ViewIds.tv_advanced_where)
            tvWhere2.setTextColor(
                ContextCompat.getColor(
                    STATE.activity as Context,
                    R.color.where_select_color
                )
            )
        }

        // Padding is applied after every setBackgroundResource call because a background drawable
        // with its own padding replaces the view's padding. Moving these calls above the style
        // changes would lose the 12dp horizontal inset. DensityTools.toPx converts the 12 to
        // pixels for the current screen density.
        var ilWhereHead1 = headView(ViewIds.il_head_where)
        var tvWhere1 = ilWhereHead1.findViewById<TextView>(ViewIds.tv_tl_where)
        tvWhere1.setPadding(
            DensityTools.helper.dpToPx(12f).toInt(),
            0,
            DensityTools.helper.dpToPx(12f).toInt(),
            0
        )

        var ilWhereHead2 = headView(ViewIds.il_head_where)
        // The table-count label gets padding even while it is GONE, so it is already laid out
        // correctly when a "2004" type shows it.
        var tvWhere2 = ilWhereHead2.findViewById<TextView>(ViewIds.tv_tc_where)
        tvWhere2.setPadding(
            DensityTools.helper.dpToPx(12f).toInt(),
            0,
            DensityTools.helper.dpToPx(12f).toInt(),
            0
        )

        var ilWhereHead3 = headView(ViewIds.il_head_where)
        var tvWhere3 = ilWhereHead3.findViewById<TextView>(ViewIds.tv_pr_where)
        tvWhere3.setPadding(
            DensityTools.helper.dpToPx(12f).toInt(),
            0,
            DensityTools.helper.dpToPx(12f).toInt(),
            0
        )
        var ilWhereHead4 = headView(ViewIds.il_head_where)
        var tvWhere4 = ilWhereHead4.findViewById<TextView>(ViewIds.tv_ob_where)
        tvWhere4.setPadding(
            DensityTools.helper.dpToPx(12f).toInt(),
            0,
            DensityTools.helper.dpToPx(12f).toInt(),
            0
        )
        var ilWhereHead5 = headView(ViewIds.il_head_where)
        var tvWhere5 = ilWhereHead5.findViewById<TextView>(ViewIds.tv_advanced_where)
        tvWhere5.setPadding(
            DensityTools.helper.dpToPx(12f).toInt(),
            0,
            DensityTools.helper.dpToPx(12f).toInt(),
            0
        )
        // The plain title replaces the search bar only when both subLocation and timesLocation are
        // empty. Otherwise the header is left as it was.
        if ((presenter as BusinessStudioListPresenter).subLocation == "") {
            if ((presenter as BusinessStudioListPresenter).timesLocation == "") {
                var ilHead = headView(ViewIds.il_head_main)
                var llHeadTitle = ilHead.findViewById<LinearLayout>(ViewIds.ll_head_title)
                llHeadTitle.visibility = View.VISIBLE

                var ilHead1 = headView(ViewIds.il_head_main)
                var llHeadSearchKeySearchShow = ilHead1.findViewById<android.widget.FrameLayout>(ViewIds.ll_head_search_key_search_show)
                llHeadSearchKeySearchShow.visibility = View.GONE

                var ilHeadMain = headView(ViewIds.il_head_main)
              var llHeadSearchTmp = ilHeadMain.findViewById<LinearLayout>(ViewIds.ll_head_search_tmp)
                llHeadSearchTmp.visibility = View.VISIBLE

                var ilHeadMain1 = headView(ViewIds.il_head_main)
                var tvHeadTitle = ilHeadMain1.findViewById<TextView>(ViewIds.tv_head_title)
                // The title is the "basic" entry for the full businessType. A type with no entry
                // leaves the title empty.
                tvHeadTitle.text =
                    basicJSONObject.optString((presenter as BusinessStudioListPresenter).businessType)
            }
        }
    }
}
