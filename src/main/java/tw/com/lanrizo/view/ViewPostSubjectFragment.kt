/*
 * Shows a two-page list of post subjects under a tab bar, plus a slide-in panel for choosing a
 * post type, a sliding banner for new posts, and a fading add-post button. On attach the pager
 * adapter is built and the layout requested; once the activity exists, the click listeners are
 * wired, stale cross-screen marks are cleared, and the tabs and pages are built. On resume, and
 * when the fragment is shown again, marks stored under "refData" in PreferenceStore are consumed
 * to patch like and reply counts in the loaded lists or to reset both pages. The shared state is
 * rootView, which is recovered lazily from the fragment's view, and detailAdapter, whose items[0]
 * and items[1] are the ListState of the two tabs. The filter also uses the pending selectedWhere
 * and the applied postType.
 */
package tw.com.lanrizo.view

import tw.com.lanrizo.activity.ActivityAppCompat.ActivityHolder.currentActivity
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.PostSubjectListPagerAdapter
import tw.com.lanrizo.adapter.firstSubjectId
import tw.com.lanrizo.adapter.keywordCode
import tw.com.lanrizo.adapter.loadCategories
import tw.com.lanrizo.adapter.loadPostSubjectCount
import tw.com.lanrizo.adapter.postType
import tw.com.lanrizo.adapter.notifyItems
import tw.com.lanrizo.adapter.refreshItems
import tw.com.lanrizo.adapter.views
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.fragment.PublicFragment
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.HomeListPresenter
import tw.com.lanrizo.model.ListState
import tw.com.lanrizo.model.ReaderConfig
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.model.Tag
import tw.com.lanrizo.sort.PostSubjectTypeComparator
import tw.com.lanrizo.scrollview.DefaultViewPager
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.DebugLog
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools
import tw.com.lanrizo.util.EventTracker
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap

/**
 * Acts as the PostSubjectView for its presenter. Most work goes through the host
 * ViewMainTabActivity, reached with currentActivity(), and its presenter.
 */
open class ViewPostSubjectFragment : PublicFragment() , PostSubjectView {
    /**
     * Starts as a HomeListPresenter bound to this fragment. initAdapter and onResume replace it
     * with the host activity's presenter.
     */
    var presenter: MainTabPresenter = HomeListPresenter(this)

    /**
     * Assigned in initAdapter and assigned again in setupTabsAndPager. Code below casts items[0]
     * and items[1] to ListState, so both pages must have been populated before onPageEnter,
     * onPageLeave, or the banner and filter code runs.
     */
    lateinit var detailAdapter: PostSubjectListPagerAdapter
    /**
     * False for the first tab selection, so the pager jumps there without animation. The tab
     * listener sets it to true, so later selections scroll.
     */
    var smoothScroll = false

    /**
     * Set to true when the type panel starts opening and back to false in hideWherePanel.
     */
    var whereOpen = false

    val searchKeyword = ""
    val typeName = ""
    val initialTab = "first"

    /**
     * Building the adapter here means it exists before onActivityCreated, onResume or
     * onHiddenChanged read detailAdapter.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        initAdapter()
    }

    open fun initAdapter() {
        // If the current activity is not a ViewMainTabActivity, the cast throws. The exception is
        // logged and the default presenter is kept.
        try {
            val activityWrapper = currentActivity() as ViewMainTabActivity
            val presenterVal = activityWrapper.getPresenter()
            presenter = presenterVal as HomeListPresenter
        } catch (e: Exception) {
            DebugLog.logDebug(e.toString())
        }

        // This adapter only lasts until setupTabsAndPager replaces it with a new instance.
        val activity = currentActivity() as AppCompatActivity
        detailAdapter = PostSubjectListPagerAdapter(activity)

        // Passes this fragment's layout and a name to the base class's showPage.
        showPage( R.layout.act_post_subject_fragment, "ViewPostSubjectFragmentNew")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The same recovery runs at the start of most methods here: a null rootView falls back to
        // the fragment's view, and if that is also null there is nothing to bind, so the method
        // returns.
        if (rootView == null) {
            rootView = view
            if (rootView == null) {
                return
            }
        }

        // 隱藏返回按鈕
        rootView!!.findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_post_subject_back).visibility = View.GONE

        // 設定標題
        rootView!!.findViewById<View>(R.id.il_head_main).findViewById<TextView>(R.id.tv_head_title).text = getString(R.string.nav_icon_title3_new)

        // Wires the header, banner, panel and button click listeners before the tabs are built.
        refreshView()

        // Drops like, reply and edit marks left from earlier. Without this, the first onPageEnter
        // would apply them to freshly loaded lists. The add_post_subject_ok mark is not cleared
        // here.
        PreferenceStore.removeSetting("refData", "post_subject_list_ref_like")
        PreferenceStore.removeSetting("refData", "add_post_subject_reply_ok")
        PreferenceStore.removeSetting("refData", "post_subject_list_ref_reply")
        PreferenceStore.removeSetting("refData", "edit_post_subject_ok")

        // Runs after refreshView, so the views the tab listener touches already have their click
        // handlers.
        setupTabsAndPager()
    }

    private fun setupTabsAndPager() {
        if (rootView == null) {
            rootView = view
            if (rootView == null) {
                return
            }
        }

        // Builds a new adapter, which the pager gets, in place of the one made in initAdapter.
        detailAdapter = PostSubjectListPagerAdapter(currentActivity() as androidx.appcompat.app.AppCompatActivity)

        // Tabs and pages are added in the same order, so tab index and page index match: 0 is the
        // first tab, and 1 is the second.
        val itemsTmp = ArrayList<Record2>()

        rootView!!.findViewById<TabLayout>(R.id.tb_post_subject_search_list_head).addTab(
            rootView!!.findViewById<TabLayout>(R.id.tb_post_subject_search_list_head).newTab().setText("熱門"))
        val tabDataItem1 = ListState()
        // Only the first page's ListState gets keywordCode "1"; the second keeps its defaults.
        tabDataItem1.keywordCode = "1"
        itemsTmp.add(tabDataItem1)

        rootView!!.findViewById<TabLayout>(R.id.tb_post_subject_search_list_head).addTab(
            rootView!!.findViewById<TabLayout>(R.id.tb_post_subject_search_list_head).newTab().setText("最新"))
        val tabDataItem2 = ListState()
        itemsTmp.add(tabDataItem2)

        // Must run before the adapter is attached to the pager so both pages exist.
        detailAdapter.populatePages(itemsTmp)

        // Each tab selection logs an analytics event with an empty bundle and moves the pager to
        // the chosen index.
        rootView!!.findViewById<TabLayout>(R.id.tb_post_subject_search_list_head).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(position: TabLayout.Tab?) {
                val bundle = Bundle()
                ServerApi.logEventWithBundle("post_subjectlist", "search_where", bundle) {
                }

                // Uses the current smoothScroll, so only the first selection jumps. The flag stays
                // true afterward.
                rootView!!.findViewById<DefaultViewPager>(R.id.vp_post_subject_list).setCurrentItem(position!!.position, smoothScroll)
                smoothScroll = true

                rootView!!.findViewById<TabLayout>(R.id.tb_post_subject_search_list_head).getTabAt(position.position)!!.select()
            }

            override fun onTabUnselected(position: TabLayout.Tab?) {

            }

            override fun onTabReselected(position: TabLayout.Tab?) {

            }
        })
        // Pager swipes update the tab bar, and the tab listener updates the pager, so the two stay
        // in sync in both directions.
        rootView!!.findViewById<DefaultViewPager>(R.id.vp_post_subject_list).addOnPageChangeListener(
                TabLayout.TabLayoutOnPageChangeListener(rootView!!.findViewById<TabLayout>(R.id.tb_post_subject_search_list_head)))

        rootView!!.findViewById<DefaultViewPager>(R.id.vp_post_subject_list).adapter = detailAdapter

        // Posted to the tab bar's queue so the selection of tab 0 runs after the pending layout
        // pass.
        rootView!!.findViewById<TabLayout>(R.id.tb_post_subject_search_list_head).post {rootView!!.findViewById<TabLayout>(R.id.tb_post_subject_search_list_head).getTabAt(0)!!.select()}

        // Fades in the add button when the tabs are first set up.
        showAddButton()
    }

    /* -----------------------------------------------------------*\
    |*							updatePostCountButton				*|
     \* -----------------------------------------------------------*/
    fun updatePostCountButton(postTypeTmp2: String, newPostCount: Int)
    {
        // Only the count argument is used; the button text is the fixed prefix, the count, then
        // the fixed suffix.
        if (rootView == null) {
            rootView = view
            if (rootView == null) {
                return
            }
        }

        val btn = rootView!!.findViewById<Button>(R.id.post_type_item_count)
        btn.text = "立即查看" + newPostCount + "篇貼文"
    }

    /**
     * Applies the marks that other screens leave in PreferenceStore under "refData". Each mark is
     * removed as it is read, so it takes effect once.
     */
    override fun onPageEnter() {
        super.onPageEnter()

        if (rootView == null) {
            rootView = view
            if (rootView == null) {
                return
            }
        }

        var needRefresh = false

        // A "1" here resets both pages so they reload. The flag is removed first, so a later call
        // does not reset them again.
        if (PreferenceStore.loadSetting("refData", "add_post_subject_ok") == "1") {
            PreferenceStore.removeSetting("refData", "add_post_subject_ok")

            detailAdapter.resetItem(0)
            detailAdapter.resetItem(1)
        }

        // The unread refresh always goes through the host activity's presenter, not the field.
        val activityWrapper = currentActivity() as ViewMainTabActivity
        val presenterVal = activityWrapper.getPresenter()
        val presenter = presenterVal as HomeListPresenter
        presenter.refreshUnread()

        // The like mark has the form "author,flag". The first field is matched against
        // layout.author. For example "x,1" sets level to 1 and adds one to wordCount on the
        // matching item. Any other flag, such as "x,0", sets level to 2 and subtracts one. The
        // flag must parse as an Int.
        val postSubjectListRefLike = PreferenceStore.loadSetting("refData", "post_subject_list_ref_like")
        if (postSubjectListRefLike != "") {
            val postSubjectListRefLikeTmp = postSubjectListRefLike.split(",")
            val postSubjectListRefLikeAuthor = postSubjectListRefLikeTmp[0]
            // Removed before the search, so the mark is consumed even when no loaded item matches
            // it.
            PreferenceStore.removeSetting("refData", "post_subject_list_ref_like")

            // Covers both pages; a page whose adapter is still null has not loaded, so it is
            // skipped.
            for (pos in 0..(1)) {
                if ((detailAdapter.items[pos] as ListState).adapter != null) {
                    for ((pos2, itemTmp) in (detailAdapter.items[pos] as ListState).adapter!!.items.withIndex()) {
                        // Only rows of the post-subject view type are cast to ReaderConfig, so
                        // other row kinds in the list are passed over.
                        if (itemTmp.kind == ViewTypes.postSubject()) {
                            val config = (itemTmp as ReaderConfig).layout
                            if (config.author == postSubjectListRefLikeAuthor) {
                                if (postSubjectListRefLikeTmp[1].toInt() == 1) {
                                    ((detailAdapter.items[pos] as ListState).adapter!!.items[pos2] as ReaderConfig).layout.level = 1
                                    ((detailAdapter.items[pos] as ListState).adapter!!.items[pos2] as ReaderConfig).layout.wordCount += 1
                                } else {
                                    ((detailAdapter.items[pos] as ListState).adapter!!.items[pos2] as ReaderConfig).layout.level = 2
                                    ((detailAdapter.items[pos] as ListState).adapter!!.items[pos2] as ReaderConfig).layout.wordCount -= 1
                                }

                                needRefresh = true

                                // Stops at the first matching row of this page. The other page is
                                // still searched, so a post listed in both tabs is updated in
                                // each.
                                break
                            }
                        }
                    }
                }
            }
        }

        // The reply mark is also split on commas, but only the first field, the author, is used.
        // The first matching row per page gets viewCount raised by one.
        val postSubjectListRefReply = PreferenceStore.loadSetting("refData", "post_subject_list_ref_reply")
        if (postSubjectListRefReply != "") {
            val postSubjectListRefReplyTmp = postSubjectListRefReply.split(",")
            val postSubjectListRefReplyAuthor = postSubjectListRefReplyTmp[0]
            PreferenceStore.removeSetting("refData", "post_subject_list_ref_reply")

            for (pos in 0..(1)) {
                if ((detailAdapter.items[pos] as ListState).adapter != null) {
                    for ((pos2, itemTmp) in (detailAdapter.items[pos] as ListState).adapter!!.items.withIndex()) {
                        if (itemTmp.kind == ViewTypes.postSubject()) {
                            val config = (itemTmp as ReaderConfig).layout
                            if (config.author == postSubjectListRefReplyAuthor) {
                                ((detailAdapter.items[pos] as ListState).adapter!!.items[pos2] as ReaderConfig).layout.viewCount += 1

                                needRefresh = true

                                break
                            }
                        }
                    }
                }
            }
        }

        // Each loaded page is redrawn at most once, after both marks, and only when a row changed.
        if (needRefresh) {
            for (pos in 0..1) {
                if ((detailAdapter.items[pos] as ListState).adapter != null) {
                    (detailAdapter.items[pos] as ListState).adapter!!.refreshItems()
                }
            }
        }
    }

    /**
     * Runs the same steps as onPageEnter. Because every mark is removed on reading, whichever of
     * the two methods runs first applies it, and the other finds it empty.
     */
    override fun onPageLeave() {
        super.onPageLeave()

        if (rootView == null) {
            rootView = view
            if (rootView == null) {
                return
            }
        }

        var needRefresh = false

        // Consumed the same way as in onPageEnter.
        if (PreferenceStore.loadSetting("refData", "add_post_subject_ok") == "1") {
            PreferenceStore.removeSetting("refData", "add_post_subject_ok")

            detailAdapter.resetItem(0)
            detailAdapter.resetItem(1)
        }

        val activityWrapper = currentActivity() as ViewMainTabActivity
        val presenterVal = activityWrapper.getPresenter()
        val presenter = presenterVal as HomeListPresenter
        presenter.refreshUnread()

        // Same "author,flag" handling as in onPageEnter.
        val postSubjectListRefLike = PreferenceStore.loadSetting("refData", "post_subject_list_ref_like")
        if (postSubjectListRefLike != "") {
            val postSubjectListRefLikeTmp = postSubjectListRefLike.split(",")
            val postSubjectListRefLikeAuthor = postSubjectListRefLikeTmp[0]
            PreferenceStore.removeSetting("refData", "post_subject_list_ref_like")

            for (pos in 0..(1)) {
                if ((detailAdapter.items[pos] as ListState).adapter != null) {
                    for ((pos2, itemTmp) in (detailAdapter.items[pos] as ListState).adapter!!.items.withIndex()) {
                        if (itemTmp.kind == ViewTypes.postSubject()) {
                            val config = (itemTmp as ReaderConfig).layout
                            if (config.author == postSubjectListRefLikeAuthor) {
                                if (postSubjectListRefLikeTmp[1].toInt() == 1) {
                                    ((detailAdapter.items[pos] as ListState).adapter!!.items[pos2] as ReaderConfig).layout.level = 1
                                    ((detailAdapter.items[pos] as ListState).adapter!!.items[pos2] as ReaderConfig).layout.wordCount += 1
                                } else {
                                    ((detailAdapter.items[pos] as ListState).adapter!!.items[pos2] as ReaderConfig).layout.level = 2
                                    ((detailAdapter.items[pos] as ListState).adapter!!.items[pos2] as ReaderConfig).layout.wordCount -= 1
                                }

                                needRefresh = true

                                break
                            }
                        }
                    }
                }
            }
        }

        // Same author match and viewCount increment as in onPageEnter.
        val postSubjectListRefReply = PreferenceStore.loadSetting("refData", "post_subject_list_ref_reply")
        if (postSubjectListRefReply != "") {
            val postSubjectListRefReplyTmp = postSubjectListRefReply.split(",")
            val postSubjectListRefReplyAuthor = postSubjectListRefReplyTmp[0]
            PreferenceStore.removeSetting("refData", "post_subject_list_ref_reply")

            for (pos in 0..(1)) {
                if ((detailAdapter.items[pos] as ListState).adapter != null) {
                    for ((pos2, itemTmp) in (detailAdapter.items[pos] as ListState).adapter!!.items.withIndex()) {
                        if (itemTmp.kind == ViewTypes.postSubject()) {
                            val config = (itemTmp as ReaderConfig).layout
                            if (config.author == postSubjectListRefReplyAuthor) {
                                ((detailAdapter.items[pos] as ListState).adapter!!.items[pos2] as ReaderConfig).layout.viewCount += 1

                                needRefresh = true

                                break
                            }
                        }
                    }
                }
            }
        }

        // Redraws only when a like or reply mark changed a row.
        if (needRefresh) {
            for (pos in 0..1) {
                if ((detailAdapter.items[pos] as ListState).adapter != null) {
                    (detailAdapter.items[pos] as ListState).adapter!!.refreshItems()
                }
            }
        }
    }

    /**
     * Delegates to PublicFragment, which builds the view from the layout given to showPage.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Tapping the new-posts banner scrolls both lists to the top and hides the banner. After 400
     * ms it reloads the second page and switches to its tab.
     */
    private val newItemsClickListener = View.OnClickListener {
        scrollListsToTop()

        val mLayoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)

        mLayoutParams.topMargin = 0
        mLayoutParams.gravity = Gravity.CENTER_HORIZONTAL
        rootView!!.findViewById<LinearLayout>(R.id.ll_new_items_show).visibility = View.GONE

        // The Handler is created on the thread handling the click, so the delayed block runs
        // there.
        Handler().postDelayed({
            val state = detailAdapter.items[1] as ListState
            // The second page's postType is cleared before resetItem(1), so the reload uses that
            // cleared value and not the type applied from the panel.
            state.postType = ""
            detailAdapter.resetItem(1)

            // Selecting tab 1 goes through the tab listener, which moves the pager to the second
            // page.
            rootView!!.findViewById<TabLayout>(R.id.tb_post_subject_search_list_head).post { rootView!!.findViewById<TabLayout>(R.id.tb_post_subject_search_list_head).getTabAt(1)!!.select()
            }
        }, 400)
    }

    /* -----------------------------------------------------------*\
	|*							hideNewItems					*|
	 \* -----------------------------------------------------------*/
    fun hideNewItems() {
        // Hides the banner only when a root view is already held. Any exception is logged and
        // dropped.
        try {
            if (rootView != null) {
                if (rootView == null) {
                    rootView = view
                    if (rootView == null) {
                        return
                    }
                }

                rootView!!.findViewById<LinearLayout>(R.id.ll_new_items_show).visibility = View.GONE
            }
        } catch (e: Exception) {
            DebugLog.logDebug(e.toString())
        }
    }

    /**
     * Asks the presenter how many posts are newer than the first subject on the second page. On
     * success it slides the banner in from the top.
     */
    fun updateNewItemsVisibility() {
        var firstSubjectId = ""

        // When the second page has no adapter yet, firstSubjectId keeps its initial value and no
        // request is made.
        if ((detailAdapter.items[1] as ListState).adapter != null) {
            firstSubjectId = ((detailAdapter.items[1] as ListState).adapter!!).firstSubjectId
        }

        if (firstSubjectId != "") {
            // The request and animation start only while the banner is hidden, so repeated calls
            // from onResume and onHiddenChanged do not restart an animation already shown.
            if (rootView!!.findViewById<LinearLayout>(R.id.ll_new_items_show).visibility == View.GONE) {
                val mLayoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)

                mLayoutParams.topMargin = 0
                mLayoutParams.gravity = Gravity.CENTER_HORIZONTAL
                rootView!!.findViewById<LinearLayout>(R.id.ll_new_items_show).visibility = View.GONE

                val activityWrapper = currentActivity() as ViewMainTabActivity
                val presenterVal = activityWrapper.getPresenter()
                val presenter = presenterVal as HomeListPresenter
                // Passes the fragment's applied postType and the second page's first subject id;
                // the callback gets a success flag and the response JSON.
                presenter.loadPostSubjectCount(postType, firstSubjectId) { success, json ->

                    if (success) {
                        postTypeJson = json

                        // Animates the banner's top margin from 0 to the pixel value that
                        // DensityTools returns for 125 dp.
                        val valueAnimator = ValueAnimator.ofInt(0, DensityTools.helper.dpToPx(125f).toInt())
                        valueAnimator.addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator?) {
                                super.onAnimationEnd(animation)
                            }

                            // The banner is made visible when the animation starts, so the whole
                            // slide can be seen.
                            override fun onAnimationStart(animation: Animator?) {
                                super.onAnimationStart(animation)

                                rootView!!.findViewById<LinearLayout>(R.id.ll_new_items_show).visibility = View.VISIBLE
                            }
                        })

                        valueAnimator.addUpdateListener { valueAnimator1 ->
                            val curValue = valueAnimator1.animatedValue as Int
                            // A fresh LayoutParams is set every frame, keeping wrap-content size
                            // and centred gravity, with only topMargin following the animated
                            // value.
                            val mLayoutParams1 = FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)

                            mLayoutParams1.topMargin = curValue
                            mLayoutParams1.gravity = Gravity.CENTER_HORIZONTAL
                            rootView!!.findViewById<LinearLayout>(R.id.ll_new_items_show).layoutParams = mLayoutParams1
                        }

                        valueAnimator.duration = 400L
                        valueAnimator.start()
                    }
                }
            }
        }
    }

    /**
     * When visible, tells the host activity to show this fragment and records this layout as the
     * current one. On every resume it then rebinds the presenter and rootView, checks the banner,
     * and applies pending marks.
     */
    override fun onResume() {
        super.onResume()

        if (isVisible) {
            val activityWrapper = currentActivity() as ViewMainTabActivity
            activityWrapper.showFragment(this)

            ActivityAppCompat.ActivityHolder.setCurrentFragmentLayoutId(R.layout.act_post_subject_fragment)
        }

        val activityWrapper = currentActivity() as ViewMainTabActivity
        val presenterVal = activityWrapper.getPresenter()
        // The cast is not guarded here, unlike in initAdapter.
        presenter = presenterVal as HomeListPresenter

        if (rootView == null) {
            rootView = view
        }

        // Runs before onPageEnter, so the banner check uses the second page's first subject id
        // before any mark resets the pages.
        updateNewItemsVisibility()

        onPageEnter()
    }

    /**
     * When the fragment becomes visible, pending marks are applied through onPageLeave. The banner
     * check runs on both hide and show.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if (!hidden) {
            onPageLeave()
        }

        updateNewItemsVisibility()
    }

    private var postTypeJson = JSONObject()

    /* -----------------------------------------------------------*\
	|*							addPostClickListener			*|
	 \* -----------------------------------------------------------*/
    private val addPostClickListener = View.OnClickListener {
        // The header's add entry goes through the same login and permission checks as any other
        // caller of openAddPostSubject.
        openAddPostSubject()
    }

    /**
     * Tapping the floating add button hides it at once, with no fade.
     */
    private val hideAddButtonListener = View.OnClickListener {
        rootView?.let {
            it.findViewById<ImageButton>(R.id.ib_add_post_subject_new).visibility = View.GONE
        }
    }

    /**
     * Opens the add-post screen with the given use_type, "text" by default. A user who is not
     * logged in is sent to login instead. A logged-in user needs role "1" or an encoded member id
     * listed in the setting's can_add_post_list; anyone else gets a toast.
     */
    fun openAddPostSubject(useType: String = "text") {
        if (!ActivityGate.isLoggedIn()) {
            // The login screen receives is_use_fun_login set to true. The page-enter event is
            // still tracked before returning.
            val intent = Intent(
                    currentActivity().applicationContext,
                    ViewLoginAndRegActivity::class.java)
            val bundle = Bundle()
            bundle.putBoolean("is_use_fun_login", true)
            intent.putExtras(bundle)
            currentActivity().startActivity(intent)

            EventTracker.track(Routes.pageEnter())
            return
        }

        var canUse = false
        when (PreferenceStore.loadSetting("login_data", "role")) {
            "1" -> {
                canUse = true
            }
            else -> {
                val inc = PreferenceStore.loadSetting("setting", "inc")
                // The stored "inc" setting and its can_add_post_list field must both parse as JSON
                // objects; org.json throws JSONException otherwise.
                val userCntTmp = JSONObject(JSONObject(inc).optString("can_add_post_list"))

                // Only the values are compared with the user's m_id_encode; the keys are ignored.
                // The loop stops at the first match.
                val iter = userCntTmp.keys()
                while (iter.hasNext()) {
                    val keyTmp = iter.next()
                    if (userCntTmp.optString(keyTmp) == PreferenceStore.loadSetting("login_data", "m_id_encode")) {
                        canUse = true
                        break
                    }
                }
            }
        }

        if (canUse) {
            val intent = Intent(
                    currentActivity().applicationContext,
                    ViewAddPostSubjectActivity::class.java)

            val bundle = Bundle()
            bundle.putString("use_type", useType)
            intent.putExtras(bundle)
            currentActivity().startActivity(intent)

            EventTracker.track(Routes.pageEnter())
        } else {
            // Shown when neither the role nor the list grants access.
            ToastTools.helper.showToast("開話題僅供新人使用！")
        }
    }

    /* -----------------------------------------------------------*\
	|*							noticeClickListener				*|
	 \* -----------------------------------------------------------*/
    private val noticeClickListener = object :View.OnClickListener{

        /* -----------------------------------------------------------*\
        |*							onClick						    *|
         \* -----------------------------------------------------------*/
        override fun onClick(v: View?) {
            // Opens the notice list and tracks the notice-enter route.
            val intent = Intent(currentActivity().applicationContext, ViewPostSubjectNoticeListActivity::class.java)
            currentActivity().startActivity(intent)

            EventTracker.track(Routes.noticeEnter())
        }
    }

    /* -----------------------------------------------------------*\
	|*							addBtnAnimator					*|
	 \* -----------------------------------------------------------*/
    private var addBtnAnimator = ValueAnimator.ofFloat(1.0f, 0.0f)

    /* -----------------------------------------------------------*\
	|*							whereClickListener				*|
	 \* -----------------------------------------------------------*/
    private val whereClickListener = View.OnClickListener {
        // Opens the post-type panel. It rebuilds the type rows, hides the navigation bar, and
        // slides the panel up. It then loads categories for the applied postType, with "1" when
        // the first tab is selected and "0" otherwise.
        if (rootView == null) {
            rootView = view
        }

        populatePostTypeList()

        val activityWrapper = currentActivity() as ViewMainTabActivity
        activityWrapper.hideNavBar()

        whereOpen = true

        // The start margin is the stored "heightPixels" setting, which must parse as an integer.
        // For example, 1920 animates topMargin from 1920 to 0 over 200 ms, moving the panel from
        // below the screen into place.
        val valueAnimator = ValueAnimator.ofInt(Integer.parseInt(PreferenceStore.loadSetting("setting", "heightPixels")), 0)
        valueAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                super.onAnimationStart(animation)

                // The listeners reach the panel through the activity's current fragment, cast to
                // this class, rather than through this fragment's own rootView.
                val activityWrapper = currentActivity() as ViewMainTabActivity
                val fragment = activityWrapper.currentFragment() as ViewPostSubjectFragment

                fragment.rootView!!.findViewById<LinearLayout>(R.id.ll_post_type_where_show).visibility = View.VISIBLE
            }
        })

        valueAnimator.addUpdateListener { valueAnimator1 ->
            val curValue = valueAnimator1.animatedValue as Int

            // Full-size params with no gravity, so only topMargin moves the panel.
            val mLayoutParams1 = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY)
            mLayoutParams1.topMargin = curValue

            val activityWrapper = currentActivity() as ViewMainTabActivity
            val fragment = activityWrapper.currentFragment() as ViewPostSubjectFragment

            fragment.rootView!!.findViewById<LinearLayout>(R.id.ll_post_type_where_show).layoutParams = mLayoutParams1
        }

        valueAnimator.duration = 200L
        valueAnimator.start()

        // The same tab-based flag is used when a row is chosen in selectWhereItem.
        if (rootView!!.findViewById<TabLayout>(R.id.tb_post_subject_search_list_head).selectedTabPosition == 0) {
            (presenter as HomeListPresenter).loadCategories(postType, "1") {}
        } else {
            (presenter as HomeListPresenter).loadCategories(postType, "0") {}
        }
    }


    private val closeWhereListener = View.OnClickListener {
        // Closes the panel without applying any pending choice; selectedWhere keeps its value.
        hideWherePanel()
    }

    /* -----------------------------------------------------------*\
	|*							postTypeSearchListener			*|
	 \* -----------------------------------------------------------*/
    private val postTypeSearchListener = View.OnClickListener {
        // Applies the panel choice. A pending selectedWhere becomes postType. The header label is
        // updated, the panel closed, and both pages get the new postType before the adapter is
        // notified.
        if (rootView == null) {
            rootView = view
        }

        if (selectedWhere != "") {
            postType = selectedWhere
        }

        // Cleared after use, so reopening and confirming without tapping a row keeps the previous
        // postType.
        selectedWhere = ""
        val inc = PreferenceStore.loadSetting("setting", "inc")
        // The label text comes from the "post_subject_type" map keyed by postType, while the panel
        // rows come from "post_subject_type_new".
        val postSubjectNameTmp = JSONObject(JSONObject(inc).optString("post_subject_type"))

        if (postType != "0") {
            rootView!!.findViewById<TextView>(R.id.tv_where_post_type).text = postSubjectNameTmp.optString(postType)
        } else {
            rootView!!.findViewById<TextView>(R.id.tv_where_post_type).text = "全部"
        }

        hideWherePanel()

        (detailAdapter!!.items[0] as ListState).postType = postType
        (detailAdapter!!.items[1] as ListState).postType = postType
        detailAdapter!!.notifyItems()
    }

    /**
     * Maps each row's type key to its row view; filled by populatePostTypeList and walked by
     * selectWhereItem. Each rebuild overwrites entries by key.
     */
    private var whereItemViews = HashMap<String, View>()
    /**
     * The row tapped in the panel but not yet applied; postTypeSearchListener moves it into
     * postType.
     */
    var selectedWhere = ""
    private var sortOrder = "0"
    private var filterMode = "0"
    /**
     * The applied type filter. "0" is the key of the all-types row, and the header label treats it
     * specially.
     */
    var postType = "0"

    /* -----------------------------------------------------------*\
	|*							populatePostTypeList				*|
	 \* -----------------------------------------------------------*/
    fun populatePostTypeList() {
        // Requires a held root view; the local copy shadows the field for the rest of the method.
        val rootView = rootView!!
        rootView.findViewById<LinearLayout>(R.id.ll_post_type_list).removeAllViews()

        val inc = PreferenceStore.loadSetting("setting", "inc")
        // "post_subject_type_new" is a JSON object whose values are JSON strings. Each one holds
        // sort_id, pt and title.
        val postSubjectTypeTmp = JSONObject(JSONObject(inc).optString("post_subject_type_new"))

        // 讀取貼文類型清單
        val diItems = ArrayList<Tag>()
        val iter  = postSubjectTypeTmp.keys()
        while (iter .hasNext()) {
            val keyTmp = iter.next()
            val postSubjectTypeTmp2 = JSONObject(postSubjectTypeTmp.optString(keyTmp))

            val diItem = Tag()

            // Tag fields are reused: id holds sort_id, name holds the pt key, and color holds the
            // display title.
            diItem.id = postSubjectTypeTmp2.optInt("sort_id")
            diItem.name = postSubjectTypeTmp2.optString("pt")
            diItem.color = postSubjectTypeTmp2.optString("title")

            diItems.add(diItem)
        }

        // 加入「全部」項目
        val diAll = Tag()
        // The "全部" entry has name "0" and id 0. It is ordered by the same comparator as the
        // server entries.
        diAll.id = 0
        diAll.name = "0"
        diAll.color = "全部"
        diItems.add(diAll)

        // 依類型排序
        val comparator: Comparator<in Tag> = PostSubjectTypeComparator(Flags.FlagValues.firstFlag)
        // The order of the rows, including the all-types row, comes only from this comparator.
        Collections.sort(diItems, comparator)

        // 動態生成 filter 項目
        for (di in diItems) {
            val pt = di.name
            val title = di.color

            // Each row is inflated with no parent and added to the list below.
            val vtmp = LayoutInflater.from(currentActivity() as Context).inflate(R.layout.item_where, null, false)
            // The hidden key text is what selectWhereItem reads back as the row's type.
            vtmp.findViewById<TextView>(R.id.tv_where_val).text = pt
            vtmp.findViewById<Button>(R.id.where_selected).visibility = View.GONE
            vtmp.findViewById<Button>(R.id.where_not_selected).visibility = View.GONE

            vtmp.findViewById<Button>(R.id.where_selected).text = title
            vtmp.findViewById<Button>(R.id.where_not_selected).text = title

            // Exactly one of the two buttons in a row is visible: the selected one only for the
            // row matching the applied postType.
            if (postType == pt) {
                vtmp.findViewById<Button>(R.id.where_selected).visibility = View.VISIBLE
            } else {
                vtmp.findViewById<Button>(R.id.where_not_selected).visibility = View.VISIBLE
            }

            // Both buttons call selectWhereItem, but it acts only when the not-selected button is
            // showing, so tapping the current row does nothing.
            vtmp.findViewById<Button>(R.id.where_selected).setOnClickListener { selectWhereItem(vtmp) }
            vtmp.findViewById<Button>(R.id.where_not_selected).setOnClickListener { selectWhereItem(vtmp) }

            whereItemViews[pt] = vtmp

            rootView.findViewById<LinearLayout>(R.id.ll_post_type_list).addView(vtmp)
        }
    }

    /* -----------------------------------------------------------*\
	|*							selectWhereItem				*|
	 \* -----------------------------------------------------------*/
    fun selectWhereItem(vtmp: View) {
        // Marks this row selected, records its key as the pending choice, switches every other row
        // to not-selected, and reloads categories for that choice.
        if (vtmp.findViewById<Button>(R.id.where_not_selected).visibility == View.VISIBLE) {
            vtmp.findViewById<Button>(R.id.where_selected).visibility = View.VISIBLE
            vtmp.findViewById<Button>(R.id.where_not_selected).visibility = View.GONE

            selectedWhere = vtmp.findViewById<TextView>(R.id.tv_where_val).text.toString()

            for (keyTmp in whereItemViews.keys) {
                // Rows are compared by their key text, so the tapped row itself is skipped.
                if (keyTmp != vtmp.findViewById<TextView>(R.id.tv_where_val).text.toString()) {
                    whereItemViews[keyTmp]!!.findViewById<Button>(R.id.where_selected).visibility = View.GONE
                    whereItemViews[keyTmp]!!.findViewById<Button>(R.id.where_not_selected).visibility = View.VISIBLE
                }
            }

            // Uses "1" for the first tab and "0" otherwise, as when the panel opens.
            if (rootView!!.findViewById<TabLayout>(R.id.tb_post_subject_search_list_head).selectedTabPosition == 0) {
                (presenter as HomeListPresenter).loadCategories(selectedWhere, "1") {}
            } else {
                (presenter as HomeListPresenter).loadCategories(selectedWhere, "0") {}
            }
        }
    }

    /**
     * Reverses the opening slide: topMargin goes from 0 to the stored screen height over 200 ms.
     * The navigation bar is shown again, and the panel is hidden when the animation ends.
     */
    fun hideWherePanel() {
        if (rootView == null) {
            rootView = view
            if (rootView == null) {
                return
            }
        }

        // Cleared before the animation starts, not when it ends.
        whereOpen = false

        val activityWrapper = currentActivity() as ViewMainTabActivity
        activityWrapper.showNavBar()

        val valueAnimator = ValueAnimator.ofInt(0, Integer.parseInt(PreferenceStore.loadSetting("setting", "heightPixels")))
        valueAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)

                rootView!!.findViewById<LinearLayout>(R.id.ll_post_type_where_show).visibility = View.GONE
            }
        })

        valueAnimator.addUpdateListener { valueAnimator1 ->
            val curValue = valueAnimator1.animatedValue as Int

            val mLayoutParams1 = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY)
            mLayoutParams1.topMargin = curValue

            rootView!!.findViewById<LinearLayout>(R.id.ll_post_type_where_show).layoutParams = mLayoutParams1
        }

        valueAnimator.duration = 200L
        valueAnimator.start()
    }

    /**
     * Binds every click listener this fragment uses. Its only caller here is onActivityCreated,
     * which runs it before the tabs are built.
     */
    override fun refreshView() {
        if (rootView == null) {
            rootView = view
            if (rootView == null) {
                return
            }
        }

        // The add and notice entries, like the title set earlier, sit inside the included header
        // layout.
        rootView!!.findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_add_post_subject).setOnClickListener(addPostClickListener)
        rootView!!.findViewById<ImageButton>(R.id.ib_add_post_subject_new).setOnClickListener(hideAddButtonListener)
        rootView!!.findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_post_subject_notice).setOnClickListener(noticeClickListener)
        rootView!!.findViewById<LinearLayout>(R.id.ll_new_items_show).setOnClickListener(newItemsClickListener)
        rootView!!.findViewById<LinearLayout>(R.id.ll_where_post_type).setOnClickListener(whereClickListener)

        // The close button lives in the panel's own included header.
        rootView!!.findViewById<View>(R.id.il_head_where_main).findViewById<LinearLayout>(R.id.ll_close_where).setOnClickListener(closeWhereListener)
        rootView!!.findViewById<Button>(R.id.post_type_item_count).setOnClickListener(postTypeSearchListener)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Pauses requests on the application-context Glide manager, only on the main thread and
        // while the activity is not finishing.
        if (com.bumptech.glide.util.Util.isOnMainThread() && !currentActivity().isFinishing) {
            Glide.with(currentActivity().applicationContext).pauseRequests()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /* -----------------------------------------------------------*\
	|*							scrollListsToTop				*|
	 \* -----------------------------------------------------------*/
    fun scrollListsToTop() {
        // Both pages' views must exist, since views[0] and views[1] are read without checks.
        if (rootView == null) {
            rootView = view
            if (rootView == null) {
                return
            }
        }

        detailAdapter.views[0].findViewById<RecyclerView>(R.id.rv_post_subject_list).scrollToPosition(0)
        detailAdapter.views[1].findViewById<RecyclerView>(R.id.rv_post_subject_list).scrollToPosition(0)
    }

    /* -----------------------------------------------------------*\
	|*                        add btn show&hide                   *|
	 \* -----------------------------------------------------------*/
    fun showAddButton() {
        // Fades the add button's alpha from 0 to 1 over 500 ms. The button becomes visible only
        // when the fade ends.
        if (rootView == null) {
            rootView = view
        }

        // Ending a running fade jumps it to its end and fires its end listener. The button is then
        // set hidden, so the new fade starts from a hidden button.
        if (addBtnAnimator.isRunning) {
            addBtnAnimator.end()
            rootView!!.findViewById<ImageButton>(R.id.ib_add_post_subject_new).visibility = View.GONE
        }

        addBtnAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
        addBtnAnimator.addUpdateListener {animator -> rootView!!.findViewById<ImageButton>(R.id.ib_add_post_subject_new).alpha = animator.animatedValue as Float }
        addBtnAnimator.addListener(object : AnimatorListenerAdapter(){
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)

                rootView!!.findViewById<ImageButton>(R.id.ib_add_post_subject_new).visibility = View.VISIBLE
            }
        })

        addBtnAnimator.duration = 500L
        addBtnAnimator.start()
    }

    /**
     * Fades the add button's alpha from 1 to 0 over 500 ms, then hides it. The null-safe calls let
     * the animation finish quietly if the view is gone.
     */
    fun hideAddButton() {
        if (rootView == null) {
            rootView = view
        }

        // A running fade is ended first and the button left visible, so the new fade starts from a
        // shown button.
        if (addBtnAnimator.isRunning) {
            addBtnAnimator.end()
            rootView!!.findViewById<ImageButton>(R.id.ib_add_post_subject_new).visibility = View.VISIBLE
        }

        addBtnAnimator = ValueAnimator.ofFloat(1.0f, 0.0f)
        addBtnAnimator.addUpdateListener {animator ->
            rootView?.let {
                it.findViewById<ImageButton>(R.id.ib_add_post_subject_new)?.alpha = animator.animatedValue as Float
            }
        }

        addBtnAnimator.addListener(object : AnimatorListenerAdapter(){
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)

                // The null-safe call skips the final hide when rootView is null.
                rootView?.let {
                    it.findViewById<ImageButton>(R.id.ib_add_post_subject_new)?.visibility = View.GONE
                }
            }
        })

        addBtnAnimator.duration = 500L
        addBtnAnimator.start()
    }
}

// The tab page in front is this one.
private fun ViewMainTabActivity.showFragment(fragment: androidx.fragment.app.Fragment) = bindFragment(fragment)
