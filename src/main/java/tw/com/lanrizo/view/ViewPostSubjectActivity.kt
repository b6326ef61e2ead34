/*
 * Shows a paginated list of discussion topics with pull-to-refresh, header buttons and a
 * notification badge, and keeps that list in step with changes made on other screens. onCreate
 * creates the presenter and passes it the intent extras, onResume starts it, and the view
 * callbacks showPosts, appendPosts and showEmptyState fill the RecyclerView through the adapter
 * field. The adapter is replaced whenever a reload begins, and the presenter's page key drives
 * paging: "first" requests page one, and an empty key hides the bottom loading row. Other screens
 * leave flags under "refData" in PreferenceStore, and onResume applies them to the loaded rows.
 */
package tw.com.lanrizo.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import kotlinx.android.synthetic.main.act_post_subject.*

import org.json.JSONObject

import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.PostSubjectAdapter
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.model.ReaderConfig
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.PostSubjectPresenter
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ToastTools
import tw.com.lanrizo.util.EventTracker

/**
 * @desc: 開啟討論新話題功能
 */
class ViewPostSubjectActivity : ActivityAppCompat(), PostSubjectListView {

    /**
     * Declared as MainTabPresenter but assigned a PostSubjectPresenter in onCreate; every cast to
     * PostSubjectPresenter depends on that, and any use before onCreate fails because the property
     * is lateinit.
     */
    lateinit var presenter: MainTabPresenter
    private var layoutId: Int = R.layout.act_post_subject
    private var extras = Bundle()
    private var screenWidth: Int = 0
    /**
     * Set true when a first page or the empty state is shown, and reset to false whenever a reload
     * from the first page starts.
     */
    private var isDataLoaded = false

    /**
     * Runs during construction, after layoutId above has been assigned, because property
     * initializers and init blocks execute in declaration order.
     */
    init {
        initLayout()
    }//end init

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        presenter = PostSubjectPresenter(this)

        // The presenter gets the launching intent's extras here, before onResume calls onStart.
        presenter.init(this.intent.extras)

        this.screenWidth = PreferenceStore.loadSetting("setting", "widthPixels").toInt()

        // Places the pull-to-refresh spinner between 80dp and 120dp from the top, converted to
        // pixels for the screen density.
        srl_post_subject_list.setProgressViewOffset(
            false,
            DensityTools.helper.dpToPx(80f).toInt(),
            DensityTools.helper.dpToPx(120f).toInt()
        )
        srl_post_subject_list.setColorSchemeResources(
            android.R.color.holo_red_light,
            android.R.color.holo_blue_light,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light
        )
        il_head_main.findViewById<TextView>(R.id.tv_head_title).text = getString(R.string.nav_icon_title3_new)

        // 有異動的資料重新整理
        PreferenceStore.removeSetting("refData", "post_subject_list_ref_like")
        // Clearing these keys at creation discards like, reply and edit flags written before this
        // activity existed, so onResume does not apply them.
        PreferenceStore.removeSetting("refData", "add_post_subject_reply_ok")
        PreferenceStore.removeSetting("refData", "post_subject_list_ref_reply")
        PreferenceStore.removeSetting("refData", "edit_post_subject_ok")

        // The view must be a CoordinatorLayout, or this cast throws ClassCastException.
        val sb = this.container_push_show
        this.setSnackbar_view(sb as CoordinatorLayout)
    }

    /**
     * 通知數量
     */
    fun setBadgeCount(cnt: Int) {
        // Zero hides the badge; any other value, negative ones included, shows it.
        if (cnt == 0) {
            il_head_main.findViewById<View>(R.id.badge_icon_6).visibility = View.INVISIBLE
        } else {
            il_head_main.findViewById<View>(R.id.badge_icon_6).visibility = View.VISIBLE
        }
        // The text is capped: a count of 150 shows "99", while 42 shows "42".
        if (cnt > 99) {
            il_head_main.findViewById<View>(R.id.badge_icon_6)
                .findViewById<TextView>(R.id.tv_badge_count).text = "99"
        } else {
            il_head_main.findViewById<View>(R.id.badge_icon_6)
                .findViewById<TextView>(R.id.tv_badge_count).text = cnt.toString()
        }
    }//end setBadgeCount

    /**
     * 套用頁面版面配置
     */
    override fun initLayout() = ActivityAppCompat.setActivityWithLayout(this, layoutId)

    /**
     * Stops the presenter before the superclass tears the activity down.
     */
    override fun onDestroy() {
        presenter.onStop()
        super.onDestroy()
    }//end onDestroy()

    override fun onResume() {
        // Applies the layout again on every resume, not only at construction.
        initLayout()

        presenter.onStart()

        // 檢查是否有新的討論文章資料
        if (PreferenceStore.loadSetting("refData", "add_post_subject_ok") == "1") {
            PreferenceStore.removeSetting("refData", "add_post_subject_ok")

            // 設定重新載入
            isDataLoaded = false

            adapter = PostSubjectAdapter(this)
            (presenter as PostSubjectPresenter).setPageKey("first")
            (presenter as PostSubjectPresenter).loadFirstPage { }
        }

        (presenter as PostSubjectPresenter).subscribeUpdates()

        // Records whether either flag below changed a row, so the list is notified only once at
        // the end.
        var isRef = false

        // 檢查讚的狀態
        val likeData = PreferenceStore.loadSetting("refData", "post_subject_list_ref_like")

        // The flag is read as "id,state". With "abc,1", the first post-subject row whose
        // layout.author is "abc" gets level 1 and its wordCount goes from 5 to 6; any other state
        // sets level 2 and lowers it by one. The key is removed even when no row matches, and the
        // second field must parse as an integer.
        if (likeData != "") {
            val likeRef = likeData.split(",")
            val id = likeRef[0]
            PreferenceStore.removeSetting("refData", "post_subject_list_ref_like")

            // Rows of other kinds are skipped before the cast to ReaderConfig.
            for ((index, dt1) in adapter.items.withIndex()) {
                if (dt1.kind == ViewTypes.UserSession.postSubjectType()) {
                    if ((dt1 as ReaderConfig).layout.author == id) {

                        if (Integer.parseInt(likeRef[1]) == 1) {
                            (adapter.items[index] as ReaderConfig).layout.level = 1
                            (adapter.items[index] as ReaderConfig).layout.wordCount += 1
                        } else {
                            (adapter.items[index] as ReaderConfig).layout.level = 2
                            (adapter.items[index] as ReaderConfig).layout.wordCount -= 1
                        }

                        isRef = true
                        break
                    }
                }
            }//end for
        }

        // 檢查留言狀態
        val replyData = PreferenceStore.loadSetting("refData", "post_subject_list_ref_reply")
        // Uses the same "id,..." form, but only the id is read; the matching row's viewCount rises
        // by one.
        if (replyData != "") {
            val replyRef = replyData.split(",")

            val id = replyRef[0]
            PreferenceStore.removeSetting("refData", "post_subject_list_ref_reply")

            for ((index, dt1) in adapter.items.withIndex()) {
                if (dt1.kind == ViewTypes.UserSession.postSubjectType()) {
                    if ((dt1 as ReaderConfig).layout.author == id) {

                        (adapter.items[index] as ReaderConfig).layout.viewCount += 1

                        isRef = true
                        break
                    }
                }
            }//end for
        }

        // One full refresh covers both the like and reply changes.
        if (isRef) {
            adapter.notifyDataSetChanged()
        }

        super.onResume()
    }//end onResume()

    override fun showEmptyState() {
        isDataLoaded = true
        // Builds a new adapter from an empty list. items[0] and the last item are read right
        // after, so updateItems must leave at least one row even for empty input.
        adapter = PostSubjectAdapter(this)
        adapter.updateItems(ArrayList())

        (adapter.items[0] as ReaderConfig).animated = false         // 不執行動畫
        (adapter.items[0] as ReaderConfig).label = "很可惜！沒有找到適合的貼文"

        // Hides and disables the last row, which is the bottom loading row that hideFooter also
        // targets.
        if (adapter.itemCount - 1 >= 0) {
            (adapter.items[adapter.itemCount - 1] as ReaderConfig).visible = false
        }

        if (adapter.itemCount - 1 >= 0) {
            (adapter.items[adapter.itemCount - 1] as ReaderConfig).ready = false
        }

        // The adapter was just replaced, so it is attached again together with a new layout
        // manager.
        val layoutManager = LinearLayoutManager(ActivityAppCompat.currentActivity())
        rv_post_subject_list.layoutManager = layoutManager
        rv_post_subject_list.adapter = adapter

        //顯示無資料
        ll_no_data.visibility = View.VISIBLE
        rv_post_subject_list.visibility = View.VISIBLE
        il_loading.visibility = View.GONE
    }


    /**
     * 顯示資料
     */
    /** The presenter's pages come as MutableList. */
    fun showPosts(posts: MutableList<Slot2>) = showPosts(ArrayList(posts))

    /**
     * Copies the MutableList into an ArrayList and delegates; Kotlin picks the more specific
     * ArrayList overload, so the call does not recurse.
     */
    fun appendPosts(posts: MutableList<Slot2>) = appendPosts(ArrayList(posts))

    override fun showPosts(posts: ArrayList<Slot2>) {
        isDataLoaded = true

        ll_no_data.visibility = View.GONE

        // Replaces all rows with this page; the first row is then reset to no animation and an
        // empty label, which clears the empty-state message.
        adapter.updateItems(posts)
        (adapter.items[0] as ReaderConfig).animated = false         // 不執行動畫
        (adapter.items[0] as ReaderConfig).label = ""

        // An empty page key means there is no next page, so the bottom loading row is hidden.
        if ((presenter as PostSubjectPresenter).getPageKey() == "") {
            (adapter.items[adapter.itemCount - 1] as ReaderConfig).visible = false
            (adapter.items[adapter.itemCount - 1] as ReaderConfig).ready = false
        }

        // Re-attaching the adapter makes the list bind from scratch, which also covers an adapter
        // replaced by a reload; the list then jumps back to the top.
        val layoutManager = LinearLayoutManager(ActivityAppCompat.currentActivity())
        rv_post_subject_list.layoutManager = layoutManager
        rv_post_subject_list.adapter = adapter

        rv_post_subject_list.visibility = View.VISIBLE
        rv_post_subject_list.scrollToPosition(0)

        il_loading.visibility = View.GONE
    }//end showPosts

    /**
     * 繼續加入資料
     */
    override fun appendPosts(posts: ArrayList<Slot2>) {
        // 顯示資料
        ll_no_data.visibility = View.GONE

        // 加入資料
        posts.forEach { adapter.addItem(it) }

        (adapter.items[0] as ReaderConfig).animated = false         // 不執行動畫
        (adapter.items[0] as ReaderConfig).label = ""

        // Same end-of-pages rule as showPosts; hideFooter notifies as well, and the notify below
        // still runs.
        if ((presenter as PostSubjectPresenter).getPageKey() == "") {
            hideFooter()
        }

        // The adapter stays attached here, so appended rows appear without resetting the scroll
        // position.
        adapter.notifyDataSetChanged()

        rv_post_subject_list.visibility = View.VISIBLE
        il_loading.visibility = View.GONE
    }//end appendPosts

    /**
     * 隱藏下方 LoadingView
     */
    fun hideFooter() {
        // Guards an empty list, where itemCount - 1 is -1.
        if (adapter.itemCount - 1 >= 0) {
            (adapter.items[adapter.itemCount - 1] as ReaderConfig).visible = false
            (adapter.items[adapter.itemCount - 1] as ReaderConfig).ready = false
            adapter.notifyDataSetChanged()
        }
    }//end hideFooter()

    // 列表第一個顯示項目的位置
    var firstVisiblePosition: Int = 0

    // 列表最後一個顯示項目的位置
    var lastVisiblePosition: Int = 0

    /**
     * 下拉重新整理
     */
    private val refreshListener = SwipeRefreshLayout.OnRefreshListener {
        // 重新載入資料
        isDataLoaded = false

        // The list keeps showing the old adapter's rows until showPosts or showEmptyState attaches
        // this one.
        adapter = PostSubjectAdapter(this)  // 清除原先資料在載入新資料
        (presenter as PostSubjectPresenter).setPageKey("first")

        srl_post_subject_list.isRefreshing = true

        // 設定Delay
        Handler().postDelayed({
            (presenter as PostSubjectPresenter).loadFirstPage {
                // The spinner turned on above goes off only when loadFirstPage invokes this
                // callback, which happens after the 400 ms delay posted to the Handler.
                srl_post_subject_list.isRefreshing = false
            }
        }, 400)
    }//end refreshListener()

    /**
     * Wires the refresh, back, add, notice and scroll listeners; each call adds another
     * ScrollListener instead of replacing the earlier one.
     */
    override fun refreshView() {
        //刷新
        srl_post_subject_list.setOnRefreshListener(refreshListener)

        //回上頁
        il_head_main.findViewById<LinearLayout>(R.id.ll_post_subject_back).setOnClickListener(backClickListener)

        //新增文章
        il_head_main.findViewById<LinearLayout>(R.id.ll_add_post_subject).setOnClickListener(addClickListener)

        //開啟話題通知列表
        il_head_main.findViewById<LinearLayout>(R.id.ll_post_subject_notice).setOnClickListener(noticeClickListener)

        //刷列
        rv_post_subject_list.addOnScrollListener(ScrollListener(this))
    }//end refreshView()

    /**
     * @description 回上頁
     */
    private val backClickListener = View.OnClickListener {
        // The header back button and the hardware back key both close the page through this route
        // intent.
        val intent = Routes.UserSession.backPage()
        closePage(intent)
    }//end backClickListener

    /**
     * @description 開啟新增討論文章
     */
    private val addClickListener = View.OnClickListener {
        // Signed-out users are sent to the login screen with is_use_fun_login set to true, and the
        // page open is tracked.
        if (!ActivityGate.isLoggedIn()) {
            val intent = Intent(ActivityAppCompat.currentActivity() as Context, ViewLoginAndRegActivity::class.java)
            val bundle = Bundle()
            bundle.putBoolean("is_use_fun_login", true)
            intent.putExtras(bundle)
            startActivity(intent)

            EventTracker.track(Routes.UserSession.openPage())
        } else {
            // 檢查權限
            var isCheck = false

            // Role "1" may always post; any other user must have an m_id_encode equal to one of
            // the values in can_add_post_list.
            val role = PreferenceStore.loadSetting("login_data", "role")

            if (role == "1") {
                isCheck = true
            } else {
                val inc = PreferenceStore.loadSetting("setting", "inc")
                // can_add_post_list is a JSON string stored inside the inc JSON, so it is parsed
                // twice. For example, inc {"can_add_post_list":"{\"k\":\"X1\"}"} allows a user
                // whose m_id_encode is "X1"; both levels must be valid JSON objects, or
                // JSONException is thrown.
                val data = JSONObject(JSONObject(inc).optString("can_add_post_list"))

                for (key in data.keys()) {
                    val uid = data.optString(key)
                    val mMId = PreferenceStore.loadSetting("login_data", "m_id_encode")

                    if (uid == mMId) {
                        isCheck = true
                        break
                    }
                }
            }

            if (isCheck) {
                // 開啟新增文章
                val intent = Intent(applicationContext, ViewAddPostSubjectActivity::class.java)
                startActivity(intent)

                EventTracker.track(Routes.UserSession.openPage())
            } else {
                // Users who pass neither check get a toast, and no screen opens.
                ToastTools.helper.showToast("開話題僅供新人使用！")
            }
        }
    }//end addClickListener

    /**
     * Reassigned on every reload; the RecyclerView receives the current instance only in showPosts
     * or showEmptyState.
     */
    private var adapter: PostSubjectAdapter = PostSubjectAdapter(this)

    /**
     * @description 開啟話題通知列表
     */
    private val noticeClickListener = View.OnClickListener {
        // Opens the topic notification list and tracks the visit.
        val intent = Intent(applicationContext, ViewPostSubjectNoticeListActivity::class.java)
        startActivity(intent)

        EventTracker.track(Routes.UserSession.noticePage())
    }//end noticeClickListener

    /**
     * 按下返回鍵時回上頁
     *
     * @param keyCode int
     * @param event   KeyEvent
     * @return boolean
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key uses the same route as the header back button and returns true, so the
        // superclass handling for that key is skipped.
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                val intent = Routes.UserSession.backPage()
                closePage(intent)
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }//end onKeyDown
}
