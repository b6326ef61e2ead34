/*
 * Shows the task center and keeps it current on each resume. The layout is registered at
 * construction and again on every resume; onCreate builds the presenter, styles the status bar and
 * reads this page's notice from stored settings. onResume asks the presenter to load data.
 * showHeadInfo and showAdvert take the loaded data and fill the points, the check-in panel, the
 * task rows and the advert. refreshView wires the clicks, which read headInfo, advert and
 * noticeInfo at click time. bindingSwitch keeps showHeadInfo's own switch update from reaching the
 * server.
 */
package tw.com.lanrizo.view

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import com.bumptech.glide.Glide
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.BaseInfo
import tw.com.lanrizo.model.HeadInfo
import tw.com.lanrizo.model.HomeItem
import tw.com.lanrizo.model.TaskItem
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.MyTaskCenterPresenter
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.AdvertLinkHandler
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi

/**
 * The task center ("my_task","index"): the member's M coins, the seven-day check-in panel with its
 * reminder switch, the task list with a "go" button per unfinished task, and the advert at the
 * top ("task_home"). Reached from links and pushes ("my_task-index") and from the store and the
 * point screens.
 */
class ViewMyTaskCenterActivity : ActivityAppCompat(), ViewMenuCallback {
    /**
     * Declared as MainTabPresenter but always given a MyTaskCenterPresenter in onCreate, which the
     * casts below depend on; touching it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: MainTabPresenter

    private val layoutId: Int = R.layout.act_my_task_center

    /** Set while the check-in reminder switch is being set from the loaded data. */
    private var bindingSwitch = false

    /**
     * These hold the latest loaded values so the click listeners set in refreshView see them when
     * clicked; only this class can replace them.
     */
    var headInfo = HeadInfo()
        private set
    var advert = HomeItem()
        private set
    var noticeInfo = JSONObject()
        private set

    /**
     * Runs at construction, before onCreate, so the layout is registered before the base activity
     * starts; onResume registers it again.
     */
    init {
        applyLayout()
    }

    fun applyLayout() {
        ActivityAppCompat.setActivityWithLayout(this, layoutId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = MyTaskCenterPresenter(this)
        // The presenter receives the launch extras, which may be null.
        presenter.onCreate(intent.extras)

        ActivityGate.runOnApi21OrElse({
            // Clears the translucent flag, lays the content under the status bar and makes the bar
            // transparent so the page's own header shows through.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        })

        // This page's notice is key "4" of the stored page_notice_info; without one the button hides
        noticeInfo = try {
            // Three nested parses: the "inc" setting, its page_notice_info, then that object's key
            // "4". A missing setting or key or malformed text makes a constructor throw, and the
            // catch leaves an empty object.
            JSONObject(JSONObject(JSONObject(PreferenceStore.loadSetting("setting", "inc"))
                .optString("page_notice_info")).optString("4"))
        } catch (e: Exception) {
            JSONObject()
        }
        // optInt gives 0 when "show" is absent, so the empty fallback hides the button; INVISIBLE
        // keeps its space in the header.
        if (noticeInfo.optInt("show") == 0) {
            findViewById<LinearLayout>(ViewIds.ll_my_task_center_to_notice).visibility = View.INVISIBLE
        } else {
            findViewById<LinearLayout>(ViewIds.ll_my_task_center_to_notice).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.tv_my_task_center_to_notice_bt_title).text = noticeInfo.optString("btn_title")
        }
        findViewById<View>(ViewIds.il_loading).visibility = View.VISIBLE
    }

    override fun onResume() {
        applyLayout()
        super.onResume()
        // Every visit shows the current points and tasks
        (presenter as MyTaskCenterPresenter).loadData()
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun refreshView() {
        // Listeners only; nothing here loads data, so this may be called again without side
        // effects beyond replacing the listeners.
        findViewById<LinearLayout>(ViewIds.ll_my_task_center_back).setOnClickListener {
            closeWithTransition(Routes.backPage())
        }
        findViewById<LinearLayout>(ViewIds.ll_my_task_center_to_notice).setOnClickListener {
            val intent = Intent(applicationContext, ViewUrlOpenActivity::class.java)
            val bundle = Bundle()
            // The notice page reads these four keys; absent fields go through as empty strings
            // from optString.
            bundle.putString("link", noticeInfo.optString("link"))
            bundle.putString("title", noticeInfo.optString("title"))
            bundle.putString("target_id", noticeInfo.optString("notice_id"))
            bundle.putString("type", "notice_link")
            intent.putExtras(bundle)
            startActivity(intent)
            EventTracker.track(Routes.FORWARD)
        }
        // A user toggle sends "1" for on and "2" for off; changes made while bindingSwitch is true
        // (the load in showHeadInfo) are ignored, so showing data never writes it back.
        findViewById<Switch>(ViewIds.sw_check_day_point_notice).setOnCheckedChangeListener { _, isChecked ->
            if (!bindingSwitch) {
                (presenter as MyTaskCenterPresenter).checkDayPointNotice(if (isChecked) "1" else "2") {}
            }
        }
        // Today's check-in: the day's points are added, then the panel is loaded again
        findViewById<TextView>(ViewIds.tv_my_task_center_add_check_day).setOnClickListener {
            // The point store list is flagged for reload only when points were added; the panel
            // reloads either way, so a refused check-in still redraws it.
            ServerApi.addCheckDayTask { point ->
                if (point > 0) {
                    PreferenceStore.saveSetting("refData", "is_ref_data_point_store_list", "1")
                }
                (presenter as MyTaskCenterPresenter).loadData()
            }
        }
        findViewById<ImageView>(ViewIds.iv_my_task_advert).setOnClickListener {
            // Before showAdvert has run, advert is a fresh HomeItem, so a click acts only if that
            // default already passes this check.
            if (advert.enabled == "ok") {
                val handler = AdvertLinkHandler(this)
                handler.setAdvert(advert)
                handler.openAdvertLink(advert)
            }
        }
    }

    /** The member's own info, loaded once per screen. Nothing on this page shows it yet. */
    fun parseInfo(info: BaseInfo) {
    }

    fun showHeadInfo(info: HeadInfo) {
        headInfo = info
        findViewById<View>(ViewIds.il_loading).visibility = View.GONE
        findViewById<TextView>(ViewIds.iv_my_task_center_point_value).text = info.points.toString()

        // The flag must be set before isChecked changes, because the change listener fires
        // synchronously during the assignment.
        bindingSwitch = true
        findViewById<Switch>(ViewIds.sw_check_day_point_notice).isChecked = info.checkDayPointNotice
        bindingSwitch = false

        // The check-in panel: the count title, the seven days, and today's button or its done mark
        val store = info.store
        findViewById<TextView>(ViewIds.tv_my_task_center_check_day_count_title).text = store.name
        // store.enabled true hides the add button and shows the end view; false shows the button
        // instead.
        findViewById<TextView>(ViewIds.tv_my_task_center_add_check_day).visibility = if (store.enabled) View.GONE else View.VISIBLE
        findViewById<TextView>(ViewIds.tv_my_task_center_add_check_day_end).visibility = if (store.enabled) View.VISIBLE else View.GONE
        val dayTitles = intArrayOf(ViewIds.tv_m_points_check_day_1_title, ViewIds.tv_m_points_check_day_2_title, ViewIds.tv_m_points_check_day_3_title,
            ViewIds.tv_m_points_check_day_4_title, ViewIds.tv_m_points_check_day_5_title, ViewIds.tv_m_points_check_day_6_title, ViewIds.tv_m_points_check_day_7_title)
        val dayPoints = intArrayOf(ViewIds.tv_m_points_check_day_1_points, ViewIds.tv_m_points_check_day_2_points, ViewIds.tv_m_points_check_day_3_points,
            ViewIds.tv_m_points_check_day_4_points, ViewIds.tv_m_points_check_day_5_points, ViewIds.tv_m_points_check_day_6_points, ViewIds.tv_m_points_check_day_7_points)
        val dayEnds = intArrayOf(ViewIds.iv_m_points_check_day_1_is_end, ViewIds.iv_m_points_check_day_2_is_end, ViewIds.iv_m_points_check_day_3_is_end,
            ViewIds.iv_m_points_check_day_4_is_end, ViewIds.iv_m_points_check_day_5_is_end, ViewIds.iv_m_points_check_day_6_is_end, ViewIds.iv_m_points_check_day_7_is_end)
        // Always seven slots. With five items, days 6 and 7 get empty title and points and a
        // hidden mark; items past the seventh are never shown.
        for (day in 0 until 7) {
            val item = store.items.getOrNull(day)
            findViewById<TextView>(dayTitles[day]).text = item?.label ?: ""
            findViewById<TextView>(dayPoints[day]).text = if (item == null) "" else "+" + item.quantity
            // The mark needs both an item and its checked flag.
            findViewById<ImageView>(dayEnds[day]).visibility = if (item != null && item.checked) View.VISIBLE else View.GONE
        }

        // Rebuilt on every load because showTasks clears the list first.
        showTasks(info.taskItems)
    }

    /**
     * One row per task, under a title each time the task type changes. A finished task shows its
     * done mark; an open one its "go" button, leading where the task is done (out_position).
     */
    private fun showTasks(items: ArrayList<TaskItem>) {
        val list = findViewById<LinearLayout>(ViewIds.ll_my_task_center_list_main)
        list.removeAllViews()
        // Headers depend on order: titles A, A, B, A give headers on rows 1, 3 and 4, since only a
        // change from the previous row counts. A first task with an empty title gets no header.
        var lastType = ""
        for (item in items) {
            // Inflated with the list as parent for its layout params but not attached, since
            // addView attaches it at the end.
            val row = LayoutInflater.from(this).inflate(R.layout.item_my_task_list, list, false)
            val typeTitle = row.findViewById<TextView>(ViewIds.tv_my_task_item_type_title)
            if (item.title != lastType) {
                typeTitle.text = item.title
                typeTitle.visibility = View.VISIBLE
                lastType = item.title
            } else {
                typeTitle.visibility = View.GONE
            }
            row.findViewById<TextView>(ViewIds.tv_my_task_item_key_name_title).text = item.subtitle
            row.findViewById<TextView>(ViewIds.tv_my_task_item_key_name_descri).text = item.footer
            row.findViewById<TextView>(ViewIds.iv_my_task_item_key_name_point).text = "+" + item.height
            val go = row.findViewById<TextView>(ViewIds.iv_my_task_item_key_name_use)
            val done = row.findViewById<ImageView>(ViewIds.iv_my_task_item_key_name_is_end)
            // active true means the task is finished: the done mark shows and no button is wired.
            if (item.active) {
                go.visibility = View.GONE
                done.visibility = View.VISIBLE
            } else {
                done.visibility = View.GONE
                val listener = goListener(item)
                // An unknown tag gives null: the button stays invisible but keeps its space, and
                // setOnClickListener(null) removes any click handling.
                go.visibility = if (listener == null) View.INVISIBLE else View.VISIBLE
                go.setOnClickListener(listener)
            }
            list.addView(row)
        }
    }

    /**
     * Maps the task's tag to where its button leads; some targets take the task item, the others
     * are shared listener objects.
     */
    private fun goListener(item: TaskItem): View.OnClickListener? = when (item.tag) {
        "todolist_list" -> TaskGoClickListener(item)
        "marrybar_add" -> AddPostSubjectClickListener(item)
        "marrybar_detail" -> TaskSubjectDetailClickListener(item)
        "marrybar_index" -> PostSubjectHomeClickListener
        "budget_add" -> BudgetAddClickListener
        "invitation_type_list" -> MyInvitationTypeClickListener
        "corporation_flagship_detail" -> CorporationHomeClickListener(item)
        "link" -> UrlOpenClickListener(item)
        "my_task_store" -> MyTaskStoreClickListener
        else -> null
    }

    fun showAdvert(item: HomeItem) {
        advert = item
        val image = findViewById<ImageView>(ViewIds.iv_my_task_advert)
        // The image shows only when the advert is enabled and its tag, passed to Glide as the
        // image source, is non-empty; otherwise it is removed from the layout.
        if (item.enabled == "ok" && item.getTag() != "") {
            image.visibility = View.VISIBLE
            Glide.with(applicationContext).load(item.getTag()).into(image)
        } else {
            image.visibility = View.GONE
        }
    }
}
