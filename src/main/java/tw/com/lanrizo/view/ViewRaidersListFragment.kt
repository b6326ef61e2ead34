package tw.com.lanrizo.view

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.adapter.RaidersPagerAdapter
import tw.com.lanrizo.fragment.PublicFragment
import tw.com.lanrizo.model.BookInfo
import tw.com.lanrizo.model.SearchState
import tw.com.lanrizo.util.PreferenceStore

/**
 * Raiders (wedding guide) tab of the main tab: pages of topics and forum posts in a pager under
 * a tab strip (adapter/RaidersPagerAdapter fills and loads each page).
 */
class ViewRaidersListFragment : PublicFragment() {

    lateinit var pagerAdapter: RaidersPagerAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        pagerAdapter = RaidersPagerAdapter(context as AppCompatActivity)
        showPage(R.layout.act_raiders_list_fragment, "ViewRaidersListFragment")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val root = rootView ?: return
        val pager = root.findViewById<ViewPager>(ViewIds.vp_raiders_list)
        // Page 0 lists topics, page 1 forum posts (RaidersPagerAdapter builds and loads each). The
        // main tab's extras (a cold push's in push_data) name the page in front, by flag or else a
        // push's def_type, with its type: w_bt the topics' scope, w_pt the posts' region.
        val extras = activity?.intent?.let { it.getBundleExtra("push_data") ?: it.extras } ?: Bundle()
        if (pagerAdapter.count == 0) {
            pagerAdapter.populateViews(arrayListOf(
                SearchState().also { it.topic = "topic"; it.scope = extras.getString("w_bt", "all") },
                SearchState().also { it.topic = "post_subject"; it.region = extras.getString("w_pt", "all") }))
        }
        pager.adapter = pagerAdapter
        if ((extras.getString("flag") ?: extras.getString("def_type")) == "post_subject") pager.currentItem = 1
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = showAddButton()
        })
        // The adapter gives no page titles: the tabs take the pages' own titles (the topic list's,
        // the forum's), once, as the pages stay the same two (a page's reload keeps its tab).
        val tabs = root.findViewById<TabLayout>(ViewIds.tb_raiders_list_head)
        tabs.setupWithViewPager(pager, false)
        tabs.getTabAt(0)?.text = getString(R.string.raiders_tab_topic)
        tabs.getTabAt(1)?.text = getString(R.string.nav_icon_title3_new)
        root.findViewById<FrameLayout>(ViewIds.fl_track_guide_post_subject_main).setOnClickListener { v ->
            v.visibility = View.GONE
        }
    }

    /**
     * While in front, the main tab knows this page as its current one (its lists' rows reach it so).
     * A post added or edited meanwhile (the flags the add and edit screens leave) reloads the posts page.
     */
    override fun onResume() {
        super.onResume()
        if (!isHidden) (PublicFragment.getHostActivity() as ViewMainTabActivity).bindFragment(this)
        for (flag in listOf("add_post_subject_ok", "edit_post_subject_ok")) {
            if (PreferenceStore.loadSetting("refData", flag) == "1" && pagerAdapter.count > 1) {
                PreferenceStore.removeSetting("refData", flag)
                pagerAdapter.resetItem(1)
            }
        }
        showAddButton()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) (PublicFragment.getHostActivity() as ViewMainTabActivity).bindFragment(this)
        showAddButton()
    }

    /** The forum page (page 1) in front shows the main tab's add-a-post button; anything else hides it. */
    private fun showAddButton() {
        val main = PublicFragment.getHostActivity() as ViewMainTabActivity
        if (!isHidden && rootView?.findViewById<ViewPager>(ViewIds.vp_raiders_list)?.currentItem == 1) main.showPostSubjectAddButton()
        else main.hidePostSubjectAddButton()
    }

    /** Tapping the tab again: the page in front goes back to its first, unfiltered load. */
    fun resetTabState() {
        val pager = rootView?.findViewById<ViewPager>(ViewIds.vp_raiders_list) ?: return
        if (pagerAdapter.count > 0) {
            pagerAdapter.resetItem(pager.currentItem)
            pagerAdapter.scrollToTop(pager.currentItem)
        }
    }

    /** A forum post was picked: the tracking guide shows once, over the list, with the post's title. */
    fun showGuide(item: BookInfo, showBizFlag: Boolean) {
        val root = rootView ?: return
        if (PreferenceStore.loadSetting("setting", "is_track_guide_post_subject") == "1") return
        PreferenceStore.saveSetting("setting", "is_track_guide_post_subject", "1")
        root.findViewById<TextView>(ViewIds.tv_post_subject_target_name_for_guide).text = item.subtitle
        root.findViewById<FrameLayout>(ViewIds.fl_track_guide_post_subject_main).visibility = View.VISIBLE
    }
}
