/*
 * Shows the studio page as the main tab's fragment, with its layout from showPage in onAttach. Its
 * rootView holds the pull-to-refresh wrapper and the scroll view that scrollToTop resets.
 */
package tw.com.lanrizo.view

import android.content.Context
import android.os.Bundle
import androidx.core.widget.NestedScrollView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.fragment.PublicFragment

/**
 * Studio tab of role "2" in the main tab (navigation_me_studio_role2): the studio's own page, in a
 * pull-to-refresh scroll view.
 */
class ViewMyselfHomeFragment : PublicFragment() {

    override fun onAttach(context: Context) {
        super.onAttach(context)
        showPage(R.layout.act_myself_home_fragment, "ViewMyselfHomeRole2Fragment")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val refresh = rootView?.findViewById<SwipeRefreshLayout>(ViewIds.srl_myself_home) ?: return
        // A pull only clears the spinner; nothing reloads here.
        refresh.setOnRefreshListener { refresh.isRefreshing = false }
    }

    fun scrollToTop() {
        // Does nothing before the view exists or when the scroll view is missing.
        rootView?.findViewById<NestedScrollView>(ViewIds.sv_myself_main)?.scrollTo(0, 0)
    }
}
