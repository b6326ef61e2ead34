/*
 * Lets the user pick one sort order from a fixed set of options and return it to the calling
 * screen. onCreate reads the current choice ("obop") and a pass-through value ("w_bt") from the
 * intent extras, then builds one item per option under ll_ob_list. Each item carries its
 * two-character key and two buttons, only one of which is shown to mark it as chosen or not.
 * item_button_click keeps exactly one item marked and records its key. refreshView wires confirm,
 * which returns both values, and close, which cancels like the back key.
 */
package tw.com.lanrizo.view

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.activity.ActivityAppCompat.ActivityHolder
import tw.com.lanrizo.config.RequestCodes
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.TopicWhereObPresenter
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.EventTracker

class ViewTopicWhereObActivity : ActivityAppCompat(), ViewHelpCallback {

    /**
     * init calls setContentLayout during construction, so this property must stay declared above
     * the init block; initializers run in order, and a later one would still be unset when init
     * reads it.
     */
    private var layoutId = R.layout.act_topic_where_ob
    lateinit var presenter : MainTabPresenter
    /**
     * Only read from the "w_bt" extra and handed back unchanged on confirm; nothing on this screen
     * edits it.
     */
    private var whereType: String? = ""
    /**
     * Holds the two-character key of the chosen option. The default "00" matches the key derived
     * for "000", so that option starts marked when no choice came in.
     */
    private var OrderOption: String? = "00"

    /**
     * Maps each two-character option key to its inflated item, so a click can reset every other
     * item.
     */
    private val itemViews = HashMap<String, View>()

    val getWhereType : String?
        get() = whereType
    val getOrderOption : String?
        get() = OrderOption

    init { setContentLayout() }
    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = TopicWhereObPresenter(this)
        presenter.handleExtras(intent.extras)
        if (intent.extras != null) {
            whereType = intent.extras!!.getString("w_bt")
            OrderOption = intent.extras!!.getString("obop")
        }

        // Bundle.getString returns null for a missing key, so the nulls are replaced here before
        // OrderOption is compared with item keys.
        whereType = whereType ?: ""
        OrderOption = OrderOption ?: "00"

        ActivityGate.runOnApi21OrElse({
            // opaque black status bar with the content laid out behind it
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.BLACK
            val main = findViewById<LinearLayout>(ViewIds.ll_main)
            main.fitsSystemWindows = true // keep the content clear of the status bar
        })
        val entitlement = findViewById<View>(ViewIds.il_head_main)
        val whereText = entitlement.findViewById<TextView>(ViewIds.tv_head_where_title)
        whereText.text = "排序方式"

        val ObList  = HashMap<String, String>()
        ObList["000"] = "不拘"  ;//"不拘"
        ObList["112"] = "文章新到舊"  ;//"文章新到舊"
        ObList["211"] = "文章舊到新" ;//"文章舊到新"
        ObList["322"] = "人氣高到低" ;//"人氣高到低"
        ObList["442"] = "分享多到少" // "分享多到少"
        var i = -1;
        var oblist = LinearLayout(ActivityHolder.currentActivity())
        var list = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
        oblist.layoutParams = list
        oblist.orientation = LinearLayout.HORIZONTAL;
        // toSortedMap orders the options by their three-character keys as 000, 112, 211, 322, 442.
        // The item key drops the first character, so "112" becomes "12" and "000" becomes "00".
        for ((key1,title1) in ObList.toSortedMap()) {
            val key = key1[1].toString()+key1[2].toString()
            val title = title1
            val layoutInflater = LayoutInflater.from(ActivityHolder.currentActivity().applicationContext)
            val itemView = layoutInflater.inflate(R.layout.item_where, null, false)!!
            val whereVal = itemView.findViewById<TextView>(ViewIds.tv_where_val)
            whereVal.text = key
            val whereSelected = itemView.findViewById<Button>(ViewIds.where_selected)
            whereSelected.visibility = View.GONE
            val whereNotSelected = itemView.findViewById<Button>(ViewIds.where_not_selected)
            whereNotSelected.visibility = View.GONE
            whereSelected.text = title
            whereNotSelected.text = title
            // Only the item whose key equals OrderOption shows its selected button; every other
            // item shows its not-selected button.
            if (key == OrderOption) {
                whereSelected.visibility = View.VISIBLE
            } else {
                whereNotSelected.visibility = View.VISIBLE
            }
            // Both buttons call the same handler, but it only acts when the not-selected button is
            // visible, so tapping an already chosen item changes nothing.
            whereSelected.setOnClickListener{v -> item_button_click(itemView)}
            whereNotSelected.setOnClickListener{v -> item_button_click(itemView)}
            itemViews[key] = itemView
            var layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0f)
            layoutParams.rightMargin = DensityTools.helper.dpToPx(16f).toInt()
            itemView.layoutParams = layoutParams
            var linearlayout = LinearLayout(ActivityHolder.currentActivity())
            linearlayout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
            linearlayout.addView(itemView)
            oblist.addView(linearlayout)
            // i counts the items added so far minus one. A row is attached when i is 0 or even, so
            // the five options end up as rows {000}, {112, 211} and {322, 442}.
            i++
            if ((ObList.size == i) && (i%2==1)) {
                var layoutParams2 = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                val layoutInflater2 = LayoutInflater.from(ActivityHolder.currentActivity().applicationContext)
                val itemView2 = layoutInflater2.inflate(R.layout.item_where, null, false)!!
                itemView2.layoutParams = layoutParams
                val whereSelected2 = itemView2.findViewById<Button>(ViewIds.where_selected)
                whereSelected2.visibility = View.INVISIBLE
                val whereNotSelected2 = itemView2.findViewById<Button>(ViewIds.where_not_selected)
                whereNotSelected2.visibility = View.GONE
                var linearlayout = LinearLayout(ActivityHolder.currentActivity())
                linearlayout.layoutParams = layoutParams2
                linearlayout.addView(itemView2)
                oblist.addView(linearlayout)
            }
            if ((i == 0)||(i%2==0))  {
                val ob_list = findViewById<LinearLayout>(ViewIds.ll_ob_list)
                ob_list.addView(oblist)
                oblist  = LinearLayout(ActivityHolder.currentActivity())
                oblist.layoutParams = list
                oblist.orientation = LinearLayout.HORIZONTAL;
            }
        }
        if (i%2==1) {
            val ob_list = findViewById<LinearLayout>(ViewIds.ll_ob_list)
            ob_list.addView(oblist)
        }
    }
    /**
     * Marks the tapped item as chosen, stores its key from tv_where_val in OrderOption, and flips
     * every other item in itemViews back to its not-selected button, so at most one item stays
     * marked.
     */
    fun item_button_click(v : View) {
        val notselected = v.findViewById<Button>(ViewIds.where_not_selected)
        if (notselected.visibility == View.VISIBLE) {
            v.findViewById<Button>(ViewIds.where_selected).visibility = View.VISIBLE
            notselected.visibility = View.GONE
            OrderOption = v.findViewById<TextView>(ViewIds.tv_where_val).text.toString()
            for ((key,item) in itemViews) {
                if (key != v.findViewById<TextView>(ViewIds.tv_where_val).text.toString()) {
                    itemViews[key]!!.findViewById<Button>(ViewIds.where_selected).visibility = View.GONE
                    itemViews[key]!!.findViewById<Button>(ViewIds.where_not_selected).visibility = View.VISIBLE
                }
            }
        }
    }

    fun setContentLayout() { ActivityHolder.setActivityWithLayout(this, layoutId) }

    override fun onDestroy() { presenter.onDestroy(); super.onDestroy(); }

    /**
     * setContentLayout runs again before the presenter resumes, on every return to the screen and
     * not only at construction.
     */
    override fun onResume() { setContentLayout(); presenter.onResume(); super.onResume(); }

    /**
     * Attaches the confirm and close listeners. Until this runs, neither button responds.
     */
    override fun refreshView() {
        val itemConfirm = findViewById<Button>(ViewIds.bt_item_count)
        itemConfirm.setOnClickListener(confirmListener)
        val entitlement = findViewById<View>(ViewIds.il_head_main)
        val closeView = entitlement.findViewById<LinearLayout>(ViewIds.ll_close_where)
        closeView.setOnClickListener(closeListener)
    }

    /**
     * Returns both values under the same keys they were read from, so the caller reads the answer
     * the way it built the request. The event is tracked after finish() has been called.
     */
    private val confirmListener = View.OnClickListener {
        val bundle = Bundle()
        val intent = Intent()
        bundle.putString("w_bt",getWhereType)
        bundle.putString("obop",getOrderOption)
        intent.putExtras(bundle)
        setResult(RequestCodes.resultCode(),intent)
        finish()
        EventTracker.track(Routes.UserSession.getRoute())
    }

    /**
     * Cancels with an empty intent. The caller gets no values, so its previous sort order stays as
     * it was.
     */
    private val closeListener = View.OnClickListener {
        setResult(RESULT_CANCELED,Intent())
        closeWithTransition(Routes.UserSession.getRoute())
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            // Back behaves like the close button. Returning true stops the default handling, so
            // the screen closes only through closeWithTransition.
            KeyEvent.KEYCODE_BACK -> {
                setResult(RESULT_CANCELED,Intent())
                closeWithTransition(Routes.UserSession.getRoute())
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
