/*
 * Base fragment for the tabbed main screen. showPage stores the layout id that onCreateView later
 * inflates, logs a page event to Firebase Analytics and Flurry, and passes the id to
 * ActivityAppCompat. The companion keeps one host activity shared by every instance. onAttach sets
 * that host, and onDetach resets it once the host finishes. Most lifecycle overrides only log.
 * onHiddenChanged refreshes badge counts through the host's presenter when the fragment is shown.
 */
package tw.com.lanrizo.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.flurry.android.FlurryAgent
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.presenter.PresenterMainTabImpl
import tw.com.lanrizo.util.DebugLog
import tw.com.lanrizo.view.ViewMainTabActivity

open class PublicFragment : Fragment() {

    companion object {
        /**
         * Shared by every fragment instance; each onAttach overwrites it, so it holds the most
         * recently attached host until that host finishes.
         */
        private var hostActivity = ActivityAppCompat()
        /**
         * Before any onAttach runs, this returns the placeholder ActivityAppCompat created in the
         * field initializer, not an attached activity.
         */
        fun getHostActivity(): ActivityAppCompat {
            return hostActivity
        }

        /** The host the fragments cast to their screen (ViewMainTabActivity ...). */
        fun currentActivity(): ActivityAppCompat = hostActivity
    }

    @JvmField
    var rootView: View? = null
    fun getRootView() = rootView
    protected var layoutId: Int = 0

    /**
     * Must run before onCreateView, because layoutId starts at 0 and inflate needs a real layout
     * id. The event name gets "_DEBUG" appended while debug logging is on, so tag "Home" is logged
     * as "Home_DEBUG" and otherwise as "Home".
     */
    fun showPage(fragmentLayId: Int, tag: String) {
        layoutId = fragmentLayId
        //Firebase - Analytics
        hostActivity.getFirebaseAnalytics().logEvent("$tag${if (DebugLog.isDebugEnabled()) "_DEBUG" else ""}", Bundle())
        FlurryAgent.logEvent("$tag${if (DebugLog.isDebugEnabled()) "_DEBUG" else ""}")
        ActivityAppCompat.setCurrentFragmentLayoutId(fragmentLayId)
    }

    open fun onPageEnter() {
    }

    open fun onPageLeave() {
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        DebugLog.logDebugTagged("onAttach::PublicFragment $this")
        // Throws ClassCastException if the hosting context is not an ActivityAppCompat.
        hostActivity = context as ActivityAppCompat
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DebugLog.logDebugTagged("onCreate::PublicFragment $this")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The container supplies layout params only; attachToRoot is false because the fragment
        // manager adds the returned view itself.
        rootView = inflater.inflate(layoutId, container,false)
        DebugLog.logDebugTagged("onCreateView::PublicFragment $this")
        return rootView!!
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        DebugLog.logDebugTagged("onActivityCreated::PublicFragment $this")
    }

    override fun onResume() {
        super.onResume()
        DebugLog.logDebugTagged("onResume::PublicFragment $this")
    }

    override fun onStart() {
        super.onStart()
        DebugLog.logDebugTagged("onStart::PublicFragment $this")
    }

    /**
     * The cast below requires the host to be a ViewMainTabActivity whose presenter is a
     * PresenterMainTabImpl. It runs only when hidden becomes false.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Refresh the main tab presenter whenever this fragment becomes visible
        if (!hidden) {
            ((hostActivity as ViewMainTabActivity).getPresenter() as PresenterMainTabImpl)
                .refreshBadgeCounts()
        }
        DebugLog.logDebugTagged("onHiddenChanged::PublicFragment $this")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        val host = activity
        // The shared host is reset only when this fragment's own activity is the stored one and is
        // finishing. Detaching from an older host, or from one being recreated, leaves the current
        // host in place.
        if (host != null && host === hostActivity && host.isFinishing) {
            hostActivity = ActivityAppCompat()
        }
        super.onDetach()
    }
}
