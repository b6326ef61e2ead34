/*
 * Shows a list of categories read from stored settings and returns the one the user picks to the
 * calling activity. onCreate reads the current category and order from the intent extras, parses
 * the category map out of a nested JSON setting, and inflates one row per entry into a list,
 * keeping each row in itemViews by its id. Each row has two buttons, one styled selected and one
 * not, and a click on either goes through item_button_click, which updates selectedCategory,
 * resets the other rows and refreshes the confirm label through updateSearchButton. Confirming
 * returns the category under "w_bt" with an OK result, while the close button and the back key
 * return a canceled result.
 */
package tw.com.lanrizo.view

import tw.com.lanrizo.util.EventTracker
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
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.RequestCodes
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.TopicWhereBtPresenter

class ViewTopicWhereBtActivity : ActivityAppCompat(), ViewSettingsCallback {
    /**
     * Created in onCreate as a TopicWhereBtPresenter; updateSearchButton casts it back to that
     * type, so any other MainTabPresenter would fail there.
     */
    lateinit var presenter : MainTabPresenter
    /**
     * Created lazily by getViewById; maps view ids to views already found.
     */
    private var viewCache: HashMap<Int,View>? = null
    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this id is set
     * before init calls setContentLayout.
     */
    private var layoutId=R.layout.act_topic_where_bt
    /**
     * Id of the chosen row, matching its tv_where_val text; "all" makes updateSearchButton skip
     * the count lookup.
     */
    private var selectedCategory :String?
    private var orderBy :String?
    private var itemViews :HashMap<String,View>
    private val confirmClickListener: View.OnClickListener
    private val closeClickListener: View.OnClickListener

    fun getCurrentSelectedCategory(): String? {
        return selectedCategory
    }

    init {
        this.setContentLayout()
        this.selectedCategory = ""
        this.orderBy = "12"
        this.itemViews=HashMap()
        // Sends the current category back under "w_bt" with an OK result and closes the screen.
        this.confirmClickListener = object:View.OnClickListener {
            override fun onClick(v: View?) {
                val topicMap= Intent()
                val bundle= Bundle()
                bundle.putString("w_bt",selectedCategory)
                topicMap.putExtras(bundle)
                setResult(RequestCodes.RESULT_OK.value,topicMap)
                finish()
                // finish() only schedules the close, so this tracking call still runs.
                tw.com.lanrizo.util.EventTracker.track(Routes.UserSession.backRoute())
            }
        }
        this.closeClickListener = object:View.OnClickListener {
            override fun onClick(v: View?) {
                // The caller receives no
                // category.
                setResult(RESULT_CANCELED, Intent())
                closeWithTransition(Routes.UserSession.backRoute())
            }
        }
    }
    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.presenter = tw.com.lanrizo.presenter.TopicWhereBtPresenter(this)
        this.presenter.loadExtras(this.intent.extras)
        if (this.intent.extras != null) {
            // A missing "w_bt" or "obop" key gives null here, which the defaults below replace.
            this.selectedCategory = this.intent.extras!!.getString("w_bt")
            this.orderBy = this.intent.extras!!.getString("obop")
        }
        // The elvis operator replaces only null: without any extras the empty string from init
        // stays, and that matches the row under the empty key.
        this.selectedCategory = this.selectedCategory?:"all"
        this.orderBy = this.orderBy?:"12"
        this.updateSearchButton()
        // Let the layout draw behind a black status bar
        tw.com.lanrizo.util.ActivityGate.runOnApi21OrElse({
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.BLACK
            (this.getViewById(tw.com.lanrizo.ResourceIds.ViewIds.ll_main) as LinearLayout).fitsSystemWindows = true
        })
        val viewHead = this.getViewById(tw.com.lanrizo.ResourceIds.ViewIds.il_head_main)!!
        val tvTitle = viewHead.findViewById(tw.com.lanrizo.ResourceIds.ViewIds.tv_head_where_title) as TextView
        tvTitle.text = "類別切換"
        val settingContent = tw.com.lanrizo.util.PreferenceStore.loadSetting("setting","inc")
        // business_type and topic are JSON stored as strings, each read with optString and parsed
        // again; a missing key yields an empty string, which the JSONObject constructor rejects
        // with an exception.
        val settingContentJson = JSONObject(settingContent)
        val businessType = JSONObject(settingContentJson.optString("business_type"))
        val topics = JSONObject(businessType.optString("topic"))
        val topicMap= HashMap<String,String>()
        for (c in topics.keys()) {
            topicMap[c] = topics.optString(c)
        }
        // Adds a row under the empty key labeled "全部文章".
        topicMap[""] = "全部文章"
        // HashMap iteration order is unspecified, so the rows are not added in any guaranteed
        // order.
        for (map in topicMap.toMap()) {
            var itemId : String = map.key
            val itemText : String = map.value
            // A topic key of "0" becomes "all", the id for which updateSearchButton shows the
            // label without a count.
            if (itemId.equals("0")) {
                itemId = "all"
            }
            // Shared with the click listeners of this item
            val itemHolder = Ref.ObjectRef<View>()
            // Inflated without a parent; its tv_where_val text holds the id that item_button_click
            // reads back.
            itemHolder.element = LayoutInflater.from(this@ViewTopicWhereBtActivity.applicationContext).inflate(R.layout.item_where, null, false)!!
            (itemHolder.element.findViewById(tw.com.lanrizo.ResourceIds.ViewIds.tv_where_val) as TextView).text = itemId
            (itemHolder.element.findViewById(tw.com.lanrizo.ResourceIds.ViewIds.where_selected) as Button).visibility = View.GONE
            (itemHolder.element.findViewById(tw.com.lanrizo.ResourceIds.ViewIds.where_not_selected) as Button).visibility = View.GONE
            (itemHolder.element.findViewById(tw.com.lanrizo.ResourceIds.ViewIds.where_selected) as Button).text=itemText
            (itemHolder.element.findViewById(tw.com.lanrizo.ResourceIds.ViewIds.where_not_selected) as Button).text=itemText
            // Only one of the two buttons becomes visible: the selected one when this row's id
            // equals the current category.
            if (this.selectedCategory.equals(itemId)) {
                (itemHolder.element.findViewById(tw.com.lanrizo.ResourceIds.ViewIds.where_selected) as Button).visibility = View.VISIBLE
            } else {
                (itemHolder.element.findViewById(tw.com.lanrizo.ResourceIds.ViewIds.where_not_selected) as Button).visibility = View.VISIBLE
            }
            (itemHolder.element.findViewById(tw.com.lanrizo.ResourceIds.ViewIds.where_selected) as Button).setOnClickListener(
                    ItemSelectedClickListener(itemHolder, this))
            (itemHolder.element.findViewById(tw.com.lanrizo.ResourceIds.ViewIds.where_not_selected) as Button).setOnClickListener(ItemUnselectedClickListener(itemHolder, this))
            // A duplicate id, such as a "0" topic beside a literal "all" key, replaces the earlier
            // map entry here while both rows stay in the list.
            this.itemViews[itemId] = itemHolder.element
            (this.getViewById(tw.com.lanrizo.ResourceIds.ViewIds.ll_bt_list) as LinearLayout).addView(itemHolder.element)
        }
    }

    /**
     * Acts only when the row's not-selected button is visible, so clicking the already-selected
     * row does nothing. Example: with "all" selected and a click on row "3", row 3 shows its
     * selected button, selectedCategory becomes "3", row "all" returns to not-selected, and the
     * label is reloaded for "3".
     */
    fun item_button_click(v: View){
        val btn_false = v.findViewById(tw.com.lanrizo.ResourceIds.ViewIds.where_not_selected) as Button
        if (btn_false.visibility.equals(View.VISIBLE)) {
            (v.findViewById(tw.com.lanrizo.ResourceIds.ViewIds.where_selected) as Button).visibility = View.VISIBLE
            (v.findViewById(tw.com.lanrizo.ResourceIds.ViewIds.where_not_selected) as Button).visibility = View.GONE
            this.selectedCategory = (v.findViewById(tw.com.lanrizo.ResourceIds.ViewIds.tv_where_val) as TextView).text.toString()

            // Every other row is forced to not-selected, so at most one row shows as selected.
            for (s in this.itemViews.keys) {
                if (!s.equals((v.findViewById(tw.com.lanrizo.ResourceIds.ViewIds.tv_where_val) as TextView).text.toString())) {
                    (this.itemViews[s]!!.findViewById(tw.com.lanrizo.ResourceIds.ViewIds.where_selected) as Button).visibility = View.GONE
                    (this.itemViews[s]!!.findViewById(tw.com.lanrizo.ResourceIds.ViewIds.where_not_selected) as Button).visibility = View.VISIBLE
                }
            }
            updateSearchButton()
        }
    }

    /**
     * For "all" the label is fixed; for any other id, the empty one included, the presenter gets
     * that id under "w_bt", and its callback puts the returned count into the label between "立即搜尋"
     * and "筆文章".
     */
    fun updateSearchButton() {
        val args = Bundle()
        args.putString("w_bt",this.selectedCategory)
        when (this.selectedCategory) {
            "all" -> {
                (this.getViewById(tw.com.lanrizo.ResourceIds.ViewIds.bt_item_count) as Button).text = "立即搜尋"
            }
            else -> {
                (presenter as TopicWhereBtPresenter).loadWhereBt(args,{business_list->
                    (this.getViewById(tw.com.lanrizo.ResourceIds.ViewIds.bt_item_count) as Button).text = "立即搜尋" + business_list + "筆文章"
                })
            }
        }
    }

    /**
     * Called from init and again from onResume, passing this activity and layoutId.
     */
    fun setContentLayout() {
        ActivityAppCompat.ActivityHolder.setActivityWithLayout(this, this.layoutId)
    }

    override fun onDestroy() {
        this.presenter.destroy()
        super.onDestroy()
    }
    /**
     * Sets the layout again before resuming the presenter and the superclass.
     */
    override fun onResume() {
        this.setContentLayout()
        this.presenter.resume()
        super.onResume()
    }
    /**
     * Attaches the confirm and close listeners; this class sets them nowhere else.
     */
    override fun refreshView() {
        (this.getViewById(tw.com.lanrizo.ResourceIds.ViewIds.bt_item_count) as Button).setOnClickListener(this.confirmClickListener)
        val viewHead = this.getViewById(tw.com.lanrizo.ResourceIds.ViewIds.il_head_main)!!
        (viewHead.findViewById(tw.com.lanrizo.ResourceIds.ViewIds.ll_close_where) as LinearLayout).setOnClickListener(this.closeClickListener)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean{
        val b :Boolean

        // Any key other than back gets the superclass handling and its return value.
        when (keyCode) {
            // Back acts like the close button and the event is
            // consumed.
            KeyEvent.KEYCODE_BACK -> {
                this.setResult(RESULT_CANCELED, Intent())
                this.closeWithTransition(Routes.UserSession.backRoute())
                b = true
            }
            else -> b = super.onKeyDown(keyCode, event)
        }
        return b
    }

    /**
     * Looks each id up once and reuses the view afterwards; a null result is stored but fails the
     * null check, so it is looked up again next time.
     */
    override fun getViewById(viewId: Int): View {
        val view: View?
        if (null == this.viewCache) {
            this.viewCache = HashMap()
        }

        view = this.viewCache!![viewId]
        return if (null == view) {
            val viewById = this.findViewById<View>(viewId)
            this.viewCache!![viewId] = viewById
            viewById
        } else {
            view
        }

    }

    // A row's two buttons both toggle that row.
    private fun ItemSelectedClickListener(row: kotlin.jvm.internal.Ref.ObjectRef<View>, activity: ViewTopicWhereBtActivity) =
        View.OnClickListener { activity.item_button_click(row.element) }
    /**
     * Same action as ItemSelectedClickListener, so the row's id alone decides the outcome.
     */
    private fun ItemUnselectedClickListener(row: kotlin.jvm.internal.Ref.ObjectRef<View>, activity: ViewTopicWhereBtActivity) =
        View.OnClickListener { activity.item_button_click(row.element) }
}
