/*
 * Shows a member's post-subject home page: a header with name, cover picture, four counters and
 * follow controls, above a pager of post lists. The pager has two tabs (posts and favorites) when
 * the presenter reports isSelf, and one list otherwise. onCreate builds the presenter and takes
 * its extras from the launch intent, or for a deep link from the snapshot Navigator returns, then
 * starts the presenter and styles the status bar. renderPage rebuilds the whole page from the
 * presenter's infoHolder, subjectHolder and favoritesHolder, while refreshCounts reloads only the
 * counters and tab titles. onResume acts on one-shot flags kept in PreferenceStore's refData
 * group, and refreshView wires the follow, block, report, add-post and list-navigation handlers.
 */
package tw.com.lanrizo.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.tabs.TabLayout

import de.hdodenhof.circleimageview.CircleImageView

import org.json.JSONObject

import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.PostSubjectPagerAdapter
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.ListState
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.PostSubjectHomePresenter
import tw.com.lanrizo.scrollview.INAToRightViewPagerV2
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools
import tw.com.lanrizo.util.EventTracker

/**
 * Implements PostSubjectHomeInfoView and overrides applyLayout and refreshView. Every other member
 * reaches its data through presenter cast to PostSubjectHomePresenter, so that cast must stay
 * valid for the lifetime of the screen.
 */
class ViewPostSubjectHomeInfoActivity :ActivityAppCompat(), PostSubjectHomeInfoView{
    /**
     * Layout resource passed to ActivityAppCompat.setActivityWithLayout by applyLayout, which runs
     * once from init and again at the start of every onResume.
     */
    private var layoutRes = R.layout.act_post_subject_home_info
    /**
     * Declared as MainTabPresenter but assigned a PostSubjectHomePresenter in onCreate, and every
     * cast below depends on that. Reading it before onCreate assigns it throws
     * UninitializedPropertyAccessException, because it is lateinit.
     */
    lateinit var presenter: MainTabPresenter
    /**
     * Starts as the empty Bundle made in init. onCreate replaces it with the intent's extras and,
     * for a deep link, with a non-empty snapshot. Whatever it holds when resume runs is what
     * presenter.onCreate receives.
     */
    var extras:Bundle
    /**
     * Recreated on each renderPage call, so onResume's single-item status update and the retry
     * hook always act on the adapter from the most recent render.
     */
    private var postAdapter:PostSubjectPagerAdapter
    /**
     * Index of the last selected tab. The tab listener writes it, and renderPage reads it first so
     * that a rebuild scrolls the pager back to that page; 0 is the first page.
     */
    var currentTab:Int = 0
    /**
     * Post total parsed from the info's brand string. It is shown in the first tab title for the
     * owner, or in the single list title otherwise, and a value of 0 makes refreshCounts call
     * loadData.
     */
    var postCount:Int = 0
    /**
     * Favorite total parsed from the info's model string. It is only assigned on the isSelf path,
     * where it feeds the second tab title.
     */
    var favoriteCount:Int = 0
    /**
     * Kept so the next renderPage can detach the previous pager listener before adding a new one;
     * without this, each render would stack another listener on the same pager.
     */
    private var tabHomeListener: TabLayout.TabLayoutOnPageChangeListener? = null
    /**
     * Same role as tabHomeListener, but for the TabLayout: the old tab-selected listener is
     * removed before a new one is added.
     */
    private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null
    /**
     * Shared by the header's back area and the hardware back key in onKeyDown, so both leave
     * through closeWithTransition with the same Routes.UserSession.backRoute() value.
     */
    private val backClickListener=View.OnClickListener {
        closeWithTransition(Routes.UserSession.backRoute())
    }

    /**
     * Runs during construction, before onCreate. It sets the layout and gives extras and
     * postAdapter starting values; renderPage later replaces that adapter.
     */
    init{
        applyLayout()
        extras=Bundle()
        postAdapter= PostSubjectPagerAdapter(ActivityAppCompat.currentActivity())
    }
    /**
     * The window calls in resume use members from newer API levels. Lint's NewApi check is
     * silenced here, and ActivityGate.runOnApi21OrElse wraps those calls at runtime.
     */
    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        // Assigned before either resume path can run, because resume and every later method read
        // it.
        presenter= PostSubjectHomePresenter(this)
        // Without launch extras, the empty Bundle from init is kept.
        if(intent.extras!=null) {
            extras = intent.extras!!
        }
        // Local function so that the deep-link callback and the plain launch share one start-up
        // sequence. It must run only once extras holds its final value, since presenter.onCreate
        // reads it at the top.
        fun resume() {
            presenter.onCreate(extras)
            // The block clears translucent status, asks the window to draw the system bar
            // background, makes the bar transparent, and lays content out behind it.
            ActivityGate.runOnApi21OrElse(
                    {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                        window.decorView.systemUiVisibility= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        window.statusBarColor= Color.TRANSPARENT
                        // Replaces the visibility set two lines up and adds the light-status-bar
                        // flag, which switches status bar icons to dark so they read against a
                        // light page.
                        window.decorView.systemUiVisibility= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    }
            )
            // Stores the push-message container in snackbar_view once the layout and presenter are
            // in place.
            snackbar_view = findViewById<CoordinatorLayout>(ResourceIds.ViewIds.container_push_show)
        }
        // A launch that carries data is treated as a deep link, and start-up waits for Navigator's
        // callback instead of running at once.
        if(intent.data!=null) {
            val uri = intent.data!!
            // An empty snapshot keeps the extras copied from the intent. A non-empty one replaces
            // them completely, and resume runs in either case.
            Navigator.handleDeepLink(uri) { snapshot ->
                if(!snapshot.isEmpty){
                    extras=snapshot
                }
                resume()
            }

        }else{
            resume()
        }
    }

    // Shows the follow guide on the first three visits, then fades it out
    fun showTrackGuide(){
        // The counter is stored as a string in refData, and an empty value means the guide was
        // never shown. Trace: "" shows it and stores "1"; "1" shows it and stores "2"; "2" shows
        // it and stores "3"; "3" fails the < 3 test, so the guide appears on exactly three visits.
        var count=PreferenceStore.loadSetting("refData","post_subject_home_track_guide_show_count")
        if(count.equals("")){
            findViewById<ImageView>(ResourceIds.ViewIds.iv_post_subject_home_track_guide).visibility=View.VISIBLE
            PreferenceStore.saveSetting("refData","post_subject_home_track_guide_show_count","1")
        }else if(count.toInt()<3){
            findViewById<ImageView>(ResourceIds.ViewIds.iv_post_subject_home_track_guide).visibility=View.VISIBLE
            PreferenceStore.saveSetting("refData","post_subject_home_track_guide_show_count",(count.toInt()+1).toString())
        }
        // The fade is scheduled whichever branch ran. After 3500 ms the alpha goes from 1 to 0
        // over 600 ms, and the end listener sets the view GONE. When the guide was not made
        // visible, this only animates a view that is not shown.
        Handler().postDelayed({
            val animator  = ValueAnimator.ofFloat(1f, 0f)
            animator.addListener(object: AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    findViewById<ImageView>(ResourceIds.ViewIds.iv_post_subject_home_track_guide).visibility= View.GONE
                }
            })
            animator.addUpdateListener { animation -> findViewById<ImageView>(ResourceIds.ViewIds.iv_post_subject_home_track_guide).alpha = animation.animatedValue as Float }
            animator.duration=600
            animator.start()
        }, 3500)
    }
    /**
     * Rebuilds the whole page from PostSubjectHomePresenter state, so infoHolder, subjectHolder
     * and favoritesHolder must already be filled when it runs. It resets the header, cover image,
     * counters, tabs and adapter, then swaps the loading view for the content and restores the
     * previously selected tab.
     */
    fun renderPage(){
        // Copied before the tabs are rebuilt. Adding the first tab to an empty TabLayout selects
        // it, and the listener left from a previous render is still attached at that point and
        // would set currentTab back to 0.
        val currentItem=currentTab
        // Hidden first so that only the owner branch below, and later the tab listener, can make
        // the add button visible.
        findViewById<ImageButton>(ResourceIds.ViewIds.ib_post_subject_add).visibility=View.GONE
        // Owner view: a fixed title, the two-tab header in place of the single count title, and
        // the follow and menu controls hidden.
        if ((presenter as PostSubjectHomePresenter).isSelf){
            findViewById<View>(ResourceIds.ViewIds.il_head_main).findViewById<TextView>(ResourceIds.ViewIds.tv_head_title).text="我的敲好聊"
            findViewById<ImageButton>(ResourceIds.ViewIds.ib_post_subject_add).visibility=View.VISIBLE
            findViewById<LinearLayout>(ResourceIds.ViewIds.ll_post_subject_home_info_count_title_main).visibility=View.GONE
            findViewById<LinearLayout>(ResourceIds.ViewIds.ll_post_subject_home_info_count_title_other_main).visibility=View.VISIBLE
            findViewById<View>(ResourceIds.ViewIds.il_head_main).findViewById<LinearLayout>(ResourceIds.ViewIds.ll_post_subject_home_info_notice).visibility=View.GONE
            findViewById<View>(ResourceIds.ViewIds.il_head_main).findViewById<LinearLayout>(ResourceIds.ViewIds.ll_post_subject_home_info_track).visibility=View.GONE
            findViewById<View>(ResourceIds.ViewIds.il_head_main).findViewById<LinearLayout>(ResourceIds.ViewIds.ll_post_subject_home_info_menu_fun).visibility=View.GONE
            // The badge is INVISIBLE rather than GONE at zero, so it keeps its space. Counts above
            // 99 are capped: 150 shows "99", 42 shows "42".
            val count=(presenter as PostSubjectHomePresenter).unreadNoticeCount
            if(count==0){
                findViewById<View>(ResourceIds.ViewIds.il_head_main).findViewById<View>(ResourceIds.ViewIds.badge_icon_6).visibility=View.INVISIBLE
            }else{
                findViewById<View>(ResourceIds.ViewIds.il_head_main).findViewById<View>(ResourceIds.ViewIds.badge_icon_6).visibility=View.VISIBLE
            }
            if(count>99){
                findViewById<View>(ResourceIds.ViewIds.il_head_main).findViewById<View>(ResourceIds.ViewIds.badge_icon_6).findViewById<TextView>(ResourceIds.ViewIds.tv_badge_count).text="99"
            }else{
                findViewById<View>(ResourceIds.ViewIds.il_head_main).findViewById<View>(ResourceIds.ViewIds.badge_icon_6).findViewById<TextView>(ResourceIds.ViewIds.tv_badge_count).text=count.toString()
            }

        }else{
            // Visitor view: the title comes from content.note, the single count title is shown,
            // and the menu button is visible.
            findViewById<View>(ResourceIds.ViewIds.il_head_main).findViewById<TextView>(ResourceIds.ViewIds.tv_head_title).text=(presenter as PostSubjectHomePresenter).infoHolder.content.note
            findViewById<LinearLayout>(ResourceIds.ViewIds.ll_post_subject_home_info_count_title_main).visibility=View.VISIBLE
            findViewById<LinearLayout>(ResourceIds.ViewIds.ll_post_subject_home_info_count_title_other_main).visibility=View.GONE
            findViewById<View>(ResourceIds.ViewIds.il_head_main).findViewById<LinearLayout>(ResourceIds.ViewIds.ll_post_subject_home_info_notice).visibility=View.GONE
            findViewById<View>(ResourceIds.ViewIds.il_head_main).findViewById<LinearLayout>(ResourceIds.ViewIds.ll_post_subject_home_info_track).visibility=View.GONE
            findViewById<View>(ResourceIds.ViewIds.il_head_main).findViewById<LinearLayout>(ResourceIds.ViewIds.ll_post_subject_home_info_menu_fun).visibility=View.VISIBLE
            // content.visible selects which of the two follow labels is shown. When it is false,
            // track_0 appears and the follow guide is started; this is the only call to
            // showTrackGuide in the class.
            if ((presenter as PostSubjectHomePresenter).infoHolder.content.visible) {
                findViewById<View>(ResourceIds.ViewIds.il_head_main).findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_home_info_track_0).visibility=View.GONE
                findViewById<View>(ResourceIds.ViewIds.il_head_main).findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_home_info_track_1).visibility=View.VISIBLE
            }else{
                findViewById<View>(ResourceIds.ViewIds.il_head_main).findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_home_info_track_0).visibility=View.VISIBLE
                findViewById<View>(ResourceIds.ViewIds.il_head_main).findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_home_info_track_1).visibility=View.GONE
                showTrackGuide()
            }
        }
        // A non-empty description is handed to Glide as the cover image model; an empty one shows
        // the default mugshot instead.
        if ((presenter as PostSubjectHomePresenter).infoHolder.content.description != "") {
            // Uses the application context, so the request is not tied to this activity's
            // lifecycle.
            Glide.with(ActivityAppCompat.currentActivity().applicationContext)
                    .load((presenter as PostSubjectHomePresenter).infoHolder.content.description)
                    .fitCenter()
                    .listener(
                            object: RequestListener<String, GlideDrawable> {
                                // Returning false lets Glide go on with its default handling, so a
                                // failure gets no extra handling here and the loading overlays
                                // stay visible.
                                override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
                                    return false
                                }

                                // Returning false lets Glide set the image into the
                                // CircleImageView. The two overlay images are hidden 200 ms later,
                                // after the image is drawn beneath them.
                                override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                                    Handler().postDelayed({
                                        findViewById<ImageView>(ResourceIds.ViewIds.iv_post_subject_home_info_cover_pic_show_by_role1).visibility=View.GONE
                                        findViewById<ImageView>(ResourceIds.ViewIds.iv_post_subject_home_info_cover_pic_loading_by_role1).visibility=View.GONE
                                    }, 200)
                                    return false

                                }
                            }).into(findViewById<CircleImageView>(ResourceIds.ViewIds.iv_post_subject_home_info_cover_pic_by_role1))

        }else{
            // With no description, the loading overlay is hidden at once, because no load will
            // finish and hide it.
            findViewById<CircleImageView>(ResourceIds.ViewIds.iv_post_subject_home_info_cover_pic_by_role1).setImageResource(R.drawable.mugshot_50)
            findViewById<ImageView>(ResourceIds.ViewIds.iv_post_subject_home_info_cover_pic_loading_by_role1).visibility=View.GONE
        }
        findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_home_info_name).text=(presenter as PostSubjectHomePresenter).infoHolder.content.note
        // The official label shows only when archived is true and code is non-empty. Example:
        // archived true with code "" hides the label and gives the top row 25 dp of top padding
        // instead.
        if(!(presenter as PostSubjectHomePresenter).infoHolder.content.archived || (presenter as PostSubjectHomePresenter).infoHolder.content.code==""){
            findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_home_info_official).visibility= View.GONE
            findViewById<LinearLayout>(ResourceIds.ViewIds.ll_post_subject_home_info_top).setPadding(0, DensityTools.helper.dpToPx(25F).toInt(),0,0)
        }else{
            findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_home_info_official).visibility= View.VISIBLE
            findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_home_info_official).text=(presenter as PostSubjectHomePresenter).infoHolder.content.code
        }
        // The four counters show the info strings unit, color, weight and size as they are,
        // without parsing.
        findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_home_info_views_count).text=(presenter as PostSubjectHomePresenter).infoHolder.content.unit
        findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_home_info_likes_count).text=(presenter as PostSubjectHomePresenter).infoHolder.content.color
        findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_home_info_tracks_count).text=(presenter as PostSubjectHomePresenter).infoHolder.content.weight
        findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_home_info_fans_count).text=(presenter as PostSubjectHomePresenter).infoHolder.content.size
        findViewById<INAToRightViewPagerV2>(ResourceIds.ViewIds.vp_post_subject_home_info_list).visibility=View.VISIBLE
        // Pages handed to the adapter: two for the owner (posts, then favorites), one for a
        // visitor.
        val items= ArrayList<Record2>()
        // A fresh adapter for every render, so pages and callbacks from an earlier render do not
        // carry over.
        postAdapter= PostSubjectPagerAdapter(ActivityAppCompat.currentActivity())
        // Tabs are cleared before two are added again; without this, every render would append
        // another pair.
        if(findViewById<TabLayout>(ResourceIds.ViewIds.tb_post_subject_home_info_count_title_other_main).tabCount>0){
            findViewById<TabLayout>(ResourceIds.ViewIds.tb_post_subject_home_info_count_title_other_main).removeAllTabs()
        }
        if((presenter as PostSubjectHomePresenter).isSelf) {
            // Each page gets a ListState carrying both values of the holder's summary pair through
            // setKeyword. The posts page is tagged with sort order "0" and the favorites page with
            // "1".
            val subject = ListState()
            subject.setKeyword((presenter as PostSubjectHomePresenter).subjectHolder.summary.first)
            subject.setKeyword((presenter as PostSubjectHomePresenter).subjectHolder.summary.second)
            subject.setSortOrder("0")
            items.add(subject)
            val favorites = ListState()
            favorites.setKeyword((presenter as PostSubjectHomePresenter).favoritesHolder.summary.first)
            favorites.setKeyword((presenter as PostSubjectHomePresenter).favoritesHolder.summary.second)
            favorites.setSortOrder("1")
            items.add(favorites)
            // Initial tab counts come from the info's brand and model strings; later changes
            // arrive through the adapter callbacks and refreshCounts.
            postCount=(presenter as PostSubjectHomePresenter).infoHolder.content.brand.toInt()
            favoriteCount=(presenter as PostSubjectHomePresenter).infoHolder.content.model.toInt()
            findViewById<TabLayout>(ResourceIds.ViewIds.tb_post_subject_home_info_count_title_other_main).addTab(findViewById<TabLayout>(ResourceIds.ViewIds.tb_post_subject_home_info_count_title_other_main).newTab()?.setText("我的貼文(${postCount})")!!)
            findViewById<TabLayout>(ResourceIds.ViewIds.tb_post_subject_home_info_count_title_other_main).addTab(findViewById<TabLayout>(ResourceIds.ViewIds.tb_post_subject_home_info_count_title_other_main).newTab()?.setText("我的收藏(${favoriteCount})")!!)
            // The TabLayout's first child holds one view per tab. The first tab gets 40 dp left
            // and 20 dp right, the second 20 dp left and 40 dp right, so the pair sits 40 dp from
            // each edge with 40 dp between them.
            val tabs = findViewById<TabLayout>(ResourceIds.ViewIds.tb_post_subject_home_info_count_title_other_main).getChildAt(0) as ViewGroup
            for (i in 0 until tabs.childCount) {
                val tabToMargin = tabs.getChildAt(i)
                val layoutParams = tabToMargin.layoutParams as LinearLayout.LayoutParams
                if(i==0){
                    layoutParams.leftMargin = DensityTools.helper.dpToPx(40F).toInt()
                    layoutParams.rightMargin = DensityTools.helper.dpToPx(20F).toInt()
                }else{
                    layoutParams.leftMargin = DensityTools.helper.dpToPx(20F).toInt()
                    layoutParams.rightMargin = DensityTools.helper.dpToPx(40F).toInt()
                }
                tabToMargin.layoutParams = layoutParams
                findViewById<TabLayout>(ResourceIds.ViewIds.tb_post_subject_home_info_count_title_other_main).requestLayout()
            }
            // The adapter reports each page's live total through these callbacks, and the matching
            // tab title is rewritten with that number.
            postAdapter.setOnPrimaryStatus {
                findViewById<TabLayout>(ResourceIds.ViewIds.tb_post_subject_home_info_count_title_other_main).getTabAt(0)?.setText("我的貼文($it)")
            }
            postAdapter.setOnSecondaryStatus {
                findViewById<TabLayout>(ResourceIds.ViewIds.tb_post_subject_home_info_count_title_other_main).getTabAt(1)?.setText("我的收藏($it)")
            }
            // TabLayoutOnPageChangeListener moves the tab indicator and selection as the pager is
            // swiped, keeping tabs in step with pages.
            val tabHome= TabLayout.TabLayoutOnPageChangeListener(findViewById<TabLayout>(ResourceIds.ViewIds.tb_post_subject_home_info_count_title_other_main))
            tabHomeListener?.let { findViewById<INAToRightViewPagerV2>(ResourceIds.ViewIds.vp_post_subject_home_info_list).removeOnPageChangeListener(it) }
            tabHomeListener=tabHome
            findViewById<INAToRightViewPagerV2>(ResourceIds.ViewIds.vp_post_subject_home_info_list).addOnPageChangeListener(tabHome)
            tabSelectedListener?.let { findViewById<TabLayout>(ResourceIds.ViewIds.tb_post_subject_home_info_count_title_other_main).removeOnTabSelectedListener(it) }
            // Keeps the pager, currentTab and the add button in step with the chosen tab: tab 0
            // shows the add button and tab 1 hides it. The listener from an earlier render was
            // removed just above.
            val tabSelected= object :TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    val tabLayout = findViewById<TabLayout>(ResourceIds.ViewIds.tb_post_subject_home_info_count_title_other_main)
                    val tabAdd = tabLayout.getTabAt(tab!!.position)
                    findViewById<INAToRightViewPagerV2>(ResourceIds.ViewIds.vp_post_subject_home_info_list).setCurrentItem(tab.position, true)
                    currentTab=tab.position
                    if(currentTab==1) {
                        findViewById<ImageButton>(ResourceIds.ViewIds.ib_post_subject_add).visibility=View.GONE
                    }else{
                        findViewById<ImageButton>(ResourceIds.ViewIds.ib_post_subject_add).visibility=View.VISIBLE
                    }
                    tabAdd!!.select()
                }
                override fun onTabUnselected(tab: TabLayout.Tab?) {

                }
            }
            tabSelectedListener=tabSelected
            findViewById<TabLayout>(ResourceIds.ViewIds.tb_post_subject_home_info_count_title_other_main).addOnTabSelectedListener(tabSelected)
        }else{
            // A visitor gets one page, and its total goes to the single count title instead of a
            // tab.
            val subject = ListState()
            subject.setKeyword((presenter as PostSubjectHomePresenter).subjectHolder.summary.first)
            subject.setKeyword((presenter as PostSubjectHomePresenter).subjectHolder.summary.second)
            items.add(subject)
            postAdapter.setOnPrimaryStatus {
                findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_home_info_count_title).text="全部貼文($it)"
            }
        }
        // Pages are populated before the empty-state texts are set. The owner gets a second,
        // alternate text, used alongside the favorites page.
        postAdapter.populatePages(items)
        if ((presenter as PostSubjectHomePresenter).isSelf) {
            postAdapter.setNoDataTitle("解疑惑｜找出口｜聊生活\n快來發佈你的第1篇敲好聊貼文吧！")
            postAdapter.setNoDataTitleAlt("快收藏你感興趣的貼文吧！")
        }else{
            postAdapter.setNoDataTitle("目前尚未發佈貼文")
        }
        // The adapter's retry hook reloads the counters only; the pages are not rebuilt here.
        postAdapter.setOnRetry {
            refreshCounts()
        }
        // The adapter is attached, the content is swapped in for the loading view, and the pager
        // then scrolls to the tab captured at the start.
        findViewById<INAToRightViewPagerV2>(ResourceIds.ViewIds.vp_post_subject_home_info_list).setAdapter(postAdapter)
        findViewById<CoordinatorLayout>(ResourceIds.ViewIds.cl_home_info_main).visibility=View.VISIBLE
        findViewById<View>(ResourceIds.ViewIds.il_loading).visibility=View.GONE
        findViewById<INAToRightViewPagerV2>(ResourceIds.ViewIds.vp_post_subject_home_info_list).setCurrentItem(currentItem,true)
    }

    /**
     * Asks the presenter for fresh info and, in its callback, rewrites the four counters and the
     * post and favorite counts without rebuilding the pager. It runs on retry, on onResume flags,
     * and after follow, block and report replies.
     */
    fun refreshCounts(){
        (presenter as PostSubjectHomePresenter).loadHomeInfo {
            findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_home_info_views_count).text=it.unit
            findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_home_info_likes_count).text=it.color
            findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_home_info_tracks_count).text=it.weight
            findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_home_info_fans_count).text=it.size
            if ((presenter as PostSubjectHomePresenter).isSelf) {
                postCount=it.brand.toInt()
                favoriteCount=it.model.toInt()
                findViewById<TabLayout>(ResourceIds.ViewIds.tb_post_subject_home_info_count_title_other_main).getTabAt(0)?.setText("我的貼文($postCount)")
                findViewById<TabLayout>(ResourceIds.ViewIds.tb_post_subject_home_info_count_title_other_main).getTabAt(1)?.setText("我的收藏($favoriteCount)")
            }else{
                // The visitor path falls back to 0 when brand is not a number, so "" becomes 0 and
                // triggers the loadData call below.
                postCount=it.brand.toIntOrNull() ?: 0
                findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_home_info_count_title).text="全部貼文($postCount)"
            }
            // A post count of 0 also calls the presenter's loadData with an empty callback, in
            // both the owner and visitor branches.
            if(postCount==0){
                (presenter as PostSubjectHomePresenter).loadData{}
            }
        }
    }
    /**
     * Runs from init and again at the start of each onResume, before the presenter is resumed.
     */
    override fun applyLayout() {
        ActivityAppCompat.setActivityWithLayout(this,layoutRes)

    }
    /**
     * The presenter is shut down before the base class tears down the activity.
     */
    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }
    /**
     * Three one-shot flags in refData, each removed as soon as it is seen as "1" so it acts only
     * once. add_post_subject_ok shows the loading view and reloads all data.
     * need_ref_post_subject_info reloads the counters. need_ref_post_subject_item updates one item
     * by id and status, then reloads the counters. super.onResume runs last.
     */
    override fun onResume() {
        applyLayout()
        presenter.onResume()
        if(PreferenceStore.loadSetting("refData","add_post_subject_ok").equals("1")){
            PreferenceStore.removeSetting("refData","add_post_subject_ok")
            findViewById<CoordinatorLayout>(ResourceIds.ViewIds.cl_home_info_main).visibility=View.GONE
            findViewById<View>(ResourceIds.ViewIds.il_loading).visibility=View.VISIBLE
            (presenter as PostSubjectHomePresenter).loadData{}
        }
        if(PreferenceStore.loadSetting("refData","need_ref_post_subject_info").equals("1")){
            PreferenceStore.removeSetting("refData","need_ref_post_subject_info")
            refreshCounts()
        }
        // The id and status are read every time but cleared only together with their flag, and
        // only when the flag is "1".
        val isRef=PreferenceStore.loadSetting("refData","need_ref_post_subject_item")
        val id=PreferenceStore.loadSetting("refData","need_ref_post_subject_item_id")
        val status=PreferenceStore.loadSetting("refData","need_ref_post_subject_item_active_type")
        if(isRef.equals("1")){
            PreferenceStore.removeSetting("refData","need_ref_post_subject_item")
            PreferenceStore.removeSetting("refData","need_ref_post_subject_item_id")
            PreferenceStore.removeSetting("refData","need_ref_post_subject_item_active_type")
            // Goes to the adapter built by the latest renderPage, which owns the visible pages.
            postAdapter.updateSubjectStatus(id,status)
            refreshCounts()
        }
        super.onResume()
    }
    /**
     * A logged-out user is sent to the login screen with is_use_fun_login set. A logged-in user is
     * checked against the role rules below and either opens the add-post screen with use_type or
     * sees a refusal toast.
     */
    fun openAddPost(type:String){
    if (!ActivityGate.isLoggedIn())
    {
        val  tt= Intent(ActivityAppCompat.currentActivity().applicationContext, ViewLoginAndRegActivity::class.java)
        val bundle = Bundle()
        bundle.putBoolean("is_use_fun_login",true)
        tt.putExtras(bundle)
        ActivityAppCompat.currentActivity().startActivity(tt)
        EventTracker.track(Routes.UserSession.primaryEvent())
    }else {
        var isAllow=false
        // Role "1" is allowed outright, and every other role must pass the list check.
        when (PreferenceStore.loadSetting("login_data", "role")) {
            "1"->{
                isAllow=true
            }
            else->{
                val inc=PreferenceStore.loadSetting("setting","inc")
                // can_add_post_list is read as text from the setting/inc JSON and parsed a second
                // time. optString returns the value as text whether it is stored as a string or as
                // an object. Example: {"can_add_post_list":"{\"a\":\"x\"}"} with m_id_encode "x"
                // allows the user.
                val canAddPostList=JSONObject(JSONObject(inc).optString("can_add_post_list"))
                val keys=canAddPostList.keys()
                while (keys.hasNext()) {
                    // isAllow is overwritten on each key and the loop stops at the first match, so
                    // only a matching value leaves it true. An empty list leaves it false.
                    isAllow=canAddPostList.optString(keys.next()).equals(PreferenceStore.loadSetting("login_data", "m_id_encode"))
                    if(isAllow) break
                }
            }
        }
        // The chosen type, "text" from the add button, travels as use_type in the new screen's
        // extras.
        if(isAllow) {
            val bundle = Bundle()
            val tt = Intent(ActivityAppCompat.currentActivity().applicationContext, ViewAddPostSubjectActivity::class.java)
            bundle.putString("use_type", type)
            tt.putExtras(bundle)
            ActivityAppCompat.currentActivity().startActivity(tt)
            EventTracker.track(Routes.UserSession.primaryEvent())
        }else{
            ToastTools.helper.showToast("開僅供新人使用！")
        }
    }
}
    /**
     * Wires every click handler on the page. Handlers read presenter state when clicked, not when
     * wired, so they see whatever the latest load stored.
     */
    override fun refreshView() {
        findViewById<View>(ResourceIds.ViewIds.il_head_main).findViewById<LinearLayout>(ResourceIds.ViewIds.ll_post_subject_home_info_prev).setOnClickListener(backClickListener)
        findViewById<ImageButton>(ResourceIds.ViewIds.ib_post_subject_add).setOnClickListener {
            openAddPost("text")
        }
        // A view keeps a single click listener, so these empty ones are replaced by the navigation
        // handlers set further down.
        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_post_subject_home_info_fans_count_main).setOnClickListener { }
        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_post_subject_home_info_tracks_count_main).setOnClickListener { }
        // track_0 and track_1 send the same request. The reply's set_status, not the label tapped,
        // decides which label shows: 1 shows track_1, and anything else shows track_0. Counters
        // are refreshed afterwards either way.
        findViewById<View>(ResourceIds.ViewIds.il_head_main).findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_home_info_track_0).setOnClickListener {
            ServerApi.setTrackPost((presenter as PostSubjectHomePresenter).targetMemberId){ json ->
                if (json.optInt("set_status") == 1) {
                    ToastTools.helper.showToast("追蹤成功")
                    findViewById<View>(ResourceIds.ViewIds.il_head_main).findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_home_info_track_0).visibility = View.GONE
                    findViewById<View>(ResourceIds.ViewIds.il_head_main).findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_home_info_track_1).visibility = View.VISIBLE
                } else {
                    ToastTools.helper.showToast("已取消追蹤")
                    findViewById<View>(ResourceIds.ViewIds.il_head_main).findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_home_info_track_0).visibility = View.VISIBLE
                    findViewById<View>(ResourceIds.ViewIds.il_head_main).findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_home_info_track_1).visibility = View.GONE
                }
                refreshCounts()
            }
        }
        // The menu opens only for a visitor. For the owner a DialogFactory is created but no
        // dialog is shown.
        findViewById<View>(ResourceIds.ViewIds.il_head_main).findViewById<ImageButton>(ResourceIds.ViewIds.ib_post_subject_home_info_fun).setOnClickListener {
            val dialogFactory = DialogFactory()
            if(!(presenter as PostSubjectHomePresenter).isSelf) {
                dialogFactory.createFullScreenDismissDialog(
                        R.layout.alert_bottom_post_subject_dot_item_menu
                ){ dialog ->
                    dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_dot_item_hide).visibility = View.GONE
                    // Hide, report, delete, edit and favorites items are hidden, leaving follow,
                    // the two user actions and cancel. The user actions appear only when
                    // content.archived is false.
                    dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_dot_item_report).visibility = View.GONE
                    if ((presenter as PostSubjectHomePresenter).infoHolder.content.archived) {
                        dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_dot_item_report_user_type1).visibility = View.GONE
                        dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_dot_item_report_user).visibility = View.GONE
                    } else {
                        dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_dot_item_report_user_type1).visibility = View.VISIBLE
                        dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_dot_item_report_user).visibility = View.VISIBLE
                    }
                    dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_dot_item_del).visibility = View.GONE
                    dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_dot_item_edit).visibility = View.GONE
                    dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_dot_item_track).visibility = View.VISIBLE
                    // The follow item's text mirrors content.visible as it was at the last load,
                    // not any change made since then.
                    if((presenter as PostSubjectHomePresenter).infoHolder.content.visible){
                        dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_dot_item_track).text="取消追蹤"
                    }else{
                        dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_dot_item_track).text="追蹤成為粉絲"
                    }
                    dialog.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_post_subject_dot_item_favorites).visibility = View.GONE
                    dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_dot_item_track).setOnClickListener {
                        // Same follow request as the header labels; the reply sets this item's
                        // text. dialog.dismiss is called right after the request is made.
                        ServerApi.setTrackPost((presenter as PostSubjectHomePresenter).targetMemberId) { json ->
                            if (json.optInt("set_status") == 1) {
                                ToastTools.helper.showToast("追蹤成功")
                                dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_dot_item_track).text = "取消追蹤"
                            } else {
                                ToastTools.helper.showToast("已取消追蹤")
                                dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_dot_item_track).text = "追蹤成為粉絲"
                            }
                            refreshCounts()
                        }
                        dialog.dismiss()
                    }
                    // Block flow: a confirmation dialog whose title is 80% of the stored
                    // widthPixels wide, so 1080 gives 864 px. Confirming closes both dialogs and
                    // sends type 1 with an empty note.
                    dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_dot_item_report_user_type1)
                            .setOnClickListener {
                                DialogFactory().createDismissDialog(
                                        R.layout.alert_post_subject_menu_check
                                ) { checkDialog ->
                                    val params = LinearLayout.LayoutParams(
                                            (PreferenceStore.loadSetting(
                                                    "setting",
                                                    "widthPixels"
                                            ).toInt() * 0.8).toInt(),
                                            LinearLayout.LayoutParams.WRAP_CONTENT,
                                            0f
                                    )
                                    // The width params go on the title view, which sizes the
                                    // dialog content from the stored screen width.
                                    checkDialog.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_menu_check_title).layoutParams = params
                                    checkDialog.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_menu_check_title).text = "封鎖使用者"
                                    checkDialog.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_menu_check_msg).text = "您確定要封鎖此人嗎？"
                                    checkDialog.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_menu_go).text = "封鎖"
                                    checkDialog.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_menu_go).setOnClickListener {
                                        dialog.dismiss()
                                        checkDialog.dismiss()
                                        // The toast appears only when hide_status is "ok", but the
                                        // counters refresh whatever the reply.
                                        ServerApi.hidePostSubjectUser(
                                                (presenter as PostSubjectHomePresenter).targetMemberId,
                                                1,
                                                ""
                                        ) { json ->
                                            if (json.optString("hide_status") == "ok") {
                                                ToastTools.helper.showToast("封鎖使用者成功")
                                            }
                                            refreshCounts()
                                        }
                                    }
                                    checkDialog.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_menu_cancel).setOnClickListener {
                                        checkDialog.dismiss()
                                    }
                                }.show()
                            }
                    dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_dot_item_report_user)
                            .setOnClickListener {
                                // Report flow: the same 80%-width confirmation, but confirming
                                // sends type 2 with the text typed into the description field as
                                // the note.
                                DialogFactory().createDismissDialog(
                                        R.layout.alert_post_subject_menu_check_is_feedback
                                ) { checkDialog ->
                                    val params = LinearLayout.LayoutParams(
                                            (PreferenceStore.loadSetting(
                                                    "setting",
                                                    "widthPixels"
                                            ).toInt() * 0.8).toInt(),
                                            LinearLayout.LayoutParams.WRAP_CONTENT,
                                            0f
                                    )
                                    checkDialog.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_menu_check_is_feedback_title).layoutParams = params
                                    checkDialog.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_menu_check_is_feedback_title).text = "檢舉使用者"
                                    checkDialog.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_menu_check_is_feedback_msg).text = "您確定要檢舉此人嗎？"
                                    checkDialog.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_menu_go_is_feedback).text = "檢舉"
                                    checkDialog.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_menu_go_is_feedback).setOnClickListener {
                                        dialog.dismiss()
                                        checkDialog.dismiss()
                                        // The note is read from the dialog's edit field when
                                        // confirm is tapped, just after the dismiss calls.
                                        val note = checkDialog.findViewById<EditText>(ResourceIds.ViewIds.et_post_subject_menu_check_is_feedback_descri).text.toString()
                                        ServerApi.hidePostSubjectUser(
                                                (presenter as PostSubjectHomePresenter).targetMemberId,
                                                2,
                                                note
                                        ) { json ->
                                            if (json.optString("hide_status") == "ok") {
                                                // As with blocking, success shows a toast and the
                                                // counters refresh in either case.
                                                ToastTools.helper.showToast("檢舉成功")
                                            }
                                            refreshCounts()
                                        }
                                    }
                                    checkDialog.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_menu_cancel_is_feedback).setOnClickListener {
                                        checkDialog.dismiss()
                                    }
                                }.show()
                            }

                    // Cancel closes only the menu; nested confirmation dialogs have their own
                    // cancel handlers.
                    dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_dot_item_menu_cancel).setOnClickListener {
                        dialog.dismiss()
                    }
                }.show()
            }
        }
        // Mirror of the track_0 handler; the reply decides which label ends up visible.
        findViewById<View>(ResourceIds.ViewIds.il_head_main).findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_home_info_track_1).setOnClickListener {
            ServerApi.setTrackPost((presenter as PostSubjectHomePresenter).targetMemberId){ json ->
                if (json.optInt("set_status") == 1) {
                    ToastTools.helper.showToast("追蹤成功")
                    findViewById<View>(ResourceIds.ViewIds.il_head_main).findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_home_info_track_0).visibility = View.GONE
                    findViewById<View>(ResourceIds.ViewIds.il_head_main).findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_home_info_track_1).visibility = View.VISIBLE
                } else {
                    ToastTools.helper.showToast("已取消追蹤")
                    findViewById<View>(ResourceIds.ViewIds.il_head_main).findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_home_info_track_0).visibility = View.VISIBLE
                    findViewById<View>(ResourceIds.ViewIds.il_head_main).findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_home_info_track_1).visibility = View.GONE
                }
                refreshCounts()
            }
        }
        // Tapping the guide hides it at once. The scheduled fade still runs later on the hidden
        // view.
        findViewById<ImageView>(ResourceIds.ViewIds.iv_post_subject_home_track_guide).setOnClickListener {
            findViewById<ImageView>(ResourceIds.ViewIds.iv_post_subject_home_track_guide).visibility= View.GONE
        }
        // The followers and following counters open the same list screen for targetMemberId;
        // type_index 0 and 1 select which list it shows.
        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_post_subject_home_info_fans_count_main).setOnClickListener {
            val tt= Intent(ActivityAppCompat.currentActivity().applicationContext,ViewPostSubjectTrackListActivity::class.java)
            val bundle= Bundle()
            bundle.putString("target_m_id",(presenter as PostSubjectHomePresenter).targetMemberId)
            bundle.putInt("type_index",0)
            tt.putExtras(bundle)
            ActivityAppCompat.currentActivity().startActivity(tt)
            EventTracker.track(Routes.UserSession.trackListEvent())
        }
        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_post_subject_home_info_tracks_count_main).setOnClickListener {
            val tt= Intent(ActivityAppCompat.currentActivity().applicationContext,ViewPostSubjectTrackListActivity::class.java)
            val bundle= Bundle()
            bundle.putString("target_m_id",(presenter as PostSubjectHomePresenter).targetMemberId)
            bundle.putInt("type_index",1)
            tt.putExtras(bundle)
            ActivityAppCompat.currentActivity().startActivity(tt)
            EventTracker.track(Routes.UserSession.trackListEvent())
        }
        // Same login gate as openAddPost. Only a logged-in user reaches the notice screen, and
        // each branch records its own event.
        findViewById<View>(ResourceIds.ViewIds.il_head_main).findViewById<LinearLayout>(ResourceIds.ViewIds.ll_post_subject_home_info_notice).setOnClickListener {
            if (!ActivityGate.isLoggedIn())
            {
                val tt= Intent(ActivityAppCompat.currentActivity().applicationContext,
                        ViewLoginAndRegActivity::class.java)
                val bundle = Bundle()
                bundle.putBoolean("is_use_fun_login",true)
                tt.putExtras(bundle)
                ActivityAppCompat.currentActivity().startActivity(tt)
                EventTracker.track(Routes.UserSession.primaryEvent())

            }else{
                val i=Intent(ActivityAppCompat.currentActivity().applicationContext,ViewPostSubjectNoticeActivity::class.java)
                ActivityAppCompat.currentActivity().startActivity(i)
                EventTracker.track(Routes.UserSession.detailEvent())
            }
        }
    }
    /**
     * Back is handled here and returns true, so the default back handling does not run and every
     * exit goes through closeWithTransition.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if(keyCode== KeyEvent.KEYCODE_BACK){
            closeWithTransition(Routes.UserSession.backRoute())

            return true
        }

        return super.onKeyDown(keyCode, event)
    }
}
