package tw.com.lanrizo.presenter

import android.os.Bundle
import tw.com.lanrizo.R
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewMainTabActivity
import tw.com.lanrizo.view.ViewResultCallback
import tw.com.lanrizo.view.ViewBt2004HomeFragment
import tw.com.lanrizo.itemcount.VenueHomeLoader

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

    /** The venue (bt 2004) home tab among the screen's fragments, if it is there. */
    private fun bt2004Home(): ViewBt2004HomeFragment? =
        (view as? ViewMainTabActivity)?.supportFragmentManager?.fragments.orEmpty()
            .filterIsInstance<ViewBt2004HomeFragment>().firstOrNull()

    /**
     * Sets up the venue home's list with only its end caps; the list then asks for its sections
     * (loadHome2004).
     */
    fun defineHomeSections() {
        bt2004Home()?.showHomeItems(ArrayList())
    }

    /**
     * Loads the venue home ("venue-home"): each section is added to the list in its sorted order,
     * then the page's live stream tips are shown.
     */
    fun loadHome2004() {
        VenueHomeLoader().loadHome(0) { sections ->
            val home = bt2004Home() ?: return@loadHome
            for (section in sections) {
                home.addHomeItem(section)
            }
            ServerApi.fetchTips("role1_venue_home_page") { tips ->
                bt2004Home()?.showLiveStreamTips(tips)
            }
        }
    }
}
