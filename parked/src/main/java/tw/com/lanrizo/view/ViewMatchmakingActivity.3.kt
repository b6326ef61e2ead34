package tw.com.lanrizo.view

import android.app.DatePickerDialog
import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import java.util.Calendar
import java.util.Date
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.ViewListPagerAdapter2
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.scrollview.DefaultViewPager
import tw.com.lanrizo.util.FixedSpeedScroller

/**
 * The activity builds a paged request form from dataJson and demandJson. categoryCode, "2001" by
 * default, selects which pages appear.
 */
class ViewMatchmakingActivity : ActivityAppCompat(), ViewMatchmaking {
    lateinit var presenter: MainTabPresenter
    private lateinit var clickListener: View.OnClickListener
    /**
     * This must hold a JSON object before buildPages runs. The default "" makes the first
     * JSONObject(dataJson) throw.
     */
    private var dataJson: String = ""
    private var dateSelected: String = ""
    private var dateYear: String = ""
    private var dateMonth: String = ""
    private var dateDay: String = ""
    private var categoryCode: String = "2001"
    private var demandJson: JSONObject = JSONObject()

    private lateinit var pagerAdapter: ViewListPagerAdapter2
    /**
     * The row maps are keyed by row key. Price rows go to basicInfoViews, time rows to
     * timelineViews, device rows to bizTabViews, and business style rows to bizExtraViews. Wedding
     * site rows go to shoesViews, wedding style to prViews, ceremony to budgetViews, period to
     * ceremonyViews, table number to mealViews and meal to mealViews2. Shoe style rows go to
     * demandViews and shoe colour rows to colorViews.
     */
    private var basicInfoViews = HashMap<String, View>()
    private var timelineViews = HashMap<String, View>()
    private var bizTabViews = HashMap<String, View>()
    private var bizExtraViews = HashMap<String, View>()
    private var shoesViews = HashMap<String, View>()
    private var prViews = HashMap<String, View>()
    private var budgetViews = HashMap<String, View>()
    private var ceremonyViews = HashMap<String, View>()
    private var mealViews = HashMap<String, View>()
    private var mealViews2 = HashMap<String, View>()
    private var shapeSetViews = HashMap<String, View>()
    private var dressSetViews = HashMap<String, View>()
    private var overallShapeViews = HashMap<String, View>()
    private var dressDemandViews = HashMap<String, View>()
    private var demandViews = HashMap<String, View>()
    private var colorViews = HashMap<String, View>()

    // 建立表單各頁並交給分頁 adapter
    fun buildPages() {
        // 初始化分頁 ViewPager
        pagerAdapter = ViewListPagerAdapter2(this)

        // 填寫表單日期
        var ymdView: View =
                LayoutInflater.from(applicationContext)
                    .inflate(R.layout.item_matchmaking_date_ymd, null, false)
        ymdView.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_date_ymd).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View) {
                        val vYmdView: View = view

                        val cal = Calendar.getInstance()
                        // The three stored strings are the values written by onDateSet below:
                        // year, 1-based month and day. Calendar months are 0-based, so "03"
                        // becomes 2. An empty value falls back to today. A non-numeric value
                        // throws NumberFormatException.
                        val year = if (getSortKey() == "")  cal.get(Calendar.YEAR) else getSortKey().toInt() // 获取年
                        val month = if (getSortValue() == "")  cal.get(Calendar.MONTH) else getSortValue().toInt()-1 // 获取月
                        val day = if (getFilterKey() == "")  cal.get(Calendar.DAY_OF_MONTH) else getFilterKey().toInt() // 获取日

                        val onDateSetListener = object : DatePickerDialog.OnDateSetListener {
                            // 選取後做的事
                            override fun onDateSet(
                                p0: DatePicker?,
                                p1: Int,
                                p2: Int,
                                p3: Int
                            ) {
                                // The picker reports months as 0-based, so p2 = 0 is stored and
                                // shown as "01". The fields are zero-padded, so the filter value
                                // is always eight digits, yyyymmdd with no separators.
                                var yyyy = String.format("%04d",p1)
                                var mm = String.format("%02d", p2+1)
                                var dd = String.format("%02d",p3)

                                var date =  yyyy + "/" + mm + "/" + dd
                                setSortKey(yyyy)
                                setSortValue(mm)
                                setFilterKey(dd)
                                setFilterValue(yyyy + mm + dd)
                                // vYmdView is the clicked TextView itself. findViewById on a view
                                // matches its own id, so this returns the same view.
                                vYmdView.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_date_ymd).setText(date)
                                vYmdView.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_date_ymd).setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.matchmaking_date_ymd, 0)
                            }
                        }

                        //預設時間
                        var dateDialog = DatePickerDialog(ActivityAppCompat.currentActivity() as Context, onDateSetListener, year, month, day)

                        // 設定可選日期從現在起至以後
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            // The minimum is one second before now, so every past day is disabled.
                            // getDatePicker needs API 11, hence the version check.
                            dateDialog.getDatePicker().setMinDate(Date().getTime() - 1000);
                        }

                        dateDialog.show()
                    }
                })

        // This restores the display from the stored date in the same yyyy/mm/dd form and with the
        // same icon that onDateSet uses.
        if (dateSelected!="") {
            val date: String = "$dateYear/$dateMonth/$dateDay"
            ymdView.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_date_ymd).text = date
            ymdView.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_date_ymd).setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.matchmaking_date_ymd, 0)
        }

        //時間地點
        pagerAdapter.addView(ymdView)
        var tlView: View =
            LayoutInflater.from(applicationContext)
                .inflate(R.layout.item_matchmaking_tl, null, false)
        var viewTl = tlView
        // dataJson must already hold a JSON object with "times_loc" and "times_loc_sort" as
        // objects. optString returns "" for a missing key, and JSONObject("") throws
        // JSONException.
        var timeListJson: JSONObject =
            JSONObject(JSONObject(dataJson).optString("times_loc"))
        var timeSortJson: JSONObject =
            JSONObject(JSONObject(dataJson).optString("times_loc_sort"))
        var tmpTimeList2 = HashMap<Int, String>()
        var keyJson2 = timeSortJson.keys()
        while (keyJson2.hasNext()) {
            val key = keyJson2.next()
            // JSONObject.keys() has no fixed order, so keys are parsed to Int and the map is
            // sorted. A non-numeric key throws NumberFormatException. Keys that parse to the same
            // Int, such as "01" and "1", keep only the last one read.
            tmpTimeList2.put(key.toInt(), timeSortJson.optString(key))
        }
        var tmpTimeList = tmpTimeList2.toSortedMap()
        // The third createItemView argument is true on pages wired through the single-choice ids
        // and false on pages wired through the multi-choice ids. Each row has a selected and a
        // not-selected container, and each gets its own listener.
        for (time in tmpTimeList) {
            // In this page the row key is the sort map's value, which is also the lookup key into
            // times_loc. The other pages use the numeric key itself.
            var tlItemView: View =
                createItemView(
                    time.value,
                    timeListJson.optString(time.value),
                    true
                )

            // 有設定的選單
            tlItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_selected)
                .setOnClickListener(TlButtonListener(tlItemView, this, timeListJson, viewTl))

            // 未設定的選單
            tlItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_not_selected)
                .setOnClickListener(TlButtonAltListener(tlItemView, this, timeListJson, viewTl))

            // 存入選單 Map
            timelineViews.put(time.value, tlItemView)
            viewTl.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_tl_list)
                .addView(tlItemView)
        }
        // The time page is always attached second, right after the date page.
        pagerAdapter.addView(viewTl)

        // 填寫表單商業類型
        var dvView: View =
            LayoutInflater.from(applicationContext)
                .inflate(R.layout.item_matchmaking_dv, null, false)
        var viewDv = dvView
        var dvListJson: JSONObject =
            JSONObject(JSONObject(dataJson).optString("business_device"))
        // optString gives "" for a missing category and "null" for a JSON null. Both mean the
        // category has no device list, and then neither the rows nor the device page are built.
        var deviceJson: JSONObject? =
            if (dvListJson!!.optString(categoryCode)
                    .equals("") || dvListJson!!
                    .optString(categoryCode).equals("null")
            ) {
                null
            } else {
                JSONObject(dvListJson!!.optString(categoryCode))
            }
        // A present but empty object is treated the same as a missing one.
        if ((deviceJson) != null && (deviceJson!!.length() > 0)) {
            var tmpDvList: MutableMap<Int, String> = HashMap<Int, String>()
            var keyJson = deviceJson!!.keys()
            while (keyJson.hasNext()) {
                val key = keyJson.next()
                // Each entry must be an object with a "title". optString returns the entry's JSON
                // text, which is parsed again here.
                tmpDvList.put(key.toInt(), JSONObject(deviceJson!!.optString(key)).optString("title"))
            }
            tmpDvList = tmpDvList.toSortedMap()

            for (dv in tmpDvList) {
                var dvItemView: View =
                    createItemView(
                        dv.key.toString(),
                        dv.value.toString(),
                        false
                    )
                // 有設定的選單
                dvItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_multi_selected)
                    .setOnClickListener(DvClickListener(dvItemView, this, viewDv))

                // 未設定的選單
                dvItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_multi_not_selected)
                    .setOnClickListener(DvButtonListener(dvItemView, this, viewDv))

                // 存入選單 Map
                bizTabViews.put(dv.key.toString(), dvItemView)
                viewDv.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_dv_list)
                    .addView(dvItemView)
            }
        }

        // 填寫表單婚禮地點
        var inputTextFlags = HashMap<Int, String>()
        var inputTextHints = HashMap<Int, String>()
        var whereView: View =
            LayoutInflater.from(applicationContext)
                .inflate(R.layout.item_matchmaking_wedding_site, null, false)
        var viewWhere = whereView
        var tmpWhereList: MutableMap<Int, String> = HashMap<Int, String>()
        // demandJson is keyed by category code. Each value is an object holding the per-page
        // sections. With no entry for categoryCode, every demand section below is empty and its
        // page is skipped.
        var whereListJson = if ((demandJson!!.optString(categoryCode)
                .equals("") || demandJson!!.optString(
                categoryCode
            ).equals("null"))
        ) { "" } else {
            JSONObject(demandJson!!.optString(categoryCode)).optString("wedding_site")
        }
        var whereJson: JSONObject? =
            if ((whereListJson.equals("") || whereListJson.equals("null"))
            ) {
                null
            } else {
                JSONObject(whereListJson)
            }

        // If this section is missing or empty, the rows and the keyboard handler are skipped. The
        // page is then not attached for any category.
        if ((whereJson) != null && (whereJson!!.length() > 0)) {
            var keyJson = whereJson!!.keys()
            while (keyJson.hasNext()) {
                val key = keyJson.next()
                // Title, input flag and hint are stored under the same Int key. The hint and flag
                // maps are passed to the row listeners, so they must cover every row.
                tmpWhereList.put(key.toInt(), JSONObject(whereJson!!.optString(key)).optString("title"))
                inputTextFlags.put(
                    key.toInt(),
                    JSONObject(whereJson!!.optString(key)).optString("is_input_text")
                )
                inputTextHints.put(
                    key.toInt(),
                    JSONObject(whereJson!!.optString(key)).optString("input_text_hint")
                )
            }
            tmpWhereList = tmpWhereList.toSortedMap()

            for (w in tmpWhereList) {
                var whereItemView: View =
                    createItemView(
                        w.key.toString(),
                        w.value.toString(),
                        true
                    )

                // 有設定的選單
                var etView: EditText = whereItemView.findViewById(ResourceIds.ViewIds.et_matchmaking_where_other)
                whereItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_other).visibility =
                    View.GONE
                // The free-text box is shown only when is_input_text is exactly "1". Any other
                // value, including "", keeps it hidden.
                if ((inputTextFlags.get(w.key)).equals("1")) {
                    whereItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_other).visibility =
                        View.VISIBLE

                    // 對變數做一些配置
                    etView.addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(
                            charSequence: CharSequence?,
                            i: Int,
                            i1: Int,
                            i2: Int
                        ) {
                        }

                        override fun onTextChanged(
                            charSequence: CharSequence?,
                            i: Int,
                            i1: Int,
                            i2: Int
                        ) {
                            // Every keystroke replaces the stored wedding site name with the box's
                            // full text. All rows that have a box write to the same value, so the
                            // last edited box wins.
                            setWeddingSiteName(charSequence.toString())
                        }

                        override fun afterTextChanged(editable: Editable?) {}
                    })

                    // optString gives "" when input_text_hint is absent, which leaves the box
                    // without a hint.
                    etView.setHint(inputTextHints.get(w.key))
                }
                whereItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_selected)
                    .setOnClickListener(
                        WeddingSiteListener(
                            whereItemView,
                            this,
                            inputTextFlags,
                            inputTextHints,
                            viewWhere
                        )
                    )

                // 未設定的選單
                whereItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_not_selected)
                    .setOnClickListener(
                        WeddingSiteAltListener(
                            whereItemView,
                            this,
                            inputTextFlags,
                            inputTextHints,
                            viewWhere
                        )
                    )

                // 存入選單 Map
                shoesViews.put(w.key.toString(), whereItemView)
                viewWhere.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_wedding_site_list)
                    .addView(whereItemView)
            }

            // 有填寫表單後，點擊其他區域隱藏鍵盤
            viewWhere.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    hideKeyboard()
                }
            })
        }

        // 婚禮風格
        var styleView: View =
            LayoutInflater.from(applicationContext)
                .inflate(R.layout.item_matchmaking_wedding_style, null, false)
        var viewStyle = styleView
        var tmpStylesList: MutableMap<Int, String> = HashMap<Int, String>()
        var styleListJson = if ((demandJson!!.optString(categoryCode)
                .equals("") || demandJson!!.optString(
                categoryCode
            ).equals("null"))
        ) { "" } else {
            JSONObject(demandJson!!.optString(categoryCode)).optString("wedding_style")
        }

        var styleJson: JSONObject? =
            if ((styleListJson.equals("") || styleListJson.equals("null"))
            ) {
                null
            } else {
                JSONObject(styleListJson)
            }
        if ((styleJson) != null && (styleJson!!.length() > 0)) {
            var keyJson = styleJson!!.keys()
            while (keyJson.hasNext()) {
                val key = keyJson.next()
                tmpStylesList.put(key.toInt(), JSONObject(styleJson!!.optString(key)).optString("title"))
            }
            tmpStylesList = tmpStylesList.toSortedMap()

            for (s in tmpStylesList) {
                var styleItemView: View =
                    createItemView(
                        s.key.toString(),
                        s.value.toString(),
                        true
                    )

                // 有設定的選單
                styleItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_selected)
                    .setOnClickListener(WeddingStyleListener(styleItemView, this, viewStyle))

                // 未設定的選單
                styleItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_not_selected)
                    .setOnClickListener(WeddingStyleAltListener(styleItemView, this, viewStyle))

                // 存入選單 Map
                prViews.put(s.key.toString(), styleItemView)
                viewStyle.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_wedding_style_list)
                    .addView(styleItemView)
            }
        }

        // 婚禮形式
        var ceremonyView: View =
            LayoutInflater.from(applicationContext)
                .inflate(R.layout.item_matchmaking_wedding_ceremony, null, false)
        var viewCeremony = ceremonyView
        var tmpCeremonyList: MutableMap<Int, String> = HashMap<Int, String>()
        var ceremonyListJson = if ((demandJson!!.optString(categoryCode)
                .equals("") || demandJson!!.optString(
                categoryCode
            ).equals("null"))
        ) { "" } else {
            JSONObject(demandJson!!.optString(categoryCode)).optString("wedding_ceremony")
        }

        var ceremonyJson: JSONObject? =
            if ((ceremonyListJson.equals("") || ceremonyListJson.equals("null"))
            ) {
                null
            } else {
                JSONObject(ceremonyListJson)
            }
        if ((ceremonyJson) != null && (ceremonyJson!!.length() > 0)) {
            var keyJson = ceremonyJson!!.keys()
            while (keyJson.hasNext()) {
                val key = keyJson.next()
                tmpCeremonyList.put(key.toInt(), JSONObject(ceremonyJson!!.optString(key)).optString("title"))
            }
            tmpCeremonyList = tmpCeremonyList.toSortedMap()

            for (cer in tmpCeremonyList) {
                var ceremonyItemView: View =
                    createItemView(
                        cer.key.toString(),
                        cer.value.toString(),
                        false
                    )

                // 有設定的選單
                ceremonyItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_multi_selected)
                    .setOnClickListener(WeddingCeremonyListener(ceremonyItemView, this, viewCeremony))

                // 未設定的選單
                ceremonyItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_multi_not_selected)
                    .setOnClickListener(WeddingCeremonyAltListener(ceremonyItemView, this, viewCeremony))

                // 存入選單 Map
                budgetViews.put(cer.key.toString(), ceremonyItemView)
                viewCeremony.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_wedding_ceremony_list)
                    .addView(ceremonyItemView)
            }
        }

        // 舉辦時段
        var periodView: View =
            LayoutInflater.from(applicationContext)
                .inflate(R.layout.item_matchmaking_wedding_period, null, false)
        var viewPeriod = periodView
        var tmpPeriodList: MutableMap<Int, String> = HashMap<Int, String>()
        var periodListJson = if ((demandJson!!.optString(categoryCode)
                .equals("") || demandJson!!.optString(
                categoryCode
            ).equals("null"))
        ) { "" } else {
            JSONObject(demandJson!!.optString(categoryCode)).optString("wedding_period")
        }

        var periodJson: JSONObject? =
            if ((periodListJson.equals("") || periodListJson.equals("null"))
            ) {
                null
            } else {
                JSONObject(periodListJson)
            }
        if ((periodJson) != null && (periodJson!!.length() > 0)) {
            var keyJson = periodJson!!.keys()
            while (keyJson.hasNext()) {
                val key = keyJson.next()
                tmpPeriodList.put(key.toInt(), JSONObject(periodJson!!.optString(key)).optString("title"))
            }
            tmpPeriodList = tmpPeriodList.toSortedMap()

            for (w in tmpPeriodList) {
                var whereItemView: View =
                    createItemView(
                        w.key.toString(),
                        w.value.toString(),
                        true
                    )

                // 有設定的選單
                whereItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_selected)
                    .setOnClickListener(WeddingPeriodListener(whereItemView, this, viewPeriod))

                // 未設定的選單
                whereItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_not_selected)
                    .setOnClickListener(WeddingPeriodAltListener(whereItemView, this, viewPeriod))

                // 存入選單 Map
                ceremonyViews.put(w.key.toString(), whereItemView)
                viewPeriod.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_wedding_period_list)
                    .addView(whereItemView)
            }
        }

        // 造型組數
        var shapeView: View =
            LayoutInflater.from(applicationContext)
                .inflate(R.layout.item_matchmaking_shape_sets, null, false)
        var viewShape = shapeView
        var tmpShapeList: MutableMap<Int, String> = HashMap<Int, String>()
        var shapeListJson = if ((demandJson!!.optString(categoryCode)
                .equals("") || demandJson!!.optString(
                categoryCode
            ).equals("null"))
        ) { "" } else {
            JSONObject(demandJson!!.optString(categoryCode)).optString("shape_sets")
        }

        var shapeJson: JSONObject? =
            if ((shapeListJson.equals("") || shapeListJson.equals("null"))
            ) {
                null
            } else {
                JSONObject(shapeListJson)
            }
        if ((shapeJson) != null && (shapeJson!!.length() > 0)) {
            var keyJson = shapeJson!!.keys()
            while (keyJson.hasNext()) {
                val key = keyJson.next()
                tmpShapeList.put(key.toInt(), JSONObject(shapeJson!!.optString(key)).optString("title"))
            }
            tmpShapeList = tmpShapeList.toSortedMap()

            for (w in tmpShapeList) {
                var whereItemView: View =
                    createItemView(
                        w.key.toString(),
                        w.value.toString(),
                        true
                    )

                // 有設定的選單
                whereItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_selected)
                    .setOnClickListener(ShapeSetsListener(whereItemView, this, viewShape))

                // 未設定的選單
                whereItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_not_selected)
                    .setOnClickListener(ShapeSetsAltListener(whereItemView, this, viewShape))

                // 存入選單 Map
                shapeSetViews.put(w.key.toString(), whereItemView)
                viewShape.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_shape_sets_list)
                    .addView(whereItemView)
            }
        }

        // 整體造型
        var overallView: View =
            LayoutInflater.from(applicationContext)
                .inflate(R.layout.item_matchmaking_overall_shape, null, false)
        var viewOverall = overallView
        var tmpOverallList: MutableMap<Int, String> = HashMap<Int, String>()
        var overallListJson = if ((demandJson!!.optString(categoryCode)
                .equals("") || demandJson!!.optString(
                categoryCode
            ).equals("null"))
        ) { "" } else {
            JSONObject(demandJson!!.optString(categoryCode)).optString("overall_shape")
        }

        var overallJson: JSONObject? =
            if ((overallListJson.equals("") || overallListJson.equals("null"))
            ) {
                null
            } else {
                JSONObject(overallListJson)
            }
        if ((overallJson) != null && (overallJson!!.length() > 0)) {
            var keyJson = overallJson!!.keys()
            while (keyJson.hasNext()) {
                val key = keyJson.next()
                tmpOverallList.put(key.toInt(), JSONObject(overallJson!!.optString(key)).optString("title"))
            }
            tmpOverallList = tmpOverallList.toSortedMap()

            for (w in tmpOverallList) {
                var whereItemView: View =
                    createItemView(
                        w.key.toString(),
                        w.value.toString(),
                        false
                    )

                // 有設定的選單
                whereItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_multi_selected)
                    .setOnClickListener(OverallShapeListener(whereItemView, this, viewOverall))

                // 未設定的選單
                whereItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_multi_not_selected)
                    .setOnClickListener(OverallShapeAltListener(whereItemView, this, viewOverall))

                // 存入選單 Map
                overallShapeViews.put(w.key.toString(), whereItemView)
                viewOverall.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_overall_shape_list)
                    .addView(whereItemView)
            }
        }

        // 欲邀請賓客人數
        var tableView: View =
            LayoutInflater.from(applicationContext)
                .inflate(R.layout.item_matchmaking_wedding_table_number, null, false)
        var viewTable = tableView
        var tmpTableList: MutableMap<Int, String> = HashMap<Int, String>()
        var tableListJson = if ((demandJson!!.optString(categoryCode)
                .equals("") || demandJson!!.optString(
                categoryCode
            ).equals("null"))
        ) { "" } else {
            JSONObject(demandJson!!.optString(categoryCode)).optString("wedding_table_number")
        }

        var tableJson: JSONObject? =
            if ((tableListJson.equals("") || tableListJson.equals("null"))
            ) {
                null
            } else {
                JSONObject(tableListJson)
            }
        if ((tableJson) != null && (tableJson!!.length() > 0)) {
            var keyJson = tableJson!!.keys()
            while (keyJson.hasNext()) {
                val key = keyJson.next()
                tmpTableList.put(key.toInt(), JSONObject(tableJson!!.optString(key)).optString("title"))
            }
            tmpTableList = tmpTableList.toSortedMap()

            for (w in tmpTableList) {
                var whereItemView: View =
                    createItemView(
                        w.key.toString(),
                        w.value.toString(),
                        true
                    )

                // 有設定的選單
                whereItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_selected)
                    .setOnClickListener(TableNumberListener(whereItemView, this, viewTable))

                // 未設定的選單
                whereItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_not_selected)
                    .setOnClickListener(TableNumberAltListener(whereItemView, this, viewTable))

                // 存入選單 Map
                mealViews.put(w.key.toString(), whereItemView)
                viewTable.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_wedding_table_number_list)
                    .addView(whereItemView)
            }
        }

        // 婚宴型式
        var mealView: View =
            LayoutInflater.from(applicationContext)
                .inflate(R.layout.item_matchmaking_wedding_meal, null, false)
        var viewMeal = mealView
        var tmpMealList: MutableMap<Int, String> = HashMap<Int, String>()
        var mealListJson = if ((demandJson!!.optString(categoryCode)
                .equals("") || demandJson!!.optString(
                categoryCode
            ).equals("null"))
        ) { "" } else {
            JSONObject(demandJson!!.optString(categoryCode)).optString("wedding_meal")
        }

        var mealJson: JSONObject? =
            if ((mealListJson.equals("") || mealListJson.equals("null"))
            ) {
                null
            } else {
                JSONObject(mealListJson)
            }
        if ((mealJson) != null && (mealJson!!.length() > 0)) {
            var keyJson = mealJson!!.keys()
            while (keyJson.hasNext()) {
                val key = keyJson.next()
                tmpMealList.put(key.toInt(), JSONObject(mealJson!!.optString(key)).optString("title"))
            }
            tmpMealList = tmpMealList.toSortedMap()

            for (w in tmpMealList) {
                var whereItemView: View =
                    createItemView(
                        w.key.toString(),
                        w.value.toString(),
                        true
                    )

                // 有設定的選單
                whereItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_selected)
                    .setOnClickListener(WeddingMealClickListener(whereItemView, this, viewMeal))

                // 未設定的選單
                whereItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_not_selected)
                    .setOnClickListener(WeddingMealClickListener2(whereItemView, this, viewMeal))

                // 存入選單 Map
                mealViews2.put(w.key.toString(), whereItemView)
                viewMeal.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_wedding_meal_list)
                    .addView(whereItemView)
            }
        }

        // 婚紗需求
        var dressDemandView: View =
            LayoutInflater.from(applicationContext)
                .inflate(R.layout.item_matchmaking_dress_demand, null, false)
        var viewDressDemand = dressDemandView
        var tmpDressDemandList: MutableMap<Int, String> = HashMap<Int, String>()
        var dressDemandListJson = if ((demandJson!!.optString(categoryCode)
                .equals("") || demandJson!!.optString(
                categoryCode
            ).equals("null"))
        ) { "" } else {
            JSONObject(demandJson!!.optString(categoryCode)).optString("dress_demand")
        }

        var dressDemandJson: JSONObject? =
            if ((dressDemandListJson.equals("") || dressDemandListJson.equals("null"))
            ) {
                null
            } else {
                JSONObject(dressDemandListJson)
            }
        if ((dressDemandJson) != null && (dressDemandJson!!.length() > 0)) {
            var keyJson = dressDemandJson!!.keys()
            while (keyJson.hasNext()) {
                val key = keyJson.next()
                tmpDressDemandList!!.put(
                    key.toInt(),
                    JSONObject(dressDemandJson!!.optString(key)).optString("title")
                )
            }
            tmpDressDemandList = tmpDressDemandList!!.toSortedMap()

            for (w in tmpDressDemandList!!) {
                var whereItemView: View =
                    createItemView(
                        w.key.toString(),
                        w.value.toString(),
                        false
                    )

                // 有設定的選單
                whereItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_multi_selected)
                    .setOnClickListener(
                        DressDemandClickListener(
                            whereItemView,
                            this,
                            viewDressDemand
                        )
                    )

                // 未設定的選單
                whereItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_multi_not_selected)
                    .setOnClickListener(
                        DressDemandClickListener2(
                            whereItemView,
                            this,
                            viewDressDemand
                        )
                    )

                // 存入選單 Map
                dressDemandViews.put(w.key.toString(), whereItemView)
                viewDressDemand.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_dress_demand_list)
                    .addView(whereItemView)
            }
        }

        // 婚紗款式
        var dressSetsView: View =
            LayoutInflater.from(applicationContext)
                .inflate(R.layout.item_matchmaking_dress_sets, null, false)
        var viewDressSets = dressSetsView
        var tmpDressSetsList: MutableMap<Int, String> = HashMap<Int, String>()
        var dressSetsListJson = if ((demandJson!!.optString(categoryCode)
                .equals("") || demandJson!!.optString(
                categoryCode
            ).equals("null"))
        ) { "" } else {
            JSONObject(demandJson!!.optString(categoryCode)).optString("dress_sets")
        }

        var dressSetsJson: JSONObject? =
            if ((dressSetsListJson.equals("") || dressSetsListJson.equals("null"))
            ) {
                null
            } else {
                JSONObject(dressSetsListJson)
            }
        if ((dressSetsJson) != null && (dressSetsJson!!.length() > 0)) {
            var keyJson = dressSetsJson!!.keys()
            while (keyJson.hasNext()) {
                val key = keyJson.next()
                tmpDressSetsList!!.put(
                    key.toInt(),
                    JSONObject(dressSetsJson!!.optString(key)).optString("title")
                )
            }
            tmpDressSetsList = tmpDressSetsList!!.toSortedMap()

            for (w in tmpDressSetsList!!) {
                var whereItemView: View =
                    createItemView(
                        w.key.toString(),
                        w.value.toString(),
                        true
                    )

                // 有設定的選單
                whereItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_selected)
                    .setOnClickListener(DressSetsClickListener(whereItemView, this, viewDressSets))

                // 未設定的選單
                whereItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_single_not_selected)
                    .setOnClickListener(DressSetsClickListener2(whereItemView, this, viewDressSets))

                // 存入選單 Map
                dressSetViews.put(w.key.toString(), whereItemView)
                viewDressSets.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_dress_sets_list)
                    .addView(whereItemView)
            }
        }

        // 鞋子款式
        var styleView2: View =
            LayoutInflater.from(applicationContext)
                .inflate(R.layout.item_matchmaking_shoes_style, null, false)
        var viewStyle2 = styleView2
        var tmpStylesList2: MutableMap<Int, String> = HashMap<Int, String>()
        var styleListJson2 = if ((demandJson!!.optString(categoryCode)
                .equals("") || demandJson!!.optString(
                categoryCode
            ).equals("null"))
        ) { "" } else {
            JSONObject(demandJson!!.optString(categoryCode)).optString("shoes_style")
        }

        var styleJson2: JSONObject? =
            if ((styleListJson2.equals("") || styleListJson2.equals("null"))
            ) {
                null
            } else {
                JSONObject(styleListJson2)
            }
        if ((styleJson2) != null && (styleJson2!!.length() > 0)) {
            var keyJson = styleJson2!!.keys()
            while (keyJson.hasNext()) {
                val key = keyJson.next()
                tmpStylesList2!!.put(key.toInt(), JSONObject(styleJson2!!.optString(key)).optString("title"))
            }
            tmpStylesList2 = tmpStylesList2!!.toSortedMap()

            for (s in tmpStylesList2!!) {
                var styleItemView: View =
                    createItemView(
                        s.key.toString(),
                        s.value.toString(),
                        false
                    )

                // 有設定的選單
                styleItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_multi_selected)
                    .setOnClickListener(ShoesStyleClickListener(styleItemView, this, viewStyle2))

                // 未設定的選單
                styleItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_multi_not_selected)
                    .setOnClickListener(ShoesStyleClickListener2(styleItemView, this, viewStyle2))

                // 存入選單 Map
                demandViews.put(s.key.toString(), styleItemView)
                viewStyle2.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_shoes_style_list)
                    .addView(styleItemView)
            }
        }

        // 鞋子顏色
        var styleView3: View =
            LayoutInflater.from(applicationContext)
                .inflate(R.layout.item_matchmaking_shoes_color, null, false)
        var viewStyle3 = styleView3
        var tmpStylesList3: MutableMap<Int, String> = HashMap<Int, String>()
        var styleListJson3 = if ((demandJson!!.optString(categoryCode)
                .equals("") || demandJson!!.optString(
                categoryCode
            ).equals("null"))
        ) { "" } else {
            JSONObject(demandJson!!.optString(categoryCode)).optString("shoes_color")
        }

        var styleJson3: JSONObject? =
            if ((styleListJson3.equals("") || styleListJson3.equals("null"))
            ) {
                null
            } else {
                JSONObject(styleListJson3)
            }
        if ((styleJson3) != null && (styleJson3!!.length() > 0)) {
            var keyJson = styleJson3!!.keys()
            while (keyJson.hasNext()) {
                val key = keyJson.next()
                tmpStylesList3!!.put(key.toInt(), JSONObject(styleJson3!!.optString(key)).optString("title"))
            }
            tmpStylesList3 = tmpStylesList3!!.toSortedMap()

            for (s in tmpStylesList3!!) {
                var styleItemView: View =
                    createItemView(
                        s.key.toString(),
                        s.value.toString(),
                        false
                    )

                // 有設定的選單
                styleItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_multi_selected)
                    .setOnClickListener(ShoesColorClickListener(styleItemView, this, viewStyle3))

                // 未設定的選單
                styleItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_multi_not_selected)
                    .setOnClickListener(ShoesColorClickListener2(styleItemView, this, viewStyle3))

                // 存入選單 Map
                colorViews.put(s.key.toString(), styleItemView)
                viewStyle3.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_shoes_color_list)
                    .addView(styleItemView)
            }
        }

        // All sections are built above for every category, but only the pages listed for
        // categoryCode are attached, in this order. For each category, only the sections with at
        // least one entry are attached. "2018", "2019" and unlisted codes add no category pages.
        when (categoryCode) {
            "2001" -> {
                // 風格
                var bsView: View =
                    LayoutInflater.from(applicationContext)
                        .inflate(R.layout.item_matchmaking_bs, null, false)
                var viewBs = bsView
                // This runs only for "2001". It requires business_style.works to be present. Its
                // entries are plain title strings rather than objects with "title".
                var bsListJson: JSONObject =
                    JSONObject(JSONObject(dataJson).optString("business_style"))
                var bsJson: JSONObject =
                    JSONObject(bsListJson.optString("works"))
                var tmpBsList: MutableMap<Int, String> = HashMap<Int, String>()
                var keyJsonWork = bsJson.keys()
                while (keyJsonWork.hasNext()) {
                    val keyWork = keyJsonWork.next()
                    tmpBsList.put(keyWork.toInt(), bsJson.optString(keyWork))
                }
                tmpBsList = tmpBsList.toSortedMap()
                for (bs in tmpBsList) {
                    // These rows are inflated directly instead of through createItemView. Each one
                    // starts in the not-selected state.
                    var bsItemView: View =
                        LayoutInflater.from(applicationContext)
                            .inflate(R.layout.item_matchmaking_where_multi, null, false)
                    bsItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_multi_selected)
                        .visibility = View.GONE
                    bsItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_multi_not_selected).visibility =
                        View.VISIBLE
                    // Both labels get the title, so the text is right whichever container is
                    // visible. The key TextView keeps the numeric key on the row.
                    bsItemView.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_where_multi_is_select).text =
                        bs.value.toString()
                    bsItemView.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_where_multi_not_select).text =
                        bs.value.toString()
                    bsItemView.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_where_multi_key).text =
                        bs.key.toString()

                    // 有設定的選單
                    bsItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_multi_selected)
                        .setOnClickListener(BsClickListener(bsItemView, this, viewBs))

                    // 未設定的選單
                    bsItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_multi_not_selected)
                        .setOnClickListener(BsButtonListener(bsItemView, this, viewBs))

                    // 存入選單 Map
                    bizExtraViews.put(bs.key.toString(), bsItemView)
                    viewBs.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_bs_list)
                        .addView(bsItemView)
                }
                pagerAdapter.addView(viewBs)
            }
            "2002" -> {
                // "2002" and "2015" attach the same four pages. "2003" adds shape sets and overall
                // shape after them.
                if (whereJson != null && whereJson.length() > 0) {
                    pagerAdapter.addView(viewWhere)
                }
                if (styleJson != null && styleJson.length() > 0) {
                    pagerAdapter.addView(viewStyle)
                }
                if (ceremonyJson != null && ceremonyJson.length() > 0) {
                    pagerAdapter.addView(viewCeremony)
                }
                if (periodJson != null && periodJson.length() > 0) {
                    pagerAdapter.addView(viewPeriod)
                }
            }
            "2003" -> {
                if (whereJson != null && whereJson.length() > 0) {
                    pagerAdapter.addView(viewWhere)
                }
                if (styleJson != null && styleJson.length() > 0) {
                    pagerAdapter.addView(viewStyle)
                }
                if (ceremonyJson != null && ceremonyJson.length() > 0) {
                    pagerAdapter.addView(viewCeremony)
                }
                if (periodJson != null && periodJson.length() > 0) {
                    pagerAdapter.addView(viewPeriod)
                }
                if (shapeJson != null && shapeJson.length() > 0) {
                    pagerAdapter.addView(viewShape)
                }
                if (overallJson != null && overallJson.length() > 0) {
                    pagerAdapter.addView(viewOverall)
                }
            }
            "2004" -> {
                if (styleJson != null && styleJson.length() > 0) {
                    pagerAdapter.addView(viewStyle)
                }
                if (periodJson != null && periodJson.length() > 0) {
                    pagerAdapter.addView(viewPeriod)
                }
                // "2004" shows table count and meal after style and period.
                if (tableJson != null && tableJson.length() > 0) {
                    pagerAdapter.addView(viewTable)
                }
                if (mealJson != null && mealJson.length() > 0) {
                    pagerAdapter.addView(viewMeal)
                }
            }
            "2013" -> {
                if (styleJson != null && styleJson.length() > 0) {
                    pagerAdapter.addView(viewStyle)
                }
                if (periodJson != null && periodJson.length() > 0) {
                    pagerAdapter.addView(viewPeriod)
                }
                // "2013" shows dress demand before dress style, after style and period.
                if (dressDemandJson != null && dressDemandJson.length() > 0) {
                    pagerAdapter.addView(viewDressDemand)
                }
                if (dressSetsJson != null && dressSetsJson.length() > 0) {
                    pagerAdapter.addView(viewDressSets)
                }
            }
            "2014" -> {
                if (whereJson != null && whereJson.length() > 0) {
                    pagerAdapter.addView(viewWhere)
                }
                if (styleJson != null && styleJson.length() > 0) {
                    pagerAdapter.addView(viewStyle)
                }
                if (periodJson != null && periodJson.length() > 0) {
                    pagerAdapter.addView(viewPeriod)
                }
            }
            "2015" -> {
                if (whereJson != null && whereJson.length() > 0) {
                    pagerAdapter.addView(viewWhere)
                }
                if (styleJson != null && styleJson.length() > 0) {
                    pagerAdapter.addView(viewStyle)
                }
                if (ceremonyJson != null && ceremonyJson.length() > 0) {
                    pagerAdapter.addView(viewCeremony)
                }
                if (periodJson != null && periodJson.length() > 0) {
                    pagerAdapter.addView(viewPeriod)
                }
            }
            "2017" -> {
                // "2017" shows only the two shoe pages, style before colour.
                if (styleJson2 != null && styleJson2.length() > 0) {
                    pagerAdapter.addView(viewStyle2)
                }
                if (styleJson3 != null && styleJson3.length() > 0) {
                    pagerAdapter.addView(viewStyle3)
                }
            }
            "2018" -> {

            }
            "2019" -> {

            }
        }
        // The device page is attached after the category pages and before the price page.
        if (deviceJson != null && deviceJson.length() > 0) {
            pagerAdapter.addView(viewDv)
        }

        // 票選金額
        var prView: View =
            LayoutInflater.from(applicationContext)
                .inflate(R.layout.item_matchmaking_pr, null, false)
        var viewPr = prView
        var prListJson: JSONObject =
            JSONObject(JSONObject(dataJson).optString("price_range_new"))
        // price_range_new must hold an object for every categoryCode, "2099" included. The parse
        // runs before the "2099" check, so a missing entry throws JSONException even though that
        // page is never shown.
        var priceJson = JSONObject(prListJson.optString(categoryCode))
        var tmpPrList = HashMap<String, String>()

        // 依序載入 JSON 選項
        var keyJson = priceJson.keys()
        while (keyJson.hasNext()) {
            val key = keyJson.next()
            tmpPrList.put(key, priceJson.optString(key))
        }

        // 將 Map 放進選項內
        for (pr in tmpPrList.toSortedMap()) {
            var prItemView: View =
                createItemView(pr.key, pr.value.toString(), false)

            // 有設定的選單
            prItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_multi_selected)
                .setOnClickListener(PrButtonListener(prItemView, this, viewPr))

            // 未設定的選單
            prItemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_where_multi_not_selected)
                .setOnClickListener(PrButtonAltListener(prItemView, this, viewPr))

            // 存入選單 Map
            basicInfoViews.put(pr.key, prItemView)
            viewPr.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_matchmaking_pr_list)
                .addView(prItemView)
        }

        if (categoryCode.equals("2004")) {
            var title = viewPr.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_pr_title)
            // This title is fixed text, and it applies only to "2004".
            title.setText("你期望的桌價預算？")
        }

        // 票選金額版本
        if (!categoryCode.equals("2099")) {
            pagerAdapter.addView(viewPr)
        }

        // 商家注意事項版本
        var descriView: View =
            LayoutInflater.from(applicationContext)
                .inflate(R.layout.item_matchmaking_descri, null, false)
        var viewDescri = descriView

        // 對變數做一些配置
        viewDescri.findViewById<EditText>(ResourceIds.ViewIds.et_matchmaking_descri).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
                // The description is replaced with the full text on every keystroke.
                setDescription(charSequence.toString())
            }

            override fun afterTextChanged(editable: Editable?) {}
        })

        // 自動回覆已報價店家功能
        var tips: String = "若三天內未回覆已報價店家，系統將自動為你回應，回應內容參考。"
        var spanTxt = SpannableString(tips)
        // The span covers exactly the six-character phrase. If tips is changed so the phrase is
        // gone, indexOf returns -1 and setSpan throws.
        var startIx = tips.indexOf("回應內容參考", 0, true)
        spanTxt.setSpan(
            AutoReplyTipsSpan(viewDescri),
            startIx,
            startIx + "回應內容參考".length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        viewDescri.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_auto_reply_descri)
            .setText(spanTxt)
        // Without LinkMovementMethod the TextView does not pass taps to the span.
        viewDescri.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_auto_reply_descri)
            .setMovementMethod(LinkMovementMethod.getInstance())

        // The auto-reply checkbox state is the page-ready flag. Each tap flips the flag and swaps
        // the icon to match. The title and the icon both call this.
        val onAutoReplyClickListener =
            object : Function0<Unit> {
                override fun invoke() {
                    // The first tap checks the box only if the flag starts false.
                    if (getPageReady()) {
                        viewDescri.findViewById<ImageView>(ResourceIds.ViewIds.iv_matchmaking_auto_reply)
                            .setImageResource(R.drawable.icon_matchmaking_auto_reply_check_none)
                        setPageReady(false)
                    } else {
                        viewDescri.findViewById<ImageView>(ResourceIds.ViewIds.iv_matchmaking_auto_reply)
                            .setImageResource(R.drawable.icon_matchmaking_auto_reply_check_actived)
                        setPageReady(true)
                    }
                }
            }

        viewDescri.findViewById<TextView>(ResourceIds.ViewIds.tv_matchmaking_auto_reply_title).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onAutoReplyClickListener.invoke()
            }
        })
        viewDescri.findViewById<ImageView>(ResourceIds.ViewIds.iv_matchmaking_auto_reply).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onAutoReplyClickListener.invoke()
            }
        })

        // 若點擊非 Keyboard 範圍，隱藏鍵盤
        viewDescri.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                hideKeyboard()
            }
        })
        // The description page is always attached last. Page order equals addView order: date,
        // time, category pages, device, price, description.
        pagerAdapter.addView(viewDescri)

        // 分頁
        val pager = findChildView(ResourceIds.ViewIds.vpager_matchmaking_page) as DefaultViewPager
        pager.adapter = pagerAdapter

        // 分頁速度
        val mScroller =
            ViewPager::class.java.getDeclaredField("mScroller") //mScroller is field name in ViewPager class
        mScroller.isAccessible = true
        val scroller = FixedSpeedScroller(
            (findChildView(ResourceIds.ViewIds.vpager_matchmaking_page) as DefaultViewPager).context
        )
        // Every page change, whether swiped or set in code, animates over 800 ms.
        scroller.setDuration(800)
        // The field is declared on ViewPager, so it can be set on the DefaultViewPager instance.
        // The total-count label set afterwards shows the adapter's page count plus one.
        mScroller.set(findChildView(ResourceIds.ViewIds.vpager_matchmaking_page) as DefaultViewPager, scroller)
        (findChildView(ResourceIds.ViewIds.tv_matchmaking_info_total_count) as TextView).setText((pagerAdapter.count + 1).toString())
    }

}
