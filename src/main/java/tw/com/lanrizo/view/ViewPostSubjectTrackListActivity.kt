/*
 * Shows two pages, favorites and track, each with a tab carrying its total count. onCreate builds
 * the presenter, settles the extras from the intent and any deep link, then passes them to
 * presenter.onCreate and styles the status bar. initViews builds the tabs, margins and pager from
 * the presenter's two records and then selects the presenter's starting tab. The header back
 * button and the hardware back key both close through closeWithTransition with the session's back
 * target.
 */
package tw.com.lanrizo.view

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.tabs.TabLayout
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.PostSubjectTrackPagerAdapter
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.PresenterPostSubjectTrackListImpl
import tw.com.lanrizo.scrollview.INAToRightViewPagerV2
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.Navigator

class ViewPostSubjectTrackListActivity : ActivityAppCompat(), PostSubjectTrackListView {
    /**
     * Set in onCreate; initViews casts it to PresenterPostSubjectTrackListImpl, so any other
     * implementation would fail there.
     */
    lateinit var presenter: MainTabPresenter

    private var layoutResId: Int = R.layout.act_post_subject_track_list
    fun initLayout() {
        ActivityAppCompat.setActivityWithLayout(this, layoutResId)
    }
    init {
        initLayout()
    }
    /**
     * Starts as an empty Bundle so presenter.onCreate always gets a value, even with no intent
     * extras and no link.
     */
    lateinit var extras : Bundle
    init{
        extras = Bundle()
    }
    /**
     * Replaced by a fresh adapter on every initViews call; only that replacement is ever set on
     * the pager.
     */
    private var adapter: PostSubjectTrackPagerAdapter = PostSubjectTrackPagerAdapter(ActivityAppCompat.currentActivity())
    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created before afterPossibleRoute can run, since that local function and the deep-link
        // callback both use presenter.
        presenter = PresenterPostSubjectTrackListImpl(this)

        // Holds the remaining set-up so it runs once with the final extras, either at once or from
        // the deep-link callback.
        fun afterPossibleRoute() {
        presenter.onCreate(extras)

        // The second systemUiVisibility assignment replaces the first, so the window keeps
        // fullscreen layout plus the light status bar flag.
        ActivityGate.runOnApi21OrElse(
            block = {
                // Transparent status bar with dark icons
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.TRANSPARENT
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        )

        snackbar_view = findViewById<CoordinatorLayout>(R.id.container_push_show)
        }

        // Intent extras are read first so a link's parameters can then override them; for example,
        // extras {a} plus a link yielding an empty bundle keeps {a}.
        if (intent.extras != null) {
            this.extras = intent.extras!!
        }
        // When opened from a link, its parameters replace the extras (if there are any)
        // before the setup continues.
        val data = intent.data
        if (data != null) {
            Navigator.handleDeepLink(data) { newExtras ->
                if (!newExtras.isEmpty()) this.extras = newExtras
                afterPossibleRoute()
            }
        } else {
            afterPossibleRoute()
        }
    }
    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }
    override fun onResume() {
        initLayout()
        presenter.onResume()
        super.onResume()
    }
    override
    fun refreshView() {
        val view = findViewById<View>(R.id.il_head_main)
        view.findViewById<LinearLayout>(R.id.ll_post_subject_track_list_prev).setOnClickListener(backClickListener)
    }
    /**
     * Header back and the hardware back key both call closeWithTransition with the session's back
     * target, so the two exits match.
     */
    private val backClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            closeWithTransition(Routes.UserSession.getBackTarget()
            )
        }
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes the key, so the default back handling never
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeWithTransition(Routes.UserSession.getBackTarget()
            )
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    fun initViews() {
        val titleLayoutView = findViewById<View>(R.id.il_head_main)
        val titleTextView =
            titleLayoutView.findViewById<TextView>(R.id.tv_head_title)
        titleTextView.text = "關注看板"

        val viewPager = findViewById<INAToRightViewPagerV2>(R.id.vp_post_subject_track_list)
        viewPager.setVisibility(View.VISIBLE)

        val arrayList = ArrayList<Record2>()
        adapter = PostSubjectTrackPagerAdapter(ActivityAppCompat.currentActivity())

        // Clearing existing tabs lets initViews run again without doubling the two tabs.
        if (findViewById<TabLayout>(R.id.tb_post_subject_track_list).getTabCount() > 0) {
            findViewById<TabLayout>(R.id.tb_post_subject_track_list).removeAllTabs()
        }
        val presenter = presenter as PresenterPostSubjectTrackListImpl
        // Each count stays "0" when its record's bundle has no total_count key.
        var post_track_count = "0"
        if (presenter.getTrackList().getBundle().containsKey("total_count")) {
            post_track_count = presenter.getTrackList().getBundle().getString("total_count")!!
        }
        var post_favorites_count = "0"
        if (presenter.getFavoritesList().getBundle().containsKey("total_count")) {
            post_favorites_count = presenter.getFavoritesList().getBundle().getString("total_count")!!
        }
        // Tab 0 shows the favorites count and tab 1 the track count, e.g. total_count "12" on
        // favorites gives 粉絲(12); this order must match arrayList2 below.
        findViewById<TabLayout>(R.id.tb_post_subject_track_list).addTab(findViewById<TabLayout>(R.id.tb_post_subject_track_list).newTab()?.setText("粉絲(" + post_favorites_count + ")")!!)
        findViewById<TabLayout>(R.id.tb_post_subject_track_list).addTab(findViewById<TabLayout>(R.id.tb_post_subject_track_list).newTab()?.setText("追蹤(" + post_track_count + ")")!!)

        val pageChangeListener =
            TabLayout.TabLayoutOnPageChangeListener(findViewById<TabLayout>(R.id.tb_post_subject_track_list))
        findViewById<INAToRightViewPagerV2>(R.id.vp_post_subject_track_list).addOnPageChangeListener(
            pageChangeListener)
        findViewById<TabLayout>(R.id.tb_post_subject_track_list).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            // Moves the pager to the tapped tab with a smooth scroll, so tab i always shows page
            // i.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val tabLayout = findViewById<TabLayout>(R.id.tb_post_subject_track_list)
                val target = tabLayout.getTabAt(tab!!.position)
                val viewPager = findViewById<INAToRightViewPagerV2>(R.id.vp_post_subject_track_list)
                viewPager.setCurrentItem(tab.position, true)
                target!!.select()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })


        // The first tab gets the wider margin on the left, the others on the right
        val viewGroup = findViewById<TabLayout>(R.id.tb_post_subject_track_list).getChildAt(0) as ViewGroup
        // Child 0 of the TabLayout is the strip holding one view per tab; with two tabs, margins
        // of 40|20 and 20|40 dp give equal 40 dp outer edges and a 40 dp gap between them.
        val tabsCount = viewGroup.getChildCount()
        for (j in 0 until tabsCount) {
            val tab = viewGroup.getChildAt(j)
            val layoutParams = tab.layoutParams as LinearLayout.LayoutParams
            if (j == 0) {
                layoutParams.leftMargin = DensityTools.helper.dpToPx(40.0f).toInt()
                layoutParams.rightMargin = DensityTools.helper.dpToPx(20.0f).toInt()

            } else {
                layoutParams.leftMargin = DensityTools.helper.dpToPx(20.0f).toInt()
                layoutParams.rightMargin = DensityTools.helper.dpToPx(40.0f).toInt()
            }

            tab.setLayoutParams(layoutParams)
            findViewById<TabLayout>(R.id.tb_post_subject_track_list).requestLayout()
        }


        // Favorites first, track second, matching the tab order above so page index equals tab
        // index.
        var arrayList2 = ArrayList<Record2>()
        arrayList2.add(presenter.getFavoritesList())
        arrayList2.add(presenter.getTrackList())
        adapter.bindItems(arrayList2)
        viewPager.setAdapter(adapter)
        val postSubjectTrackListMain = findViewById<LinearLayout>(R.id.ll_post_subject_track_list_main)
        postSubjectTrackListMain.setVisibility(View.VISIBLE)

        // The loading view is hidden only once the pager has its adapter and the main layout is
        // visible.
        val layoutLoading = findViewById<View>(R.id.il_loading)
        layoutLoading.setVisibility(View.GONE)

        // Posting defers the selection until the queued layout pass; selecting fires
        // onTabSelected, which moves the pager.
        findViewById<TabLayout>(R.id.tb_post_subject_track_list).post(object : Runnable {
            override
            fun run() {
                val presenter = presenter as PresenterPostSubjectTrackListImpl
                // getTypeIndex must be 0 or 1; any other value gives a null tab and the !! throws.
                val tab = findViewById<TabLayout>(R.id.tb_post_subject_track_list).getTabAt(presenter.getTypeIndex())
                tab!!.select()
            }

        })
    }
}

/** Runs block on API 21 and up (the status bar set-up), under the argument name this screen uses. */
private fun tw.com.lanrizo.util.ActivityGate.Companion.runOnApi21OrElse(block: () -> Unit) =
    tw.com.lanrizo.util.ActivityGate.runOnApi21OrElse(action = block)
