/*
 * Shows a table-count filter screen. It reads the current search filters from the launching
 * intent, lists table-count options built from a stored JSON setting, and lets the user pick one.
 * Each pick updates tcCode and asks the presenter for a matching count, which is written onto the
 * search button; the query bundle carries only values that differ from their defaults. Tapping
 * that button returns all filters to the caller under RequestCodes.whereResult() and finishes,
 * while the close control and the back key return RESULT_CANCELED. onCreate must fill the fields
 * from the extras before updateSearchButton and the option list read them.
 */
package tw.com.lanrizo.view

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.RequestCodes
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.PresenterBusinessWhereTcImpl
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.EventTracker

class ViewBusinessWhereTcActivity : ActivityAppCompat(), ViewBusinessWhereTc
{
    // Layout applied by setContentLayout, both at construction and again on every onResume.
    private var layoutRes = R.layout.act_business_where_tc
    // Filter state with public getters and private setters. Each default stays when the launching
    // intent lacks the matching key, and the same keys are used to read the extras, build the
    // count query and return the result.
    var searchType = "works"
        private set
    var categoryCode = "2001"
        private set
    var typeLevel = "all"
        private set
    var subLevel = ""
        private set
    var tsCode = ""
        private set
    var tcCode = "all"
        private set
    var prCode = "all"
        private set
    var obop = "00"
        private set
    // Only read from the extras and sent with the count query as kwds; the returned result never
    // carries it.
    private var keywords = ""
    // These four ints go into the count query and the result only when searchType is studio.
    var otherNot = 1
        private set
    var wc = 0
        private set
    var sc = 0
        private set
    var vc = 0
        private set
    // These bundles are forwarded under their w_*_arr keys only when non-empty, so to the receiver
    // an empty bundle looks the same as an absent key.
    var bsArray = Bundle()
        private set
    var dvArray = Bundle()
        private set
    var cpArray = Bundle()
        private set
    var stArray = Bundle()
        private set
    var puArray = Bundle()
        private set
    var pnArray = Bundle()
        private set

    // Option rows keyed by their table-count code, with the 0 entry stored as all;
    // item_button_click walks this map to switch every other row to its unselected button.
    private var itemViews: HashMap<String, View> = HashMap()

    // Runs at construction, before onCreate.
    init
    {
        setContentLayout()
    }

    lateinit var presenter: MainTabPresenter

    // Confirms the filters. Whatever the category code, the result carries the same string keys,
    // the non-empty bundles and, for studio searches, the four ints. setResult comes before finish
    // so the caller receives these extras.
    private val tcItemClickListener = View.OnClickListener{
        if (categoryCode == "2001"
            || categoryCode == "2002"
            || categoryCode == "2003"
            || categoryCode == "2018")
        {
            val item = Intent()
            val b = Bundle()
            b.putString("w_bt", categoryCode)
            b.putString("w_tl", typeLevel)
            b.putString("w_ts", tsCode)
            b.putString("w_sl", subLevel)
            b.putString("w_tc", tcCode)
            b.putString("w_pr", prCode)
            b.putString("obop", obop)
            b.putString("searchType", searchType)
            if (!bsArray.isEmpty)
            {
                b.putBundle("w_bs_arr", bsArray)
            }
            if (!dvArray.isEmpty)
            {
                b.putBundle("w_dv_arr", dvArray)
            }
            if (!cpArray.isEmpty)
            {
                b.putBundle("w_cp_arr", cpArray)
            }
            if (!stArray.isEmpty)
            {
                b.putBundle("w_st_arr", stArray)
            }
            if (!puArray.isEmpty)
            {
                b.putBundle("w_pu_arr", puArray)
            }
            if (!pnArray.isEmpty)
            {
                b.putBundle("w_pn_arr", pnArray)
            }

            if (searchType == "studio")
            {
                b.putInt("is_other_not", otherNot)
                b.putInt("is_wc", wc)
                b.putInt("is_sc", sc)
                b.putInt("is_vc", vc)
            }
            item.putExtras(b)
            setResult(RequestCodes.whereResult(), item)
            finish()

            // finish() only schedules the close, so this tracking call still runs.
            EventTracker.track(Routes.closeTransition())
        }
        else
        {
            val item = Intent()
            val b = Bundle()

            b.putString("w_bt", categoryCode)
            b.putString("w_tl", typeLevel)
            b.putString("w_tc", tcCode)
            b.putString("w_ts", tsCode)
            b.putString("w_sl", subLevel)
            b.putString("w_pr", prCode)
            b.putString("obop", obop)
            b.putString("searchType", searchType)
            if (!bsArray.isEmpty)
            {
                b.putBundle("w_bs_arr", bsArray)
            }
            if (!dvArray.isEmpty)
            {
                b.putBundle("w_dv_arr", dvArray)
            }
            if (!cpArray.isEmpty)
            {
                b.putBundle("w_cp_arr", cpArray)
            }
            if (!stArray.isEmpty)
            {
                b.putBundle("w_st_arr", stArray)
            }
            if (!puArray.isEmpty)
            {
                b.putBundle("w_pu_arr", puArray)
            }
            if (!pnArray.isEmpty)
            {
                b.putBundle("w_pn_arr", pnArray)
            }
            if (searchType == "studio")
            {
                b.putInt("is_other_not", otherNot)
                b.putInt("is_wc", wc)
                b.putInt("is_sc", sc)
                b.putInt("is_vc", vc)
            }

            item.putExtras(b)
            setResult(RequestCodes.whereResult(), item)
            finish()

            EventTracker.track(Routes.closeTransition())
        }
    }

    // Closing discards any pick: the caller gets RESULT_CANCELED with empty extras.
    private val closeWhereListener = View.OnClickListener{
        setResult(RESULT_CANCELED, Intent())
        closeWithTransition(Routes.closeTransition())
    }

    // Builds a query holding only non-default filters and shows the presenter's count on the
    // search button. Example: with typeLevel all, tcCode 4 and prCode all, the query gets w_bt and
    // w_tc but no w_tl or w_pr. The button text is set inside the callback passed to the
    // presenter, which supplies the count as it.
    fun updateSearchButton()
    {
        val b = Bundle()
        b.putString("w_bt", categoryCode)
        if (typeLevel != "all")
        {
            // typeLevel is sent only for categories absent from productCategories().
            if ((ActivityAppCompat.currentActivity() as ActivityAppCompat).productCategories().containsKey(categoryCode) == false)
            {
                b.putString("w_tl", typeLevel)
            }
        }
        if (subLevel != "")
        {
            b.putString("w_sl", subLevel)
        }
        if (tsCode != "")
        {
            b.putString("w_ts", tsCode)
        }
        if (tcCode != "all")
        {
            b.putString("w_tc", tcCode)
        }
        if (prCode != "all")
        {
            b.putString("w_pr", prCode)
        }
        if (!bsArray.isEmpty)
        {
            b.putBundle("w_bs_arr", bsArray)
        }
        if (!dvArray.isEmpty)
        {
            b.putBundle("w_dv_arr", dvArray)
        }
        if (!cpArray.isEmpty)
        {
            b.putBundle("w_cp_arr", cpArray)
        }
        if (!stArray.isEmpty)
        {
            b.putBundle("w_st_arr", stArray)
        }
        if (!puArray.isEmpty)
        {
            b.putBundle("w_pu_arr", puArray)
        }
        if (!pnArray.isEmpty)
        {
            b.putBundle("w_pn_arr", pnArray)
        }
        if (searchType == "studio")
        {
            b.putInt("is_other_not", otherNot)
            b.putInt("is_wc", wc)
            b.putInt("is_sc", sc)
            b.putInt("is_vc", vc)
        }
        if (keywords != "")
        {
            b.putString("kwds", keywords)
        }

        // With category all, no count is requested and the button shows only the search label. A
        // searchType other than service, works or studio leaves the button text unchanged.
        when (categoryCode)
        {
            "all" ->
            {
                findViewById<Button>(R.id.tc_item_count).setText("立即搜尋")
            }
            else ->
            {
                when (searchType)
                {
                    "service" ->
                    {
                        (presenter as PresenterBusinessWhereTcImpl).deleteTc(
                            b
                        ){
                            // Service counts use one unit word for categories in
                            // productCategories() and another for all other categories.
                            if ((ActivityAppCompat.currentActivity() as ActivityAppCompat).productCategories().containsKey(categoryCode))
                            {
                                findViewById<Button>(R.id.tc_item_count).setText("立即搜尋" + it + "筆商品")
                            }
                            else
                            {
                                findViewById<Button>(R.id.tc_item_count).setText("立即搜尋" + it + "筆方案")
                            }
                        }
                    }
                    "works" ->
                    {
                        // Category 200202 is counted through updateTc; every other works category
                        // goes through queryTc.
                        if (categoryCode == "200202")
                        {
                            (presenter as PresenterBusinessWhereTcImpl).updateTc(
                                b
                            ){
                                findViewById<Button>(R.id.tc_item_count).setText("立即搜尋" + it + "則影片")
                            }
                        }
                        else
                        {
                            (presenter as PresenterBusinessWhereTcImpl).queryTc(
                                b
                            ){
                                findViewById<Button>(R.id.tc_item_count).setText("立即搜尋" + it + "本作品")
                            }
                        }
                    }
                    "studio" ->
                    {
                        (presenter as PresenterBusinessWhereTcImpl).insertTc(
                            b
                        ){
                            findViewById<Button>(R.id.tc_item_count).setText("立即搜尋" + it + "間店家")
                        }
                    }
                }
            }
        }
    }

    fun setContentLayout()
    {
        ActivityAppCompat.setActivityWithLayout(this, layoutRes)
    }

    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // The presenter receives the raw extras before the fields below are filled.
        presenter = PresenterBusinessWhereTcImpl(this)
        presenter.setExtras(this.intent.extras)

        // Each key is optional, but a string or bundle key that is present must not map to null,
        // or the !! throws; a missing int key simply keeps the field default.
        if (this.intent.extras != null)
        {
            if (intent.extras!!.containsKey("w_bt"))
            {
                categoryCode = intent.extras!!.getString("w_bt")!!
            }
            if (intent.extras!!.containsKey("w_sl"))
            {
                subLevel = intent.extras!!.getString("w_sl")!!
            }
            if (intent.extras!!.containsKey("w_tl"))
            {
                typeLevel = intent.extras!!.getString("w_tl")!!
            }
            if (intent.extras!!.containsKey("w_tc"))
            {
                tcCode = intent.extras!!.getString("w_tc")!!
            }
            if (intent.extras!!.containsKey("w_ts"))
            {
                tsCode = intent.extras!!.getString("w_ts")!!
            }
            if (intent.extras!!.containsKey("w_pr"))
            {
                prCode = intent.extras!!.getString("w_pr")!!
            }
            if (intent.extras!!.containsKey("obop"))
            {
                obop = intent.extras!!.getString("obop")!!
            }
            if (intent.extras!!.containsKey("kwds"))
            {
                keywords = intent.extras!!.getString("kwds")!!
            }
            if (intent.extras!!.containsKey("searchType"))
            {
                searchType = intent.extras!!.getString("searchType")!!
            }
            if (intent.extras!!.containsKey("w_bs_arr"))
            {
                bsArray = intent.extras!!.getBundle("w_bs_arr")!!
            }
            if (intent.extras!!.containsKey("w_dv_arr"))
            {
                dvArray = intent.extras!!.getBundle("w_dv_arr")!!
            }
            if (intent.extras!!.containsKey("w_cp_arr"))
            {
                cpArray = intent.extras!!.getBundle("w_cp_arr")!!
            }
            if (intent.extras!!.containsKey("w_st_arr"))
            {
                stArray = intent.extras!!.getBundle("w_st_arr")!!
            }
            if (intent.extras!!.containsKey("w_pu_arr"))
            {
                puArray = intent.extras!!.getBundle("w_pu_arr")!!
            }
            if (intent.extras!!.containsKey("w_pn_arr"))
            {
                pnArray = intent.extras!!.getBundle("w_pn_arr")!!
            }

            if (intent.extras!!.containsKey("is_other_not"))
            {
                otherNot = intent.extras!!.getInt("is_other_not")
            }
            if (intent.extras!!.containsKey("is_wc"))
            {
                wc = intent.extras!!.getInt("is_wc")
            }
            if (intent.extras!!.containsKey("is_sc"))
            {
                sc = intent.extras!!.getInt("is_sc")
            }
            if (intent.extras!!.containsKey("is_vc"))
            {
                vc = intent.extras!!.getInt("is_vc")
            }
        }

        categoryCode = categoryCode ?: "2001"
        typeLevel = typeLevel ?: "all"
        tcCode = tcCode ?: "all"
        prCode = prCode ?: "all"
        obop = obop ?: "00"

        // Needs the fields above already filled, because the first count query is built from them.
        updateSearchButton()

        //全螢幕版面、黑色狀態列
        ActivityGate.runOnApi21OrElse({
            // Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the
            // window paint statusBarColor. fitsSystemWindows then pads ll_main so its content
            // stays below the bar under the fullscreen layout flag.
            this.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            this.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            this.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            this.window.statusBarColor = Color.BLACK
            findViewById<LinearLayout>(R.id.ll_main).fitsSystemWindows = true
        }
        )

        // The header is shared with other filter screens, so its title is set here.
        findViewById<View>(R.id.il_head_main).findViewById<TextView>(R.id.tv_head_where_title).text = "桌數篩選"
        val subKey = "inc"
        val preference = PreferenceStore
        // The setting must be a JSON object whose tablecount_range is itself a JSON object string.
        // If tablecount_range is missing, optString gives an empty string, JSONObject throws on
        // it, and onCreate stops.
        val a_setstring: String = preference.getString("setting", subKey)
        val a_setjsonvalue = JSONObject(a_setstring)
        var whereTableCount = JSONObject(a_setjsonvalue.optString("tablecount_range"))

        val hash = HashMap<String, String>()
        whereTableCount.keys().forEachRemaining { hash.put(it, whereTableCount.optString(it)) }
        // Adds the no-preference option under key 0; if the stored setting also has a key 0, this
        // entry replaces it.
        hash.put("0", "不拘")
        // Keys sort as strings, not numbers. For example, keys 2, 10 and 0 are laid out in the
        // order 0, 10, 2.
        hash.toSortedMap().forEach {
            // This local shadows the field; the selection check below uses this.tcCode to read the
            // current filter.
            var tcCode = it.key
            val tcName = it.value.toString()
            if (tcCode == "0")
            {
                // Renamed so this option matches the field default all and is returned as all.
                tcCode = "all"
            }
            //動態產生桌數選項
            val li = LayoutInflater.from(applicationContext)  //載入layout設定檔
            val itemView = li.inflate(R.layout.item_where, null, false)  //取得項目的layout
            itemView.findViewById<TextView>(R.id.tv_where_val).text = tcCode //桌數代碼
            // Both buttons start hidden and carry the same label. Exactly one is shown below, and
            // the visible one marks whether the row is selected.
            itemView.findViewById<Button>(R.id.where_selected).visibility = View.GONE
            itemView.findViewById<Button>(R.id.where_not_selected).visibility = View.GONE

            itemView.findViewById<Button>(R.id.where_selected).text = tcName
            itemView.findViewById<Button>(R.id.where_not_selected).text = tcName

            if (this.tcCode == tcCode) //是否為選中的桌數代碼 便於第一次render
            {
                itemView.findViewById<Button>(R.id.where_selected).visibility = View.VISIBLE
            }
            else
            {
                itemView.findViewById<Button>(R.id.where_not_selected).visibility = View.VISIBLE
            }
            itemView.findViewById<Button>(R.id.where_selected).setOnClickListener{
                item_button_click(itemView)
            }
            itemView.findViewById<Button>(R.id.where_not_selected).setOnClickListener{
                item_button_click(itemView)
            }

            // Stored under the renamed code, so the map keys match the values held in each row's
            // hidden TextView.
            itemViews[tcCode] = itemView
            findViewById<LinearLayout>(R.id.ll_tc_list).addView(itemView)
        }
    }

    // Acts only when the tapped row shows its unselected button. Tapping the selected row neither
    // deselects it nor re-queries the count.
    fun item_button_click(v: View)
    {
        if (v.findViewById<Button>(R.id.where_not_selected).visibility == View.VISIBLE)
        {
            v.findViewById<Button>(R.id.where_selected).visibility = View.VISIBLE
            v.findViewById<Button>(R.id.where_not_selected).visibility = View.GONE
            // The hidden TextView holds the code, which is all for the no-preference row.
            tcCode = v.findViewById<TextView>(R.id.tv_where_val).text.toString()

            // Every other row is reset, so only the tapped row shows as selected.
            for (key in itemViews.keys)
            {
                if (key != v.findViewById<TextView>(R.id.tv_where_val).text.toString())
                {
                    itemViews[key]!!.findViewById<Button>(R.id.where_selected).visibility = View.GONE
                    itemViews[key]!!.findViewById<Button>(R.id.where_not_selected).visibility = View.VISIBLE
                }
            }
            // Re-queries the count with the new tcCode.
            updateSearchButton()
        }
    }

    override fun onDestroy()
    {
        // presenter is lateinit and assigned in onCreate, so it must be set before this runs.
        presenter.destroy()
        super.onDestroy()
    }

    override fun onResume()
    {
        // The layout is applied again on each resume, before the presenter's resume.
        setContentLayout()
        presenter.resume()
        super.onResume()
    }

    override fun refreshView()
    {
        // The search and close controls respond only after this method has attached their
        // listeners.
        findViewById<Button>(R.id.tc_item_count).setOnClickListener(tcItemClickListener)
        findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_close_where).setOnClickListener(closeWhereListener)
    }

    /**
     * 監聽返回鍵
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean
    {
        // Back behaves like the close control and returns true, so the default back handling does
        // not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            setResult(RESULT_CANCELED, Intent())
            closeWithTransition(Routes.closeTransition())
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}

/** A stored setting, as this screen reads the filter tables. */
private fun PreferenceStore.Companion.getString(name: String, key: String): String = loadSetting(name, key)
