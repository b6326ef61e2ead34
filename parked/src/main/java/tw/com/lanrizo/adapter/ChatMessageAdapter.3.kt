package tw.com.lanrizo.adapter

import android.app.Dialog
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONObject
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.model.MatchmakingDetail2
import tw.com.lanrizo.util.PreferenceStore

/**
 * Only bindMoreInfo is shown for this adapter; it fills a matchmaking "more info" dialog rather
 * than a list row.
 */
class ChatMessageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Parses one matchmaking record into a MatchmakingDetail2, fills the dialog's views from it
     * and returns the model. Option codes in the record become display titles through the JSON
     * cached under preference "setting"/"inc". Nothing here catches JSONException or
     * NumberFormatException, so malformed settings or non-numeric codes reach the caller.
     */
    fun bindMoreInfo(dialog: Dialog, result: JSONObject, moreInfoType: Int): MatchmakingDetail2 {
        val o = MatchmakingDetail2()

        // optInt yields 0 and optString yields "" for a missing key, so the empty-string checks
        // below treat a missing field as "not selected".
        o.setMatchmakingId(result.optInt("matchmaking_id"))
        o.setBusinessType(result.optString("w_bt"))
        o.setTimesLoc(result.optString("w_tl"))
        o.setDateSymd(result.optString("date_symd"))
        o.setDescri(result.optString("descri"))
        o.setStatus(result.optInt("status"))
        o.setWeddingSite(result.optString("d_wedding_site"))
        o.setWeddingSiteName(result.optString("d_wedding_site_name"))
        o.setWeddingStyle(result.optString("d_wedding_style"))
        // Multi-value fields arrive as one string of codes separated by the letter "l"; each code
        // is stored as both key and value, so the map acts as a set and duplicates collapse.
        var ceremony_temp: HashMap<String, String> = HashMap()
        // The empty check matters: "".split("l") gives [""], and that empty key would later make
        // Integer.parseInt throw.
        if (result.optString("d_wedding_ceremony") != "") {
            // Example: "1l3l3" yields keys "1" and "3".
            for (item in result.optString("d_wedding_ceremony").split("l")) {
                ceremony_temp.put(item, item)
            }
        }
        o.setWeddingCeremony(ceremony_temp)
        o.setWeddingPeriod(result.optString("d_wedding_period"))
        o.setWeddingTableNumber(result.optString("d_wedding_table_number"))
        o.setWeddingMeal(result.optString("d_wedding_meal"))
        o.setShapeSets(result.optString("d_shape_sets"))
        o.setDressSets(result.optString("d_dress_sets"))
        var works_temp: HashMap<String, String> = HashMap()
        if (result.optString("w_bs") != "") {
            for (item in result.optString("w_bs").split("l")) {
                works_temp.put(item, item)
            }
        }
        o.setBusinessStyles(works_temp)
        var dt_temp: HashMap<String, String> = HashMap()
        if (result.optString("w_dv") != "") {
            for (item in result.optString("w_dv").split("l")) {
                dt_temp.put(item, item)
            }
        }
        o.setDevices(dt_temp)
        var table_shape_temp: HashMap<String, String> = HashMap()
        if (result.optString("d_overall_shape") != "") {
            for (item in result.optString("d_overall_shape").split("l")) {
                table_shape_temp.put(item, item)
            }
        }
        o.setOverallShape(table_shape_temp)
        var dress_temp: HashMap<String, String> = HashMap()
        if (result.optString("d_dress_demand") != "") {
            for (item in result.optString("d_dress_demand").split("l")) {
                dress_temp.put(item, item)
            }
        }
        o.setDressDemand(dress_temp)
        var shoes_temp: HashMap<String, String> = HashMap()
        if (result.optString("d_shoes_style") != "") {
            for (item in result.optString("d_shoes_style").split("l")) {
                shoes_temp.put(item, item)
            }
        }
        o.setShoesStyle(shoes_temp)
        var shoes_color_temp: HashMap<String, String> = HashMap()
        if (result.optString("d_shoes_color") != "") {
            for (item in result.optString("d_shoes_color").split("l")) {
                shoes_color_temp.put(item, item)
            }
        }
        o.setShoesColor(shoes_color_temp)
        var p_temp: HashMap<String, String> = HashMap()
        if (result.optString("d_pr") != "") {
            for (item in result.optString("d_pr").split("l")) {
                p_temp.put(item, item)
            }
        }
        o.setPriceRange(p_temp)

        o.setStudioStatus(result.optInt("studio_status"))
        o.setBtnTitle(result.optString("btn_title"))
        o.setBtnCancelTitle(result.optString("btn_cancel_title"))
        o.setBtnOkTitle(result.optString("btn_ok_title"))
        o.setBtnCloseTitle(result.optString("btn_close_title"))
        o.setTopTips(result.optString("top_tips"))
        o.setTargetId(result.optString("target_id"))

        // Every optional row starts hidden. The sections below only ever switch their own row to
        // VISIBLE, so a row with no data or no matching title stays hidden even if an earlier call
        // on this dialog showed it.
        var llTl = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_tl)
        llTl.setVisibility(View.GONE)
        var llBs = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_bs)
        llBs.setVisibility(View.GONE)
        var llPr = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_pr)
        llPr.setVisibility(View.GONE)
        var llDv = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_dv)
        llDv.setVisibility(View.GONE)

        var llWeddingSite = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_wedding_site)
        llWeddingSite.setVisibility(View.GONE)
        var llWeddingStyle = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_wedding_style)
        llWeddingStyle.setVisibility(View.GONE)
        var llWeddingCeremony = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_wedding_ceremony)
        llWeddingCeremony.setVisibility(View.GONE)
        var llWeddingPeriod = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_wedding_period)
        llWeddingPeriod.setVisibility(View.GONE)
        var llWeddingTableNumber = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_wedding_table_number)
        llWeddingTableNumber.setVisibility(View.GONE)
        var llWeddingMeal = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_wedding_meal)
        llWeddingMeal.setVisibility(View.GONE)
        var llShapeSets = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_shape_sets)
        llShapeSets.setVisibility(View.GONE)
        var llOverallShape = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_overall_shape)
        llOverallShape.setVisibility(View.GONE)
        var llDressDemand = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_dress_demand)
        llDressDemand.setVisibility(View.GONE)
        var llDressSets = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_dress_sets)
        llDressSets.setVisibility(View.GONE)
        var llShoesStyle = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_shoes_style)
        llShoesStyle.setVisibility(View.GONE)
        var llShoesColor = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_shoes_color)
        llShoesColor.setVisibility(View.GONE)

        // Swaps the loading placeholder for the scrolling content once the data is bound.
        var ilLoading = dialog.findViewById<View>(ViewIds.il_matchmaking_more_info_loading)
        ilLoading.setVisibility(View.GONE)

        var tvTipsInfo = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_tips)
        // The tips text is set in every case; the branch below only decides whether it is visible.
        tvTipsInfo.setText(o.getTopTips())
        val svMain = dialog.findViewById<ScrollView>(ViewIds.sv_matchmaking_more_info_main)
        svMain.setVisibility(View.VISIBLE)

        // All three conditions must hold for the tips, the first header and the main block to
        // show; any other combination shows only the second header and hides the main block.
        if (o.getStatus() == 1 && o.getStudioStatus() == 1 && moreInfoType == 2) {
            val tvTips = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_tips)
            tvTips.setVisibility(View.VISIBLE)
            val tvTop1 = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_top1)
            tvTop1.setVisibility(View.VISIBLE)
            val tvTop2 = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_top2)
            tvTop2.setVisibility(View.GONE)
            val llMain = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_main)
            llMain.setVisibility(View.VISIBLE)
        } else {
            val tvTips = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_tips)
            tvTips.setVisibility(View.GONE)
            val tvTop1 = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_top1)
            tvTop1.setVisibility(View.GONE)
            val tvTop2 = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_top2)
            tvTop2.setVisibility(View.VISIBLE)
            val llMain = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_main)
            llMain.setVisibility(View.GONE)
        }

        // The `!!` throws if the "setting"/"inc" preference is absent, so the settings JSON must
        // already be stored before this dialog opens.
        var json = PreferenceStore.loadSetting("setting", "inc")
        // Each level is re-parsed from optString, which works whether the value is a nested object
        // or JSON text in a string. A missing key gives "", and JSONObject("") throws, so
        // "business_type", its "basic" entry and "business_type_demand" are required.
        var bt3 = JSONObject(JSONObject(json!!).optString("business_type"))
        var bt = JSONObject(bt3.optString("basic"))
        // Option tables for the wedding and dress sections, keyed by business type and then by
        // section name.
        var bt4 = JSONObject(JSONObject(json).optString("business_type_demand"))
        val tvBt = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_bt)
        // An unknown business type shows empty text rather than failing.
        tvBt.setText(bt.optString(o.getBusinessType()))

        // Only an 8-character yyyyMMdd value is shown; "12345678" becomes "1234/56/78". Any other
        // length hides the date.
        if (o.getDateSymd().length == 8) {
            val tvSymd = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_symd)
            tvSymd.setText(o.getDateSymd().substring(0, 4) + "/" + o.getDateSymd().substring(4, 6) + "/" + o.getDateSymd().substring(6, 8) + "")
            val tvSymd2 = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_symd)
            tvSymd2.setVisibility(View.VISIBLE)
        } else {
            val tvSymd2 = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_symd)
            tvSymd2.setVisibility(View.GONE)
        }
        // An empty description hides its whole row, not just the text.
        if (o.getDescri() != "") {
            val tvDescri = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_descri)
            tvDescri.setText(o.getDescri())
            val llDescri = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_descri)
            llDescri.setVisibility(View.VISIBLE)
        } else {
            val llDescri = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_descri)
            llDescri.setVisibility(View.GONE)
        }

        // bs
        if (o.getBusinessStyles().size > 0) {
            var bs_temp = ""
            var business_style = JSONObject(JSONObject(json).optString("business_style"))
            var works = JSONObject(business_style.optString("works"))
            // Keys are converted to Int on both sides so that a setting key such as "01" still
            // matches a selected code "1". Every key here and every selected code must be a
            // decimal integer, or parseInt throws.
            var temp: HashMap<Int, String> = HashMap()
            for (key in works.keys()) {
                temp.put(Integer.parseInt(key), works.optString(key))
            }
            // Selected codes with no title are skipped. The joined text follows HashMap iteration
            // order, not the order in the record; titles "A" and "B" for codes 1 and 3 give "A/B"
            // or "B/A".
            for (key in o.getBusinessStyles().keys) {
                if (temp.containsKey(Integer.parseInt(key))) {
                    bs_temp += if (bs_temp == "") temp[Integer.parseInt(key)] else "/" + temp[Integer.parseInt(key)]
                }
            }

            // If no selected code has a title, the row stays hidden from the initial reset.
            if (bs_temp != "") {
                val tvDv = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_bs)
                tvDv.setText(bs_temp)
                val llDv = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_bs)
                llDv.setVisibility(View.VISIBLE)
            }
        }

        // dv
        if (o.getDevices().size > 0) {
            var dv_temp = ""
            var temp: HashMap<Int, String> = HashMap()
            var business_device = JSONObject(JSONObject(json).optString("business_device"))
            // optString returns "" for a missing key and "null" for a JSON null; both are checked
            // so JSONObject is never built from either. A business type with no device table
            // leaves temp empty and the row hidden.
            if (business_device.optString(o.getBusinessType()) != "" && business_device.optString(o.getBusinessType()) != "null") {
                var dv_json = JSONObject(business_device.optString(o.getBusinessType()))
                if (dv_json.length() > 0) {
                    for (key in dv_json.keys()) {
                        // Each device entry is itself an object whose "title" is the display text.
                        var dv_json_2 = JSONObject(dv_json.optString(key))
                        temp.put(Integer.parseInt(key), dv_json_2.optString("title"))
                    }
                }
            }
            for (key in o.getDevices().keys) {
                if (temp.containsKey(Integer.parseInt(key))) {
                    dv_temp += if (dv_temp == "") temp[Integer.parseInt(key)] else "/" + temp[Integer.parseInt(key)]
                }
            }

            if (dv_temp != "") {
                val tvDv = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_dv)
                tvDv.setText(dv_temp)
                val llDv = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_dv)
                llDv.setVisibility(View.VISIBLE)
            }
        }

        // tl
        if (o.getTimesLoc() != "") {
            var llTl = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_tl)
            llTl.setVisibility(View.VISIBLE)
            var times_loc = JSONObject(JSONObject(json).optString("times_loc"))
            var tl = times_loc.optString(o.getTimesLoc())
            val tvTl = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_tl)
            tvTl.setText(tl)
        }

        // wedding_site
        if (o.getWeddingSite() != "") {
            var wedding_site_temp: HashMap<Int, String> = HashMap()
            var wedding_site_title = ""
            // The same ""/"null" guard as the device table; the single-choice sections below
            // repeat this pattern with their own section name.
            if (bt4.optString(o.getBusinessType()) != "" && bt4.optString(o.getBusinessType()) != "null") {
                var wedding_site_json = JSONObject(bt4.optString(o.getBusinessType()))
                var ws2_json = wedding_site_json.optString("wedding_site")
                if (ws2_json != "" && ws2_json != "null") {
                    var ws2_json_2 = JSONObject(ws2_json)
                    if (ws2_json_2.length() > 0) {
                        for (key in ws2_json_2.keys()) {
                            var ws2_json_3 = JSONObject(ws2_json_2.optString(key))
                            wedding_site_temp.put(Integer.parseInt(key), ws2_json_3.optString("title"))
                        }
                    }
                }
            }
            // The selected code must be numeric, or parseInt throws. If a site name is present it
            // is appended in parentheses: title "A" with name "B" shows "A(B)".
            if (wedding_site_temp.containsKey(Integer.parseInt(o.getWeddingSite()))) {
                wedding_site_title = "" + wedding_site_temp[Integer.parseInt(o.getWeddingSite())] + "" + (if (o.getWeddingSiteName() == "") "" else "(" + o.getWeddingSiteName() + ")")
                var llWeddingSite = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_wedding_site)
                llWeddingSite.setVisibility(View.VISIBLE)
                val tvWeddingSite = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_wedding_site)
                tvWeddingSite.setText(wedding_site_title)
            }
        }
        // wedding_style
        if (o.getWeddingStyle() != "") {
            var wedding_style_temp: HashMap<Int, String> = HashMap()
            var wedding_style_title = ""
            if (bt4.optString(o.getBusinessType()) != "" && bt4.optString(o.getBusinessType()) != "null") {
                var wedding_style_json = JSONObject(bt4.optString(o.getBusinessType()))
                var ws3_json = wedding_style_json.optString("wedding_style")
                if (ws3_json != "" && ws3_json != "null") {
                    var ws3_json_2 = JSONObject(ws3_json)
                    if (ws3_json_2.length() > 0) {
                        for (key in ws3_json_2.keys()) {
                            var ws3_json_3 = JSONObject(ws3_json_2.optString(key))
                            wedding_style_temp.put(Integer.parseInt(key), ws3_json_3.optString("title"))
                        }
                    }
                }
            }
            if (wedding_style_temp.containsKey(Integer.parseInt(o.getWeddingStyle()))) {
                // The `!!` cannot fail here: containsKey passed, and put only ever stores
                // optString results, which are never null.
                wedding_style_title = wedding_style_temp[Integer.parseInt(o.getWeddingStyle())]!!
                var llWeddingStyle = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_wedding_style)
                llWeddingStyle.setVisibility(View.VISIBLE)
                val tvWeddingStyle = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_wedding_style)
                tvWeddingStyle.setText(wedding_style_title)
            }
        }
        // wedding_ceremony
        if (o.getWeddingCeremony().size > 0) {
            var wedding_ceremony_temp = ""
            var temp: HashMap<Int, String> = HashMap()
            if (bt4.optString(o.getBusinessType()) != "" && bt4.optString(o.getBusinessType()) != "null") {
                var ceremony_json = JSONObject(bt4.optString(o.getBusinessType()))
                var ws4_json = ceremony_json.optString("wedding_ceremony")
                if (ws4_json != "" && ws4_json != "null") {
                    var ws4_json_2 = JSONObject(ws4_json)
                    if (ws4_json_2.length() > 0) {
                        for (key in ws4_json_2.keys()) {
                            var ws4_json_3 = JSONObject(ws4_json_2.optString(key))
                            temp.put(Integer.parseInt(key), ws4_json_3.optString("title"))
                        }
                    }
                }
            }
            for (key in o.getWeddingCeremony().keys) {
                if (temp.containsKey(Integer.parseInt(key))) {
                    wedding_ceremony_temp += if (wedding_ceremony_temp == "") temp[Integer.parseInt(key)] else "/" + temp[Integer.parseInt(key)]
                }
            }

            if (wedding_ceremony_temp != "") {
                val tvWeddingCeremony = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_wedding_ceremony)
                tvWeddingCeremony.setText(wedding_ceremony_temp)
                val llWeddingCeremony = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_wedding_ceremony)
                llWeddingCeremony.setVisibility(View.VISIBLE)
            }
        }
        // wedding_period
        if (o.getWeddingPeriod() != "") {
            var wedding_period_temp: HashMap<Int, String> = HashMap()
            var wedding_period_title = ""
            if (bt4.optString(o.getBusinessType()) != "" && bt4.optString(o.getBusinessType()) != "null") {
                var wedding_period_json = JSONObject(bt4.optString(o.getBusinessType()))
                var ws6_json = wedding_period_json.optString("wedding_period")
                if (ws6_json != "" && ws6_json != "null") {
                    var ws6_json_2 = JSONObject(ws6_json)
                    if (ws6_json_2.length() > 0) {
                        for (key in ws6_json_2.keys()) {
                            var ws6_json_3 = JSONObject(ws6_json_2.optString(key))
                            wedding_period_temp.put(Integer.parseInt(key), ws6_json_3.optString("title"))
                        }
                    }
                }
            }
            if (wedding_period_temp.containsKey(Integer.parseInt(o.getWeddingPeriod()))) {
                wedding_period_title = wedding_period_temp[Integer.parseInt(o.getWeddingPeriod())]!!
                var llWeddingPeriod = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_wedding_period)
                llWeddingPeriod.setVisibility(View.VISIBLE)
                val tvWeddingPeriod = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_wedding_period)
                tvWeddingPeriod.setText(wedding_period_title)
            }
        }
        // wedding_table_number
        if (o.getWeddingTableNumber() != "") {
            var wedding_table_number_temp: HashMap<Int, String> = HashMap()
            var wedding_table_number_title = ""
            if (bt4.optString(o.getBusinessType()) != "" && bt4.optString(o.getBusinessType()) != "null") {
                var wedding_table_number_json = JSONObject(bt4.optString(o.getBusinessType()))
                var ws5_json = wedding_table_number_json.optString("wedding_table_number")
                if (ws5_json != "" && ws5_json != "null") {
                    var ws5_json_2 = JSONObject(ws5_json)
                    if (ws5_json_2.length() > 0) {
                        for (key in ws5_json_2.keys()) {
                            var ws5_json_3 = JSONObject(ws5_json_2.optString(key))
                            wedding_table_number_temp.put(Integer.parseInt(key), ws5_json_3.optString("title"))
                        }
                    }
                }
            }
            if (wedding_table_number_temp.containsKey(Integer.parseInt(o.getWeddingTableNumber()))) {
                wedding_table_number_title = wedding_table_number_temp[Integer.parseInt(o.getWeddingTableNumber())]!!
                var llWeddingTableNumber = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_wedding_table_number)
                llWeddingTableNumber.setVisibility(View.VISIBLE)
                val tvWeddingTableNumber = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_wedding_table_number)
                tvWeddingTableNumber.setText(wedding_table_number_title)
            }
        }
        // wedding_meal
        if (o.getWeddingMeal() != "") {
            var wedding_meal_temp: HashMap<Int, String> = HashMap()
            var wedding_meal_title = ""
            if (bt4.optString(o.getBusinessType()) != "" && bt4.optString(o.getBusinessType()) != "null") {
                var wedding_meal_json = JSONObject(bt4.optString(o.getBusinessType()))
                var ws7_json = wedding_meal_json.optString("wedding_meal")
                if (ws7_json != "" && ws7_json != "null") {
                    var ws7_json_2 = JSONObject(ws7_json)
                    if (ws7_json_2.length() > 0) {
                        for (key in ws7_json_2.keys()) {
                            var ws7_json_3 = JSONObject(ws7_json_2.optString(key))
                            wedding_meal_temp.put(Integer.parseInt(key), ws7_json_3.optString("title"))
                        }
                    }
                }
            }
            if (wedding_meal_temp.containsKey(Integer.parseInt(o.getWeddingMeal()))) {
                wedding_meal_title = wedding_meal_temp[Integer.parseInt(o.getWeddingMeal())]!!
                var llWeddingMeal = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_wedding_meal)
                llWeddingMeal.setVisibility(View.VISIBLE)
                val tvWeddingMeal = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_wedding_meal)
                tvWeddingMeal.setText(wedding_meal_title)
            }
        }
        // shape_sets
        if (o.getShapeSets() != "") {
            var shape_sets_temp: HashMap<Int, String> = HashMap()
            var shape_sets_title = ""
            if (bt4.optString(o.getBusinessType()) != "" && bt4.optString(o.getBusinessType()) != "null") {
                var shape_sets_json = JSONObject(bt4.optString(o.getBusinessType()))
                var ws8_json = shape_sets_json.optString("shape_sets")
                if (ws8_json != "" && ws8_json != "null") {
                    var ws8_json_2 = JSONObject(ws8_json)
                    if (ws8_json_2.length() > 0) {
                        for (key in ws8_json_2.keys()) {
                            var ws8_json_3 = JSONObject(ws8_json_2.optString(key))
                            shape_sets_temp.put(Integer.parseInt(key), ws8_json_3.optString("title"))
                        }
                    }
                }
            }
            if (shape_sets_temp.containsKey(Integer.parseInt(o.getShapeSets()))) {
                shape_sets_title = shape_sets_temp[Integer.parseInt(o.getShapeSets())]!!
                var llShapeSets = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_shape_sets)
                llShapeSets.setVisibility(View.VISIBLE)
                val tvShapeSets = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_shape_sets)
                tvShapeSets.setText(shape_sets_title)
            }
        }
        // dress_sets
        if (o.getDressSets() != "") {
            var dress_sets_temp: HashMap<Int, String> = HashMap()
            var dress_sets_title = ""
            if (bt4.optString(o.getBusinessType()) != "" && bt4.optString(o.getBusinessType()) != "null") {
                var dress_sets_json = JSONObject(bt4.optString(o.getBusinessType()))
                var ws9_json = dress_sets_json.optString("dress_sets")
                if (ws9_json != "" && ws9_json != "null") {
                    var ws9_json_2 = JSONObject(ws9_json)
                    if (ws9_json_2.length() > 0) {
                        for (key in ws9_json_2.keys()) {
                            var ws9_json_3 = JSONObject(ws9_json_2.optString(key))
                            dress_sets_temp.put(Integer.parseInt(key), ws9_json_3.optString("title"))
                        }
                    }
                }
            }
            if (dress_sets_temp.containsKey(Integer.parseInt(o.getDressSets()))) {
                dress_sets_title = dress_sets_temp[Integer.parseInt(o.getDressSets())]!!
                var llDressSets = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_dress_sets)
                llDressSets.setVisibility(View.VISIBLE)
                val tvDressSets = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_dress_sets)
                tvDressSets.setText(dress_sets_title)
            }
        }
        // overall_shape
        if (o.getOverallShape().size > 0) {
            // Multi-choice sections from here on combine the bt4 lookup with the "/" join used for
            // business styles.
            var shape_temp = ""
            var temp: HashMap<Int, String> = HashMap()
            if (bt4.optString(o.getBusinessType()) != "" && bt4.optString(o.getBusinessType()) != "null") {
                var shape_json = JSONObject(bt4.optString(o.getBusinessType()))
                var ws10_json = shape_json.optString("overall_shape")
                if (ws10_json != "" && ws10_json != "null") {
                    var ws10_json_2 = JSONObject(ws10_json)
                    if (ws10_json_2.length() > 0) {
                        for (key in ws10_json_2.keys()) {
                            var ws10_json_3 = JSONObject(ws10_json_2.optString(key))
                            temp.put(Integer.parseInt(key), ws10_json_3.optString("title"))
                        }
                    }
                }
            }
            for (key in o.getOverallShape().keys) {
                if (temp.containsKey(Integer.parseInt(key))) {
                    shape_temp += if (shape_temp == "") temp[Integer.parseInt(key)] else "/" + temp[Integer.parseInt(key)]
                }
            }

            if (shape_temp != "") {
                val tvOverallShape = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_overall_shape)
                tvOverallShape.setText(shape_temp)
                val llOverallShape = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_overall_shape)
                llOverallShape.setVisibility(View.VISIBLE)
            }
        }
        // dress_demand
        if (o.getDressDemand().size > 0) {
            var dress_temp = ""
            var temp: HashMap<Int, String> = HashMap()
            if (bt4.optString(o.getBusinessType()) != "" && bt4.optString(o.getBusinessType()) != "null") {
                var dress_json = JSONObject(bt4.optString(o.getBusinessType()))
                var ws11_json = dress_json.optString("dress_demand")
                if (ws11_json != "" && ws11_json != "null") {
                    var ws11_json_2 = JSONObject(ws11_json)
                    if (ws11_json_2.length() > 0) {
                        for (key in ws11_json_2.keys()) {
                            var ws11_json_3 = JSONObject(ws11_json_2.optString(key))
                            temp.put(Integer.parseInt(key), ws11_json_3.optString("title"))
                        }
                    }
                }
            }
            for (key in o.getDressDemand().keys) {
                if (temp.containsKey(Integer.parseInt(key))) {
                    dress_temp += if (dress_temp == "") temp[Integer.parseInt(key)] else "/" + temp[Integer.parseInt(key)]
                }
            }

            if (dress_temp != "") {
                val tvDressDemand = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_dress_demand)
                tvDressDemand.setText(dress_temp)
                val llDressDemand = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_dress_demand)
                llDressDemand.setVisibility(View.VISIBLE)
            }
        }
        // shoes_style
        if (o.getShoesStyle().size > 0) {
            var shoes_style_temp = ""
            var temp: HashMap<Int, String> = HashMap()
            if (bt4.optString(o.getBusinessType()) != "" && bt4.optString(o.getBusinessType()) != "null") {
                var shoes_style_json = JSONObject(bt4.optString(o.getBusinessType()))
                var ws12_json = shoes_style_json.optString("shoes_style")
                if (ws12_json != "" && ws12_json != "null") {
                    var ws12_json_2 = JSONObject(ws12_json)
                    if (ws12_json_2.length() > 0) {
                        for (key in ws12_json_2.keys()) {
                            var ws12_json_3 = JSONObject(ws12_json_2.optString(key))
                            temp.put(Integer.parseInt(key), ws12_json_3.optString("title"))
                        }
                    }
                }
            }
            for (key in o.getShoesStyle().keys) {
                if (temp.containsKey(Integer.parseInt(key))) {
                    shoes_style_temp += if (shoes_style_temp == "") temp[Integer.parseInt(key)] else "/" + temp[Integer.parseInt(key)]
                }
            }

            if (shoes_style_temp != "") {
                val tvShoesStyle = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_shoes_style)
                tvShoesStyle.setText(shoes_style_temp)
                val llShoesStyle = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_shoes_style)
                llShoesStyle.setVisibility(View.VISIBLE)
            }
        }
        // shoes_color
        if (o.getShoesColor().size > 0) {
            var shoes_color_temp = ""
            var temp: HashMap<Int, String> = HashMap()
            if (bt4.optString(o.getBusinessType()) != "" && bt4.optString(o.getBusinessType()) != "null") {
                var shoes_color_json = JSONObject(bt4.optString(o.getBusinessType()))
                var ws13_json = shoes_color_json.optString("shoes_color")
                if (ws13_json != "" && ws13_json != "null") {
                    var ws13_json_2 = JSONObject(ws13_json)
                    if (ws13_json_2.length() > 0) {
                        for (key in ws13_json_2.keys()) {
                            var ws13_json_3 = JSONObject(ws13_json_2.optString(key))
                            temp.put(Integer.parseInt(key), ws13_json_3.optString("title"))
                        }
                    }
                }
            }
            for (key in o.getShoesColor().keys) {
                if (temp.containsKey(Integer.parseInt(key))) {
                    shoes_color_temp += if (shoes_color_temp == "") temp[Integer.parseInt(key)] else "/" + temp[Integer.parseInt(key)]
                }
            }

            if (shoes_color_temp != "") {
                val tvShoesColor = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_shoes_color)
                tvShoesColor.setText(shoes_color_temp)
                val llShoesColor = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_shoes_color)
                llShoesColor.setVisibility(View.VISIBLE)
            }
        }

        // pr
        if (o.getPriceRange().size > 0) {
            var pr_temp = ""
            // Unlike the other sections, there is no ""/"null" guard: "price_range_new" must
            // contain an object for this business type, or JSONObject throws.
            var json2 = JSONObject(JSONObject(json).optString("price_range_new"))
            var json3 = JSONObject(json2.optString(o.getBusinessType()))
            // Price-range keys stay strings and are compared as-is, so "01" and "1" do not match
            // here.
            var temp: HashMap<String, String> = HashMap()
            for (key in json3.keys()) {
                temp.put(key, json3.optString(key))
            }
            for (key in o.getPriceRange().keys) {
                if (temp.containsKey(key)) {
                    pr_temp += if (pr_temp == "") temp[key] else "/" + temp[key]
                }
            }

            if (pr_temp != "") {
                val tvPr = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_pr)
                tvPr.setText(pr_temp)
                val llPr = dialog.findViewById<LinearLayout>(ViewIds.ll_matchmaking_more_info_pr)
                llPr.setVisibility(View.VISIBLE)
            }
            // For this one business type the price-range heading is replaced with a fixed text. It
            // happens only when a price range was selected, and nothing here restores the heading
            // for other types.
            if (o.getBusinessType() == "2004") {
                val tvPrTitle = dialog.findViewById<TextView>(ViewIds.tv_matchmaking_more_info_pr_title)
                tvPrTitle.setText("你期望的桌價預算")
            }
        }

        // The caller receives the parsed model as well as the filled dialog.
        return o
    }
}
