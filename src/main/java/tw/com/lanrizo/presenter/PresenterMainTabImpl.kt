package tw.com.lanrizo.presenter

import android.os.Bundle
import tw.com.lanrizo.R
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewMainTabActivity
import tw.com.lanrizo.view.ViewResultCallback

/**
 * The main tab's presenter: it sets the screen's listeners once, and on every resume puts the
 * unread counts ("msg-no_read_count") on the bottom bar's badges, by role.
 */
open class PresenterMainTabImpl(value: BaseView) : MainTabPresenter {
    open lateinit var view: BaseView

    init {
        view = value
    }

    override fun onCreate(bundle: Bundle?) {
        (view as ViewResultCallback).setListeners()
    }

    override fun onResume() {
        refreshBadgeCounts()
    }

    fun refreshBadgeCounts() {
        ServerApi.fetchNoReadCount { counts ->
            val host = view as ViewMainTabActivity
            if (PreferenceStore.loadSetting("login_data", "role") == "2") {
                host.updateNavBadge(R.id.navigation_msg_role2, counts.optInt("msg_no_read_count"))
                host.updateNavBadge(R.id.navigation_me_studio_role2, counts.optInt("service_no_read_count"))
                host.updateNavBadge(R.id.navigation_me_role2, counts.optInt("post_subject_notice_no_read_count"))
            } else {
                host.updateNavBadge(R.id.navigation_msg, counts.optInt("msg_no_read_count") + counts.optInt("consultant_no_read_count"))
                host.updateNavBadge(R.id.navigation_me, counts.optInt("post_subject_notice_no_read_count"))
            }
        }
    }

    /**
     * The same refresh, as the message and forum screens ask for it; the flag changes nothing here.
     */
    fun refreshUnread(@Suppress("UNUSED_PARAMETER") notify: Boolean = true) {
        refreshBadgeCounts()
    }
}
