/*
 * Builds the "myself" tab page. onAttach inflates its layout through showPage, and
 * onActivityCreated wires each entry row to a stateless listener object. onResume switches between
 * the login button and the member info block depending on ActivityGate.isLoggedIn. Most listeners
 * log the click to ServerApi, start a screen from the host activity that
 * PublicFragment.getHostActivity returns, then pass the current session route to EventTracker.
 * Both lifecycle methods need rootView to be non-null and return early without doing anything when
 * it is null.
 */
package tw.com.lanrizo.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import tw.com.lanrizo.R
import tw.com.lanrizo.config.RequestCodes
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.fragment.PublicFragment
import tw.com.lanrizo.model.BaseInfo
import tw.com.lanrizo.model.LiveStreamTips
import tw.com.lanrizo.model.ModelMyselfImpl
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.ApiTools
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.EventTracker

class ViewMyselfFragment : PublicFragment() {

    /**
     * A singleton object, so one instance serves every view it is set on; it looks up the host
     * activity at click time instead of holding a reference to it. It sends is_use_fun_login=true
     * in the extras to the login and registration screen.
     */
    private object LoginClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ServerApi.logClickEvent("myself_tab", "login") {  }
            val itemIntent = Intent(PublicFragment.getHostActivity().applicationContext, ViewLoginAndRegActivity::class.java)
            val itemBundle = Bundle()
            itemBundle.putBoolean("is_use_fun_login", true)
            itemIntent.putExtras(itemBundle)
            PublicFragment.getHostActivity().startActivity(itemIntent)
        }
    }

    /**
     * Logs the click with an empty bundle, then opens the liked list with empty extras;
     * EventTracker runs right after startActivity returns, while the new screen is still only
     * queued.
     */
    private object LikeClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val itemBundle = Bundle()
            ServerApi.logEventWithBundle("myself_tab", "myself_like", itemBundle) {  }
            val itemIntent = Intent(PublicFragment.getHostActivity().applicationContext, ViewLikeHomeListActivity::class.java)
            val itemBundle1 = Bundle()
            itemIntent.putExtras(itemBundle1)
            PublicFragment.getHostActivity().startActivity(itemIntent)
            EventTracker.track(Routes.UserSession.current())
        }
    }

    private object MatchmakingClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val itemBundle = Bundle()
            ServerApi.logEventWithBundle("myself_tab", "myself_matchmaking", itemBundle) {  }
            val itemIntent = Intent(PublicFragment.getHostActivity().applicationContext, ViewMyMatchmakingListActivity::class.java)
            val itemBundle1 = Bundle()
            itemIntent.putExtras(itemBundle1)
            PublicFragment.getHostActivity().startActivity(itemIntent)
            EventTracker.track(Routes.UserSession.current())
        }
    }

    /**
     * Unlike the other entry listeners, this one sends no ServerApi click log before opening the
     * question screen.
     */
    private object QuestionClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val itemIntent = Intent(PublicFragment.getHostActivity().applicationContext, ViewMyselfQuestionActivity::class.java)
            val itemBundle = Bundle()
            itemIntent.putExtras(itemBundle)
            PublicFragment.getHostActivity().startActivity(itemIntent)
            EventTracker.track(Routes.UserSession.current())
        }
    }

    /**
     * Opens a message detail through Navigator with a fixed id, a title and false, instead of
     * starting an activity intent here; it makes no EventTracker call.
     */
    private object ServiceClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ServerApi.logClickEvent("myself_tab", "myself_service") {  }
            Navigator.openMsgDetail("aWZCci9ZVkw2dnIrZlloK0xTZTc", "客服中心", false)
        }
    }

    private object NoticeClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val itemBundle = Bundle()
            ServerApi.logEventWithBundle("myself_tab", "myself_notice", itemBundle) {  }
            val itemIntent = Intent(PublicFragment.getHostActivity().applicationContext, ViewMyselfSystemNoticeListActivity::class.java)
            val itemBundle1 = Bundle()
            itemIntent.putExtras(itemBundle1)
            PublicFragment.getHostActivity().startActivity(itemIntent)
            EventTracker.track(Routes.UserSession.current())
        }
    }

    private object SettingClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val itemBundle = Bundle()
            ServerApi.logEventWithBundle("myself_tab", "myself_setting", itemBundle) {  }
            val itemIntent = Intent(PublicFragment.getHostActivity().applicationContext, ViewSettingActivity::class.java)
            val itemBundle1 = Bundle()
            itemIntent.putExtras(itemBundle1)
            PublicFragment.getHostActivity().startActivity(itemIntent)
            EventTracker.track(Routes.UserSession.current())
        }
    }

    /**
     * Holds the BaseInfo from the load that created it, so the link uses that load's ref code and
     * recharge URL; each later successful onResume load sets a new listener with fresh info.
     */
    private class RefDataClickListener(private val info: BaseInfo) : View.OnClickListener {
        override fun onClick(v: View) {
            // Mark the myself page's data for refresh before opening the ref data page.
            PreferenceStore.saveSetting("refData", "is_ref_data_myself", "1")
            ApiTools.openLink(info.getRef_code(), info.getRecharge_url(), true)
        }
    }

    // Fills the live stream tip header and hides the custom head line.
    private object LiveStreamTipBinder {
        fun bindTipView(root: View, info: LiveStreamTips) {
            // A ts_id of exactly 1 shows the live icon; any other value, for example 2, sets it to
            // GONE. Every lookup below starts again from the same il_live_stream_tips_info_main
            // container.
            if (info.getTs_id() == 1) {
                val tipsInfoMain = root.findViewById<View>(R.id.il_live_stream_tips_info_main)
                val liveTipsIcon = tipsInfoMain.findViewById<ImageView>(R.id.iv_live_stream_live_tips)
                liveTipsIcon.setVisibility(View.VISIBLE)
            } else {
                val tipsInfoMain = root.findViewById<View>(R.id.il_live_stream_tips_info_main)
                val liveTipsIcon = tipsInfoMain.findViewById<ImageView>(R.id.iv_live_stream_live_tips)
                liveTipsIcon.setVisibility(View.GONE)
            }
            val titleParent = root.findViewById<View>(R.id.il_live_stream_tips_info_main)
            val titleView = titleParent.findViewById<TextView>(R.id.tv_live_stream_title)
            titleView.setText(info.getTitle())
            val goParent = root.findViewById<View>(R.id.il_live_stream_tips_info_main)
            val goView = goParent.findViewById<TextView>(R.id.tv_live_stream_go)
            goView.setText(info.getGo())
            val tipsParent = root.findViewById<View>(R.id.il_live_stream_tips_info_main)
            val tipsLayout = tipsParent.findViewById<LinearLayout>(R.id.ll_live_stream_tips_main)
            // The click captures info, so the link and title sent to the URL screen are the values
            // at bind time, with type fixed to "link".
            tipsLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val itemIntent = Intent(PublicFragment.getHostActivity().applicationContext, ViewUrlOpenActivity::class.java)
                    val itemBundle = Bundle()
                    itemBundle.putString("link", info.getLink())
                    itemBundle.putString("title", info.getTitle())
                    itemBundle.putString("type", "link")
                    itemIntent.putExtras(itemBundle)
                    PublicFragment.getHostActivity().startActivity(itemIntent)
                    EventTracker.track(Routes.UserSession.current())
                }
            })
            val headCustomLine = root.findViewById<LinearLayout>(R.id.ll_head_custom_line)
            headCustomLine.setVisibility(View.GONE)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Inflation runs here, before onActivityCreated and onResume read rootView.
        showPage(R.layout.act_myself_fragment, "ViewMyselfFragment")
    }

    // Each entry of the page opens its screen through the listeners above
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // With no inflated root, no listener is wired and every entry stays inert.
        val root = rootView ?: return
        // Each entry gets the shared listener object, so calling this again allocates nothing new.
        root.findViewById<View>(R.id.bt_myself_login).setOnClickListener(LoginClickListener)
        root.findViewById<LinearLayout>(R.id.ll_myself_like_main).setOnClickListener(LikeClickListener)
        root.findViewById<LinearLayout>(R.id.ll_myself_matchmaking_main_1).setOnClickListener(MatchmakingClickListener)
        root.findViewById<LinearLayout>(R.id.ll_myself_question).setOnClickListener(QuestionClickListener)
        root.findViewById<LinearLayout>(R.id.ll_myself_service).setOnClickListener(ServiceClickListener)
        root.findViewById<LinearLayout>(R.id.ll_notice).setOnClickListener(NoticeClickListener)
        root.findViewById<LinearLayout>(R.id.ll_setting).setOnClickListener(SettingClickListener)
    }

    // Logged in, the member's basic info ("my","basic_info") stands in the login button's place
    override fun onResume() {
        super.onResume()
        val root = rootView ?: return
        val loggedIn = ActivityGate.isLoggedIn()
        // Both visibilities are set before the early return, so after a logout the next resume
        // hides the info block and shows the button again.
        root.findViewById<View>(R.id.bt_myself_login).visibility = if (loggedIn) View.GONE else View.VISIBLE
        root.findViewById<View>(R.id.ll_myself_role1_basic_info_main).visibility = if (loggedIn) View.VISIBLE else View.GONE
        if (!loggedIn) return
        // The callback may deliver null; in that case the fields and the listener keep whatever an
        // earlier load put there.
        ModelMyselfImpl().loadBaseInfo { info ->
            if (info != null) {
                root.findViewById<TextView>(R.id.tv_my_name).text = info.name
                // "0" is a part not set, shown as "？" as on the myself page
                root.findViewById<TextView>(R.id.tv_wedding_day_y).text = if (info.weddingYear == "0") "？" else info.weddingYear
                root.findViewById<TextView>(R.id.tv_wedding_day_m).text = if (info.weddingMonth == "0") "？" else info.weddingMonth
                root.findViewById<TextView>(R.id.tv_wedding_day_d).text = if (info.weddingDay == "0") "？" else info.weddingDay
                // The block only gets this listener after a load returns non-null info; until then
                // this fragment sets no click handler on it.
                root.findViewById<LinearLayout>(R.id.ll_myself_role1_basic_info_main).setOnClickListener(RefDataClickListener(info))
            }
        }
    }

    fun scrollToTop() {
        // The safe calls make this do nothing when the page is not inflated or the scroll view is
        // absent.
        rootView?.findViewById<NestedScrollView>(R.id.sv_myself_main)?.scrollTo(0, 0)
    }

    /** The photo picker, once the main tab has the storage permission. */
    fun openImagePicker() {
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        // The request is started from the activity, not the fragment, so the result arrives in the
        // activity's onActivityResult and is matched by pickImageRequestCode.
        requireActivity().startActivityForResult(intent, RequestCodes.pickImageRequestCode())
    }
}
