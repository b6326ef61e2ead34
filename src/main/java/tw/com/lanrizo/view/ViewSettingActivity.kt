/*
 * Shows the settings screen: notification switches, logout, the privacy link and a version check.
 * onCreate builds a PresenterSettingImpl, passes it the intent extras, and hides or shows rows
 * from the stored role and login state. onResume calls presenter.onStart and onDestroy calls
 * presenter.onStop. The presenter pushes switch states back through the three ViewSetting setters,
 * and each switch click sends "1" or "2" back to it with a no-op callback. refreshView attaches
 * every click listener, including the logout panel slides, which animate its bottom margin between
 * a negative offset and zero.
 */
package tw.com.lanrizo.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout

import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.PresenterSettingImpl
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.ApiTools
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.DeviceInfo
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi

/**
 * Settings screen. The presenter reports the three notification switch states back through the
 * ViewSetting setters below.
 */
class ViewSettingActivity : ActivityAppCompat(), ViewSetting {

    private var layoutId = R.layout.act_setting

    /**
     * This block runs during construction, before onCreate. layoutId is declared above it, so its
     * initializer has already run when initLayout reads it.
     */
    init {
        initLayout()
    }

    fun initLayout() {
        ActivityAppCompat.setActivityWithLayout(this, layoutId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // presenter is lateinit and is assigned here. onResume, onDestroy and every listener in
        // refreshView read it, and reading it before this line throws
        // UninitializedPropertyAccessException.
        presenter  = PresenterSettingImpl(this)
        presenter.onCreate(intent.extras)

        val viewHead = findViewById<View>(ViewIds.il_head_main)

        viewHead.findViewById<TextView>(ViewIds.tv_head_title).setText("系統設置")
        findViewById<TextView>(ViewIds.tv_version_name).text = "版本 " + DeviceInfo.getVersionName()

        // Role "2" hides the post-subject and topic notice rows and their divider lines. Any other
        // stored role leaves them as laid out.
        if (PreferenceStore.loadSetting("login_data", "role") == "2") {
            findViewById<LinearLayout>(ViewIds.ll_post_subject_notice_main).visibility = View.GONE
            findViewById<TextView>(ViewIds.tv_post_subject_notice_bottom_line).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.ll_topic_notice_main).visibility = View.GONE
            findViewById<TextView>(ViewIds.tv_topic_notice_bottom_line).visibility = View.GONE
        }

        // Both branches set the logout row and its divider explicitly, so they match the current
        // login state. The same check runs again inside the logout callback in refreshView.
        if (!ActivityGate.isLoggedIn()) {
            findViewById<LinearLayout>(ViewIds.ll_setting_loginout).visibility = View.GONE
            findViewById<TextView>(ViewIds.tv_setting_loginout_bt_line).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(ViewIds.ll_setting_loginout).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.tv_setting_loginout_bt_line).visibility = View.VISIBLE
        }

        // 顯示App推播狀態檢查
        val showAppPush = PreferenceStore.loadSetting("setting", "show_app_push_status_check")

        // The prompt appears only when DeviceInfo.isEnabled() is false and the flag equals "1".
        // The flag is removed before showing, so the prompt shows once until the flag is stored
        // again.
        if (!DeviceInfo.isEnabled() && showAppPush == "1") {
            PreferenceStore.removeSetting("setting", "show_app_push_status_check")

            // The lambda receives the dialog and hands it to AppPushCheckDialog.configure, which
            // sizes the text and wires both buttons.
            DialogFactory().createDismissDialog(R.layout.alert_app_push_setting_check) {
                AppPushCheckDialog.configure(it)
            }.show()
        }

        snackbar_view = findViewById<CoordinatorLayout>(ViewIds.container_push_show)
    }

    /**
     * The presenter is stopped before the base class runs its own teardown.
     */
    override fun onDestroy() {
        presenter.onStop()
        super.onDestroy()
    }

    /**
     * initLayout and presenter.onStart run on every resume, including the first one right after
     * onCreate.
     */
    override fun onResume() {
        initLayout()
        presenter.onStart()
        super.onResume()
    }

    lateinit var presenter: MainTabPresenter

    /**
     * The listeners below look views up by id at click time. Each one therefore acts on the views
     * current when it fires, not when it was attached.
     */
    override fun refreshView() {
        // The header back button finishes this activity and then routes to the home screen, the
        // same steps the back key takes in onKeyDown.
        findViewById<View>(ViewIds.il_head_main).findViewById<LinearLayout>(ViewIds.ll_setting_back).setOnClickListener {
            this@ViewSettingActivity.finish()
            val homeRoute = Routes.homeRoute()
            this@ViewSettingActivity.goTo(homeRoute)
        }

        // 系統公告通知推送
        findViewById<Switch>(ViewIds.sw_system_notice).setOnClickListener {
            // The switch has already toggled when the click listener runs. Checked sends "1" and
            // unchecked sends "2", so turning the switch off sends "2" to sendSystemNotice.
            val action: String = if (findViewById<Switch>(ViewIds.sw_system_notice).isChecked) {
                "1"
            } else {
                "2"
            }

            (presenter as PresenterSettingImpl).sendSystemNotice(action, SystemNoticeCallback)
        }

        // 主題消息收藏通知推送
        findViewById<Switch>(ViewIds.sw_topic_notice).setOnClickListener {
            // This uses the same mapping as the system switch: "1" when now checked, otherwise
            // "2", sent through sendTopicNotice.
            val action: String = if (findViewById<Switch>(ViewIds.sw_topic_notice).isChecked) {
                "1"
            } else {
                "2"
            }

            (presenter as PresenterSettingImpl).sendTopicNotice(action, TopicNoticeCallback)
        }

        // 發布消息推送
        findViewById<Switch>(ViewIds.sw_post_subject_notice).setOnClickListener {
            // This uses the same mapping again, "1" when checked and "2" when unchecked, sent
            // through sendPostSubjectNotice.
            val action: String = if (findViewById<Switch>(ViewIds.sw_post_subject_notice).isChecked) {
                "1"
            } else {
                "2"
            }

            (presenter as PresenterSettingImpl).sendPostSubjectNotice(action, PostSubjectNoticeCallback)
        }

        // 顯示登出選單
        findViewById<LinearLayout>(ViewIds.ll_setting_loginout).setOnClickListener {
            // Slides the logout panel in by animating its bottom margin from the negative of
            // dpToPx(panel height) up to 0 over 400 ms. For example, if dpToPx yields 300, the
            // margin runs from -300 to 0.
            ValueAnimator.ofInt(-DensityTools.helper.dpToPx(findViewById<LinearLayout>(ViewIds.ll_loginout_bottom_main).height.toFloat()).toInt(), 0).apply {
                addListener(object : AnimatorListenerAdapter() {
                    // Before the first frame, the container becomes visible and the panel's margin
                    // is set to the start offset. The panel therefore begins pushed down, not at
                    // its resting spot.
                    override fun onAnimationStart(animation: Animator) {
                        findViewById<LinearLayout>(ViewIds.ll_loginout_main).visibility = View.VISIBLE

                        val layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            0.toFloat()
                        )

                        layoutParams.bottomMargin = -DensityTools.helper.dpToPx(findViewById<LinearLayout>(ViewIds.ll_loginout_bottom_main).height.toFloat()).toInt()
                        findViewById<LinearLayout>(ViewIds.ll_loginout_bottom_main).layoutParams = layoutParams
                    }
                })
                // Each frame assigns fresh LayoutParams (full width, wrap height, weight 0)
                // carrying the animated margin, which makes the panel lay out again at the new
                // position.
                addUpdateListener { valueAnimator ->
                    val layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        0.toFloat()
                    )

                    layoutParams.bottomMargin = valueAnimator.animatedValue as Int
                    findViewById<LinearLayout>(ViewIds.ll_loginout_bottom_main).layoutParams = layoutParams
                }
                duration = 400
                start()
            }
        }

        findViewById<Button>(ViewIds.bt_close_loginout).setOnClickListener {
            // This reverses the slide: the margin goes from 0 to the negative offset over 400 ms,
            // and the container is hidden only when the animation ends.
            ValueAnimator.ofInt(0, -DensityTools.helper.dpToPx(findViewById<LinearLayout>(ViewIds.ll_loginout_bottom_main).height.toFloat()).toInt()).apply {
                addUpdateListener { valueAnimator ->
                    val layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        0.toFloat()
                    )

                    layoutParams.bottomMargin = valueAnimator.animatedValue as Int
                    findViewById<LinearLayout>(ViewIds.ll_loginout_bottom_main).layoutParams = layoutParams
                }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // INVISIBLE hides the container but keeps its space in the layout, unlike
                        // GONE.
                        findViewById<LinearLayout>(ViewIds.ll_loginout_main).visibility = View.INVISIBLE
                    }
                })
                duration = 400
                start()
            }
        }

        // 登出選單確認鈕
        findViewById<Button>(ViewIds.bt_loginout_go).setOnClickListener { it ->
            ServerApi.logout { _ ->
                if (!ActivityGate.isLoggedIn()) {
                    // Inside the logout callback, login state is read again. The logout row and
                    // divider are hidden only if ActivityGate now reports logged out; otherwise
                    // they stay visible.
                    findViewById<LinearLayout>(ViewIds.ll_setting_loginout).visibility = View.GONE
                    findViewById<TextView>(ViewIds.tv_setting_loginout_bt_line).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(ViewIds.ll_setting_loginout).visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.tv_setting_loginout_bt_line).visibility = View.VISIBLE
                }

                // The menu container is hidden at once, without the slide-out animation that the
                // close buttons use.
                findViewById<LinearLayout>(ViewIds.ll_loginout_main).visibility = View.INVISIBLE
            }
        }

        // 隱私權政策
        findViewById<LinearLayout>(ViewIds.ll_privacy_link).setOnClickListener {
            // The policy address comes from the privacy_link string resource and is opened through
            // ApiTools.openLink.
            val url = getString(R.string.privacy_link)
            ApiTools.openLink(url)
        }

        findViewById<LinearLayout>(ViewIds.ll_close_loginout_main).setOnClickListener {
            // This runs the same slide-out as bt_close_loginout: the margin goes from 0 to the
            // negative offset in 400 ms, then the container becomes INVISIBLE.
            ValueAnimator.ofInt(0, -DensityTools.helper.dpToPx(findViewById<LinearLayout>(ViewIds.ll_loginout_bottom_main).height.toFloat()).toInt()).apply {
                addUpdateListener { valueAnimator ->
                    val layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        0.toFloat()
                    )

                    layoutParams.bottomMargin = valueAnimator.animatedValue as Int
                    findViewById<LinearLayout>(ViewIds.ll_loginout_bottom_main).layoutParams = layoutParams
                }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        findViewById<LinearLayout>(ViewIds.ll_loginout_main).visibility = View.INVISIBLE
                    }
                })
                duration = 400
                start()
            }
        }

        // 檢查更新
        findViewById<TextView>(ViewIds.tv_version_name).setOnClickListener {
            // The version dialog shows the presenter's latest version name next to the installed
            // version from DeviceInfo.
            DialogFactory().createDismissDialog(R.layout.alert_version_info) { dialog ->
                dialog.findViewById<TextView>(ViewIds.tv_new_version_name).text = "最新版本：${(presenter as PresenterSettingImpl).getVersionName()}"
                dialog.findViewById<TextView>(ViewIds.tv_now_version_name).text =
                    "您的版本：${DeviceInfo.getVersionName()}"

                //判斷顯示立即更新鈕
                if ((presenter as PresenterSettingImpl).getVersionName() == DeviceInfo.getVersionName())
                    // The update button is hidden only on an exact string match. Any difference,
                    // for example "1.2.0" against "1.2", keeps it shown.
                    dialog.findViewById<TextView>(ViewIds.tv_go_play).visibility = View.GONE

                dialog.findViewById<TextView>(ViewIds.tv_go_play).setOnClickListener {
                    // Opens the app's store page with an ACTION_VIEW intent on a market: URI, then
                    // dismisses the dialog.
                    val action = "android.intent.action.VIEW"
                    val uri = Uri.parse("market://details?id=tw.com.lanrizo")
                    val intent = Intent(action, uri)

                    startActivity(intent)

                    dialog.dismiss()
                }
            }.show()
        }
    }

    /**
     * Sets the system-notice switch. Changing isChecked in code does not fire its click listener,
     * so no request goes back to the presenter.
     */
    override fun setLikeVisible(visible: Boolean) {
        findViewById<Switch>(ViewIds.sw_system_notice).isChecked = visible
    }

    /**
     * Sets the topic-notice switch; changing it in code does not fire its click listener.
     */
    override fun setFavoriteVisible(visible: Boolean) {
        findViewById<Switch>(ViewIds.sw_topic_notice).isChecked = visible
    }

    /**
     * Sets the post-subject notice switch; changing it in code does not fire its click listener.
     */
    override fun setShareVisible(visible: Boolean) {
        findViewById<Switch>(ViewIds.sw_post_subject_notice).isChecked = visible
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            // Back finishes the screen, routes home and returns true so the event is consumed.
            // Every other key goes to the base class.
            KeyEvent.KEYCODE_BACK -> {
                this.finish()
                val homeRoute = Routes.homeRoute()
                goTo(homeRoute)
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
