package tw.com.lanrizo.view

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.model.BookRecord
import tw.com.lanrizo.util.ContentNavigator
import tw.com.lanrizo.util.DebugLog
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi

/**
 * Bottom-tab host screen: wires the add-post menu, the sidebar board and the per-tab count badges
 * for both role layouts.
 */
class ViewMainTabActivity : ActivityAppCompat(), ViewResultCallback {

    private lateinit var loginFlowAction: () -> Unit
    private lateinit var homeFlowAction: () -> Unit

    var isSidebarShown: Boolean = false

    /**
     * Starts empty, so showSidebarInfo hides the board until a record with a non-empty year is
     * assigned.
     */
    var sidebarInfo: BookRecord = BookRecord()

    // 設定各元件的點擊監聽
    override fun setListeners() {
        DebugLog.logDebugTagged("setListener::${this}")
        // 設置底部導航
        setupBottomNavigation()
        // 設置新增貼文主題點選
        findViewById<ImageButton>(ViewIds.ib_post_subject_add).setOnClickListener { openAddPostSubject("text") }
        // Tapping the dimmed background of the add-post panel closes it, the same as the close
        // button.
        findViewById<ConstraintLayout>(ViewIds.cl_add_post_subject_new_main).setOnClickListener { hideAddPostSubjectLayout() }
        findViewById<ImageButton>(ViewIds.ib_add_post_subject_new_close).setOnClickListener { hideAddPostSubjectLayout() }
        findViewById<TextView>(ViewIds.tv_add_post_subject_new_text).setOnClickListener { openAddPostSubject("text") }
        findViewById<ImageButton>(ViewIds.ib_add_post_subject_new_text).setOnClickListener { openAddPostSubject("text") }
        findViewById<TextView>(ViewIds.tv_add_post_subject_new_pic_upload).setOnClickListener { openAddPostSubject("pic_upload") }
        findViewById<ImageButton>(ViewIds.ib_add_post_subject_new_pic_upload).setOnClickListener { openAddPostSubject("pic_upload") }
        findViewById<TextView>(ViewIds.tv_add_post_subject_new_pic_camera).setOnClickListener { openAddPostSubject("pic_camera") }
        findViewById<ImageButton>(ViewIds.ib_add_post_subject_new_pic_camera).setOnClickListener { openAddPostSubject("pic_camera") }
    }

    /**
     * 顯示側邊廣告看板
     */
    fun showSidebarInfo() {
        // 僅在商家首頁列表畫面且有圖片時顯示
        if (isSidebarShown && sidebarInfo.year != "" &&
                    ActivityAppCompat.currentLayoutId() == R.layout.act_business_home_list_fragment
                ) {
            // 取得寬度
            val screenWidth = PreferenceStore.loadSetting("setting", "widthPixels").toInt() * 0.32222223f
            // 取得高度
            val graphicWidth = screenWidth.toInt()
            // Width is 32.2% of the stored screen width, height keeps the record's columns-to-rows
            // proportion; e.g. 1080 px gives 348, and columns 3, rows 2 give 348 * 3 / 2 = 522.
            val graphicHeight = (graphicWidth * sidebarInfo.columns / sidebarInfo.rows)
            // The application context ties the request to the app lifecycle rather than this
            // activity's.
            Glide.with(ActivityAppCompat.currentActivity().applicationContext)
                .load(sidebarInfo.year).override(graphicWidth, graphicHeight).listener(object :
                    RequestListener<String, GlideDrawable> {
                    // The board only becomes visible once the image has loaded, so a failed load
                    // leaves it hidden.
                    override fun onResourceReady(
                        resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?,
                        isFromMemoryCache: Boolean, isFirstResource: Boolean
                    ):
                            Boolean {
                        // 圖片載入完成後顯示看板
                        with(findViewById<LinearLayout>(ViewIds.ll_sidebar_info_main)) {
                            visibility = View.VISIBLE
                        }
                        // The tag mirrors visibility (1 shown, 0 closed) for code that reads the
                        // view's state.
                        findViewById<LinearLayout>(ViewIds.ll_sidebar_info_main).tag = 1
                        // Returning false lets Glide still put the image into the target view.
                        return false
                    }

                    // Returning false leaves error handling to Glide's default behaviour.
                    override fun onException(
                        exception: Exception?,
                        model: String?,
                        target: Target<GlideDrawable>?,
                        isFirstResource: Boolean
                    ) = false
                }).into(findViewById<ImageView>(ViewIds.ib_sidebar_info_go))
            // Clearing isSidebarShown makes later calls take the hiding branch, so a closed board
            // stays closed.
            findViewById<ImageView>(ViewIds.iv_sidebar_info_close).setOnClickListener {
                with(findViewById<LinearLayout>(ViewIds.ll_sidebar_info_main)) {
                    visibility = View.GONE
                }
                findViewById<LinearLayout>(ViewIds.ll_sidebar_info_main).tag = 0
                isSidebarShown = false
            }
            // 紀錄廣告被秀出次數
            ServerApi.setDataItemExposure(sidebarInfo.notes)
            // 廣告看板的 Click 點這裡
            findViewById<ImageView>(ViewIds.ib_sidebar_info_go).setOnClickListener {
                // 記一筆廣告點選
                ServerApi.logEventWithBundle(
                    "business_tab", "active_sidebar_btn",
                    Bundle(), {}
                )
                // region 導向看板
                val navigator = ContentNavigator(ActivityAppCompat.currentActivity())
                navigator.setItem(sidebarInfo)
                // Both dispatch callbacks are no-ops; nothing here reacts to the outcome.
                navigator.dispatch({}, {})
                // endregion
            }
        } else {
            // Any failed condition (flag off, no image, other layout) hides the board.
            with(findViewById<LinearLayout>(ViewIds.ll_sidebar_info_main)) {
                visibility = View.GONE
            }
        }
    }

    /**
     * 更新底部導航徽章顯示。
     * role 為 "2" 時更新 role2 的導航項目，否則更新一般導航項目。
     * @param menuItemId 導航項目的 ID
     * @param count 要顯示的數字
     */
    fun updateNavBadge(menuItemId: Int, count: Int) {
        // role 取自 "login_data" 的設定值
        val role = PreferenceStore.loadSetting("login_data", "role")
        // The role is compared as the string "2"; any other value, including empty, uses the
        // normal bar.
        if (role == "2") {
            // Ids that belong to the other role's bar fall through and change nothing.
            when (menuItemId) {
                R.id.navigation_me_role2 -> {
                    // ROLE2: 我
                    val badge = findViewById<View>(ViewIds.il_nav_main_2).findViewById<View>(ViewIds.badge_icon_role2_4)
                    // INVISIBLE rather than GONE keeps the badge's space, so the tab layout does
                    // not shift; zero or negative counts hide it.
                    badge.visibility = if (count > 0) View.VISIBLE else View.INVISIBLE
                    val countTextView = badge.findViewById<TextView>(ViewIds.tv_badge_count)
                    // Counts above 99 show as "99⁺" to fit the badge.
                    countTextView.text = if (count > 99) "99⁺" else count.toString()
                }

                R.id.navigation_me_studio_role2 -> {
                    // ROLE2: 工作室
                    val badge = findViewById<View>(ViewIds.il_nav_main_2).findViewById<View>(ViewIds.badge_icon_role2_2)
                    badge.visibility = if (count > 0) View.VISIBLE else View.INVISIBLE
                    val countTextView = badge.findViewById<TextView>(ViewIds.tv_badge_count)
                    countTextView.text = if (count > 99) "99⁺" else count.toString()
                }

                R.id.navigation_msg_role2 -> {
                    // ROLE2: 訊息
                    val badge = findViewById<View>(ViewIds.il_nav_main_2).findViewById<View>(ViewIds.badge_icon_role2_1)
                    badge.visibility = if (count > 0) View.VISIBLE else View.INVISIBLE
                    val countTextView = badge.findViewById<TextView>(ViewIds.tv_badge_count)
                    countTextView.text = if (count > 99) "99⁺" else count.toString()
                }
            }
        } else {
            when (menuItemId) {
                // Badge views are looked up inside the included nav bar, so the bar for the
                // current role must be in the layout.
                R.id.navigation_bt2004_home -> {
                    val badge = findViewById<View>(ViewIds.il_nav_main_0).findViewById<View>(ViewIds.badge_icon_bt2004_home)
                    badge.visibility = if (count > 0) View.VISIBLE else View.INVISIBLE
                    (badge.findViewById<TextView>(ViewIds.tv_badge_count)).apply {
                        text = if (count > 99) "99⁺" else count.toString()
                    }
                }

                R.id.navigation_business_home -> {
                    val badge = findViewById<View>(ViewIds.il_nav_main_0).findViewById<View>(ViewIds.badge_icon_1)
                    badge.visibility = if (count > 0) View.VISIBLE else View.INVISIBLE
                    val countTextView = badge.findViewById<TextView>(ViewIds.tv_badge_count)
                    countTextView.text = if (count > 99) "99⁺" else count.toString()
                }

                R.id.navigation_me -> {
                    // NORMAL: 我
                    val badge = findViewById<View>(ViewIds.il_nav_main_0).findViewById<View>(ViewIds.badge_icon_5)
                    badge.visibility = if (count > 0) View.VISIBLE else View.INVISIBLE
                    val countTextView = badge.findViewById<TextView>(ViewIds.tv_badge_count)
                    countTextView.text = if (count > 99) "99⁺" else count.toString()
                }

                R.id.navigation_msg -> {
                    // NORMAL: 訊息
                    val badge = findViewById<View>(ViewIds.il_nav_main_0).findViewById<View>(ViewIds.badge_icon_4)
                    badge.visibility = if (count > 0) View.VISIBLE else View.INVISIBLE
                    val countTextView = badge.findViewById<TextView>(ViewIds.tv_badge_count)
                    countTextView.text = if (count > 99) "99⁺" else count.toString()
                }

                R.id.navigation_raiders -> {
                    val badge = findViewById<View>(ViewIds.il_nav_main_0).findViewById<View>(ViewIds.badge_icon_raiders)
                    badge.visibility = if (count > 0) View.VISIBLE else View.INVISIBLE
                    val countTextView = badge.findViewById<TextView>(ViewIds.tv_badge_count)
                    countTextView.text = if (count > 99) "99⁺" else count.toString()
                }
            }
        }
    }
}
