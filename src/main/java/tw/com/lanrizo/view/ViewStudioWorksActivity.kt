/*
 * Shows one studio's works as a list of picture rows, plus a full-screen pager for single
 * pictures, the studio's name, cover, star rating, and ask and call controls.
 * StudioWorksPresenter2 is created in onCreate and sends data back through bindListHeader and
 * appendPicItems. appendPicItems adds rows to picListAdapter, then collectPicItems flattens every
 * row into Item objects for pagerAdapter. Paging follows the presenter's next key: "first"
 * restarts from the beginning and holds off scroll loading, and an empty key ends the list with
 * the bottom footer. The flags listInitialized, headerAdded, footerAdded and detailsBound make
 * setup steps run once, and onRefresh resets some of them.
 */
package tw.com.lanrizo.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide

import de.hdodenhof.circleimageview.CircleImageView

import org.json.JSONObject

import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.StudioWorksPicShowPagerAdapter
import tw.com.lanrizo.adapter.StudioWorksPicListAdapter
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.Catalog2
import tw.com.lanrizo.model.Item
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.StudioWorksPresenter2
import tw.com.lanrizo.scrollview.DefaultViewPager
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools
import tw.com.lanrizo.util.EventTracker

/**
 * Any presenter assigned to this activity must be a StudioWorksPresenter2, because nearly every
 * handler below casts to that type and would throw ClassCastException otherwise.
 */
class ViewStudioWorksActivity : ActivityAppCompat(), ViewStudioWorks {
    private val layoutRes: Int = R.layout.act_studio_works
    /**
     * Property initializers and init blocks run in declaration order, so layoutRes already holds
     * the layout id when setContentLayout runs here at construction.
     */
    init {
        setContentLayout()
    }
    /**
     * Set once appendPicItems has attached the header, footer and adapter. onRefresh clears it so
     * the replacement adapter is attached on the next append.
     */
    private var listInitialized = false
    /**
     * Once true, the works header is never inflated again, even after a pull-to-refresh.
     */
    private var headerAdded = false
    /**
     * Tracks whether the loading footer is on the list. onRefresh clears it because it removes
     * that footer.
     */
    private var footerAdded = false
    /**
     * Its measured height is the offset hidePicDetail uses when scrolling back to a row. While it
     * is null, a fixed 350 px is used instead.
     */
    private var headerView: View? = null
    private var footerView: View? = null
    /**
     * Takes the place of footerView once the presenter's next key is empty. refreshBottomFooter
     * and onRefresh remove the old one before any new footer goes in.
     */
    private var bottomFooterView: View? = null
    /**
     * Makes bindStudioInfo fill in the studio details only once. Later calls only swap the loading
     * view for the main frame.
     */
    private var detailsBound = false
    /**
     * Holds the calls number, or the mobile number when there is none. An empty value hides all
     * three call buttons. A comma separates the number from an extension in the call dialog.
     */
    var phone = ""
        private set
    /**
     * Declared lateinit, so reading it before onCreate assigns it throws
     * UninitializedPropertyAccessException; onResume and onDestroy both read it.
     */
    lateinit var presenter: MainTabPresenter
    /**
     * The 1-based row of the pager's current picture in picListAdapter. The works header holds
     * ListView position 0, so the same number is also the row's ListView position.
     */
    private var selectedPosition = 0
    /**
     * The 0-based index of the current picture inside its row's entries, as stored by
     * collectPicItems after decrementing the digit.
     */
    private var currentPicPosition = 0
    /**
     * The screen width in pixels, read from stored settings. The round cover images are 9.8
     * percent of it: 1080 px gives 105.84, which is truncated to 105 px.
     */
    private var screenWidth = 0
    /**
     * Guards scroll loading so that only one delayed request is pending at a time. Only the
     * request's callback clears it.
     */
    private var loadingMore = false
    /**
     * The last page index seen by onPageScrolled. Starting at -1 makes the first callback for page
     * 0 fill in the title and the like icon.
     */
    var currentPage = -1
    /**
     * The pattern of the current pager picture. It is sent when sharing and is mirrored into the
     * like button's tag.
     */
    private var picId: String = ""
    /**
     * Receives the flattened picture list from setupPicPager. Its indexes are the same as
     * currentPage and as each Item's index.
     */
    private var pagerAdapter: StudioWorksPicShowPagerAdapter = StudioWorksPicShowPagerAdapter(this)
    /**
     * Holds one Catalog2 per row. onRefresh replaces it with an empty adapter, so reads of this
     * field see no rows until appendPicItems fills the new one.
     */
    private var picListAdapter: StudioWorksPicListAdapter = StudioWorksPicListAdapter(this)
    
    /**
     * Runs from init and again on every onResume. It hands this activity and layoutRes to
     * ActivityAppCompat.setActivityWithLayout.
     */
    override fun setContentLayout() {
        ActivityAppCompat.setActivityWithLayout(this, layoutRes)
    }
    
    /**
     * Builds the share text from a fixed lead-in, the studio name and defShareLink, then opens a
     * chooser for a plain-text ACTION_SEND with request code 0. defShareLink is only filled by the
     * share button's server callback just before this runs, so an earlier call shares an empty
     * link.
     */
    fun shareStudio() {
        val shareBody: String = "剛剛逛喜樂集看到的，超想分享給你：" + (presenter as StudioWorksPresenter2).getStudioName()
        val shareIntent: Intent = Intent("android.intent.action.SEND")
        shareIntent.putExtra("android.intent.extra.TEXT", shareBody + " " + defShareLink)
        shareIntent.type = "text/plain"
        startActivityForResult(Intent.createChooser(shareIntent, "分享到"), 0)
    }

    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is built and started before any view is sized. It receives the launching
        // intent's extras, which may be null.
        presenter = StudioWorksPresenter2(this)
        presenter.start(getIntent().extras)
        // This block changes window flags, system UI visibility and the status bar color, and
        // makes ll_main fit system windows. ActivityGate.runOnApi21OrElse decides whether the
        // block runs.
        ActivityGate.runOnApi21OrElse({
            getWindow().clearFlags(67108864)
            getWindow().getDecorView().setSystemUiVisibility(1024)
            getWindow().addFlags(Int.MIN_VALUE)
            getWindow().setStatusBarColor(0)
            getWindow().getDecorView().setSystemUiVisibility(8192)
            findViewById<LinearLayout>(R.id.ll_main).fitsSystemWindows = true
        })
        // Integer.parseInt throws NumberFormatException if the stored width is missing or not
        // numeric, which stops onCreate here.
        screenWidth = Integer.parseInt(PreferenceStore.loadSetting("setting", "widthPixels"))
        // One square, zero-weight LayoutParams is shared by all three cover images. bindStudioInfo
        // asks Glide for the same size, so the loaded bitmaps match these views.
        val mLayoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            (screenWidth.toDouble() * 0.098).toInt(),
            (screenWidth.toDouble() * 0.098).toInt(),
            0.0f
        )
        findViewById<CircleImageView>(R.id.ib_studio_cover).layoutParams = (mLayoutParams as ViewGroup.LayoutParams)
        findViewById<CircleImageView>(R.id.ib_studio_cover_show_tmp).layoutParams = (mLayoutParams as ViewGroup.LayoutParams)
        findViewById<CircleImageView>(R.id.iv_cover_pic_bottom).layoutParams = (mLayoutParams as ViewGroup.LayoutParams)
        // The refresh spinner is placed between 120 dp and 140 dp from the top, converted to
        // pixels by DensityTools. The false argument turns off its scale effect.
        findViewById<SwipeRefreshLayout>(R.id.srl_studio_works_pic_list).setProgressViewOffset(false, DensityTools.helper.dpToPx(120.0f).toInt(), DensityTools.helper.dpToPx(140.0f).toInt())
        findViewById<SwipeRefreshLayout>(R.id.srl_studio_works_pic_list).setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_orange_light)
        // Loads the loading drawable into iv_target_loading_2 through a Glide drawable target. It
        // uses the application context of ActivityAppCompat.currentActivity(), not this activity.
        Glide.with(ActivityAppCompat.currentActivity().getApplicationContext()).load(Integer.valueOf(R.drawable.loading_20181113_128x128)).into(com.bumptech.glide.request.target.GlideDrawableImageViewTarget(findViewById<ImageView>(R.id.iv_target_loading_2)))
        // Stores the coordinator layout in the inherited snackbar_view field.
        snackbar_view = findViewById<CoordinatorLayout>(R.id.container_push_show) as View
    }
    
    override fun onDestroy() {
        // The presenter is told about teardown before the activity's own onDestroy runs.
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun onResume() {
        // Binds the layout again on every resume, then lets the presenter resume, all before the
        // base onResume.
        setContentLayout()
        presenter.onResume()
        super.onResume()
    }

    /**
     * Wires the static click, scroll, refresh and page listeners. The call buttons are wired in
     * bindStudioInfo instead. The setter calls replace any earlier listener, but
     * addOnPageChangeListener adds another one on each call.
     */
    override fun refreshView() {
        findViewById<ImageButton>(R.id.ib_close_pic_show).setOnClickListener(closeClickListener)
        findViewById<ListView>(R.id.lv_studio_works_pic_list).setOnScrollListener(scrollListener)
        findViewById<SwipeRefreshLayout>(R.id.srl_studio_works_pic_list).setOnRefreshListener(refreshListener)
        findViewById<CircleImageView>(R.id.iv_cover_pic_bottom).setOnClickListener(coverClickListener)
        findViewById<TextView>(R.id.tv_studio_name_all_bottom).setOnClickListener(studioNameClickListener)
        // The back control sits inside the included header il_head_main, so it is looked up within
        // that view.
        findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_studio_works_prev).setOnClickListener(backClickListener)
        findViewById<LinearLayout>(R.id.ll_works_ask).setOnClickListener(askClickListener)
        findViewById<DefaultViewPager>(R.id.vp_works_pic_show).addOnPageChangeListener(pageChangeListener)
        findViewById<ImageButton>(R.id.ib_pic_share).setOnClickListener(shareClickListener)
        findViewById<ImageButton>(R.id.ib_like).setOnClickListener(likeClickListener)
        findViewById<LinearLayout>(R.id.ll_ask_main).setOnClickListener(askMainClickListener)
        // The cover area and the name area share infoClickListener, so both open the studio home.
        findViewById<LinearLayout>(R.id.ll_studio_cover_main).setOnClickListener(infoClickListener)
        findViewById<LinearLayout>(R.id.ll_studio_name_main).setOnClickListener(infoClickListener)
    }
    
    private val backClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            // Finishes first, then reports Routes.previousPage() to EventTracker. onKeyDown does
            // the same when no picture panel is open.
            finish()
            EventTracker.track(Routes.previousPage())
        }
    }
    private val scrollListener: AbsListView.OnScrollListener = object : AbsListView.OnScrollListener {
        override fun onScroll(absListView: AbsListView?, i: Int, i2: Int, i3: Int) {
            // Loading starts when the first visible position is within four of the adapter count.
            // With 20 rows, position 16 triggers it. That position counts the header as 0, so it
            // is adapter row 15. The key "first" means a refresh is pending, so no load starts.
            if (absListView!!.firstVisiblePosition >= picListAdapter.count - 4 && !loadingMore && (presenter as StudioWorksPresenter2).getNextPk() != "first") {
                loadingMore = true
                // Waits 400 ms before calling requestData. loadingMore stays true until the
                // request's callback, so scroll events during the wait or the request start
                // nothing new.
                Handler().postDelayed({
                    (presenter as StudioWorksPresenter2).requestData {
                        loadingMore = false
                    }
                }, 400)
            }
        }

        override fun onScrollStateChanged(absListView: AbsListView?, i: Int) {
            if (i == 0) {
                absListView!!.firstVisiblePosition
            }
        }
    }
    private val refreshListener: SwipeRefreshLayout.OnRefreshListener = object : SwipeRefreshLayout.OnRefreshListener {
        override fun onRefresh() {
            // Clearing listInitialized makes appendPicItems set the new adapter on the list again.
            // headerAdded stays true, so the header is not inflated a second time. Both footers are
            // removed and footerAdded is cleared, so the loading footer is added again.
            // The "first" key makes the next requestData start from the beginning,
            // and it also holds off scroll loading until then. The spinner is stopped only in the
            // request's callback.
            listInitialized = false
            footerAdded = false
            if (footerView != null) {
                findViewById<ListView>(R.id.lv_studio_works_pic_list).removeFooterView(footerView)
            }
            if (bottomFooterView != null) {
                findViewById<ListView>(R.id.lv_studio_works_pic_list).removeFooterView(bottomFooterView)
            }
            picListAdapter = StudioWorksPicListAdapter(this@ViewStudioWorksActivity)
            (presenter as StudioWorksPresenter2).setNextPk("first")
            findViewById<SwipeRefreshLayout>(R.id.srl_studio_works_pic_list).isRefreshing = true
            // Runs the restarted request after an 800 ms delay, while the spinner stays visible.
            Handler().postDelayed({ (presenter as StudioWorksPresenter2).requestData { findViewById<SwipeRefreshLayout>(R.id.srl_studio_works_pic_list).isRefreshing = false } }, 800)
        }
    }
    
    /**
     * Flattens every row of picListAdapter into one Item per valid digit of that row's order code,
     * row by row and then in code order, and passes the list to setupPicPager. It rebuilds the
     * whole list from all rows on each call. Example: a row with three entries and code "3102"
     * yields entries 2, 0 and 1, and the 0 is dropped.
     */
    fun collectPicItems() {
        val list: ArrayList<Record2> = ArrayList()
        var listPosition = 1
        var index = 0
        for (record2 in picListAdapter.getItems()) {
            // Every row must be a Catalog2. Anything else throws ClassCastException here.
            val catalog: Catalog2 = record2 as Catalog2
            val size: Int = catalog.getEntries().size
            // each character of the order string is a 1-based picture number
            for (number in catalog.getPicOrder().split("")) {
                // split("") yields an empty string before the first character and after the last
                // one. Both are skipped here.
                if (number == "") {
                    continue
                }
                // A character that is not a digit makes parseInt throw NumberFormatException. Zero
                // and digits above the row's entry count are dropped; for example, 5 in a row of 3
                // entries.
                var picNumber: Int = Integer.parseInt(number)
                if (picNumber != 0 && picNumber <= size) {
                    val item = Item()
                    // index counts the kept pictures across all rows, so it equals this Item's
                    // position in the pager list.
                    item.setIndex(index)
                    val entries = catalog.getEntries()
                    // Turns the 1-based digit into a 0-based entry index. setPicPosition below
                    // stores this 0-based value, which the like handler uses to index the row's
                    // entries.
                    picNumber--
                    item.setPicUrl(entries[picNumber]!!.getPicUrl())
                    item.setPicThumb(catalog.getEntries()[picNumber]!!.getPicThumb())
                    // The entry's pattern becomes the picture id that onPageScrolled reads for
                    // sharing and liking.
                    item.setPattern(catalog.getEntries()[picNumber]!!.getPattern())
                    item.setSymbol(catalog.getEntries()[picNumber]!!.getSymbol())
                    item.setPicDescription(catalog.getEntries()[picNumber]!!.getPicDescription())
                    item.setPicWidth(catalog.getEntries()[picNumber]!!.getPicWidth())
                    item.setPicHeight(catalog.getEntries()[picNumber]!!.getPicHeight())
                    // depth carries the like state. A value of 1 shows the focused like icon in
                    // the pager and in updatePicLike.
                    item.setDepth(catalog.getEntries()[picNumber]!!.getDepth())
                    item.setSymbol(catalog.getEntries()[picNumber]!!.getSymbol())
                    item.setWorksId(catalog.getEntries()[picNumber]!!.getWorksId())
                    item.setWorksTitle(catalog.getEntries()[picNumber]!!.getWorksTitle())
                    item.setStudioId(catalog.getEntries()[picNumber]!!.getStudioId())
                    // listPosition is 1-based and counts every row, including rows whose digits
                    // were all dropped.
                    item.setListPosition(listPosition)
                    item.setPicPosition(picNumber)
                    list.add(item)
                    index++
                }
            }
            listPosition++
        }
        setupPicPager(list)
    }
    
    /**
     * Replaces the pager's items and attaches the adapter again on each call. The offscreen limit
     * of 5 keeps up to five pages on each side of the current one alive. The pager is then made
     * visible.
     */
    fun setupPicPager(recordList2: ArrayList<Record2>) {
        pagerAdapter.setItems(recordList2)
        findViewById<DefaultViewPager>(R.id.vp_works_pic_show).offscreenPageLimit = 5
        findViewById<DefaultViewPager>(R.id.vp_works_pic_show).adapter = pagerAdapter
        findViewById<DefaultViewPager>(R.id.vp_works_pic_show).visibility = View.VISIBLE
    }
    
    /**
     * Finds the pager index for the picture id, writes the state into that Item's depth and
     * refreshes the pager. A state of 1 shows the focused icon on both like buttons, and any other
     * value shows the plain icon. Only the pager item changes; the row entry in picListAdapter is
     * left as it is.
     */
    fun updatePicLike(str: String, i: Int) {
        val indexOfPicId: Int = pagerAdapter.indexOfPicId(str)
        (pagerAdapter.getItems()[indexOfPicId] as Item).setDepth(i)
        pagerAdapter.notifyDataSetChanged()
        if (i == 1) {
            findViewById<ImageButton>(R.id.ib_like).setImageResource(R.drawable.vendor_like_focus)
            findViewById<ImageButton>(R.id.ib_like_tmp).setImageResource(R.drawable.vendor_like_focus)
            return
        }
        findViewById<ImageButton>(R.id.ib_like).setImageResource(R.drawable.vendor_like)
        findViewById<ImageButton>(R.id.ib_like_tmp).setImageResource(R.drawable.vendor_like)
    }
    
    fun scrollToPic(str: String) {
        // Jumps to the picture's pager index without a scroll animation, because the second
        // argument is false.
        val indexOfPicId: Int = pagerAdapter.indexOfPicId(str)
        findViewById<DefaultViewPager>(R.id.vp_works_pic_show).setCurrentItem(indexOfPicId, false)
    }

    /**
     * Inflates a header with a message that the studio has no uploaded works and shows ll_count,
     * but only while headerAdded is false. It then attaches picListAdapter and binds the studio
     * details. It ignores recordList2 and leaves headerAdded, footerAdded and listInitialized
     * unchanged.
     */
    override fun bindListHeader(recordList2: ArrayList<Record2>) {
        if (!headerAdded) {
            headerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_business_works_list_header, null, false)
            headerView!!.findViewById<TextView>(R.id.tv_count).text = "店家尚未上傳作品！"
            headerView!!.findViewById<LinearLayout>(R.id.ll_count).visibility = View.VISIBLE
            // The false argument makes the header unselectable, so taps on it are not treated as a
            // list item.
            findViewById<ListView>(R.id.lv_studio_works_pic_list).addHeaderView(headerView, null, false)
        }
        findViewById<ListView>(R.id.lv_studio_works_pic_list).adapter = (picListAdapter as ListAdapter?)
        bindStudioInfo()
    }

    /**
     * Adds each new record to picListAdapter. On the first call after start or after a refresh, it
     * also attaches the header, the loading footer and the adapter. Every call rebuilds the pager
     * list, swaps in the bottom footer when the next key is empty, and makes sure the studio
     * details are bound.
     */
    override fun appendPicItems(recordList2: ArrayList<Record2>) {
        for (record2 in recordList2) {
            picListAdapter.addItem(record2)
        }
        picListAdapter.notifyDataSetChanged()
        if (!listInitialized) {
            if (!headerAdded) {
                headerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_studio_works_pic_list_header, null, false)
                findViewById<ListView>(R.id.lv_studio_works_pic_list).addHeaderView(headerView, null, false)
                // The header lives inside the ListView once added, so its views are found through
                // the list.
                findViewById<ListView>(R.id.lv_studio_works_pic_list).findViewById<TextView>(R.id.tv_works_title).text = (presenter as StudioWorksPresenter2).getWorksTitle()
                // Builds the count text around the total, for example "共12張" for 12 pictures.
                findViewById<ListView>(R.id.lv_studio_works_pic_list).findViewById<TextView>(R.id.tv_works_count).text = "共" + (presenter as StudioWorksPresenter2).getTotalCount() + "張"
                // An empty description hides the whole description block. Otherwise the expand
                // control and the bottom image are shown first and may be hidden again after
                // measuring.
                if ((presenter as StudioWorksPresenter2).getWorksDescription() == "") {
                    findViewById<ListView>(R.id.lv_studio_works_pic_list).findViewById<LinearLayout>(R.id.ll_works_descri_main).visibility = View.GONE
                } else {
                    findViewById<ListView>(R.id.lv_studio_works_pic_list).findViewById<LinearLayout>(R.id.ll_works_descri_more).visibility = View.VISIBLE
                    findViewById<ListView>(R.id.lv_studio_works_pic_list).findViewById<ImageView>(R.id.iv_works_descri_bottom).visibility = View.VISIBLE
                    findViewById<ListView>(R.id.lv_studio_works_pic_list).findViewById<TextView>(R.id.tv_works_descri).text = (presenter as StudioWorksPresenter2).getWorksDescription()
                    // Posting waits until the text has been laid out, so its height is real.
                    // Heights above 100 dp are clamped to 100 dp; otherwise the expand controls
                    // are hidden. In both cases the tag keeps the full height in whole dp: 180.6
                    // dp is stored as 180.
                    findViewById<ListView>(R.id.lv_studio_works_pic_list).findViewById<TextView>(R.id.tv_works_descri).post {
                        val pxToDp: Float = DensityTools.helper.pxToDp(findViewById<ListView>(R.id.lv_studio_works_pic_list).findViewById<TextView>(R.id.tv_works_descri).height.toFloat())
                        if (pxToDp > 100) {
                            findViewById<ListView>(R.id.lv_studio_works_pic_list).findViewById<TextView>(R.id.tv_works_descri).layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityTools.helper.dpToPx(100.0f).toInt(), 0)
                        } else {
                            findViewById<ListView>(R.id.lv_studio_works_pic_list).findViewById<LinearLayout>(R.id.ll_works_descri_more).visibility = View.GONE
                            findViewById<ListView>(R.id.lv_studio_works_pic_list).findViewById<ImageView>(R.id.iv_works_descri_bottom).visibility = View.GONE
                        }
                        findViewById<ListView>(R.id.lv_studio_works_pic_list).findViewById<TextView>(R.id.tv_works_descri).tag = Integer.valueOf(pxToDp.toInt())
                    }
                    // Tapping the expand control grows the text from 100 dp to the height in the
                    // tag; for example, 100 to 180 dp, converting each frame's dp to pixels. The
                    // controls are hidden as soon as the animation starts.
                    findViewById<ListView>(R.id.lv_studio_works_pic_list).findViewById<LinearLayout>(R.id.ll_works_descri_more).setOnClickListener({
                        val ofInt: ValueAnimator = ValueAnimator.ofInt(100, Integer.parseInt(findViewById<ListView>(R.id.lv_studio_works_pic_list).findViewById<TextView>(R.id.tv_works_descri).tag.toString()))
                        ofInt.addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationStart(animator: Animator) {
                                super.onAnimationStart(animator)
                                findViewById<ListView>(R.id.lv_studio_works_pic_list).findViewById<LinearLayout>(R.id.ll_works_descri_more).visibility = View.GONE
                                findViewById<ListView>(R.id.lv_studio_works_pic_list).findViewById<ImageView>(R.id.iv_works_descri_bottom).visibility = View.GONE
                            }
                        })
                        ofInt.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                            override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                                val intValue: Int = valueAnimator.animatedValue as Int
                                findViewById<ListView>(R.id.lv_studio_works_pic_list).findViewById<TextView>(R.id.tv_works_descri).layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityTools.helper.dpToPx(intValue.toFloat()).toInt(), 0)
                            }
                        })
                        ofInt.start()
                    })
                }
            }
            // Adds the loading footer unless it is already attached. onRefresh clears footerAdded
            // after removing it, so it comes back once.
            if (!footerAdded) {
                footerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_studio_works_pic_list_footer, null, false)
                findViewById<ListView>(R.id.lv_studio_works_pic_list).addFooterView(footerView)
            }
            // Headers and footers are added before setAdapter because ListView on older platform
            // versions rejects addHeaderView after an adapter is set.
            findViewById<ListView>(R.id.lv_studio_works_pic_list).adapter = (picListAdapter as ListAdapter?)
            // From here on, appends only add rows, rebuild the pager and check the footer, until
            // onRefresh clears listInitialized.
            listInitialized = true
            headerAdded = true
            footerAdded = true
        }
        // Runs after every append so the pager covers every row loaded so far.
        collectPicItems()
        // An empty next key means there is nothing more to load, so the loading footer is swapped
        // for the bottom footer.
        if ((presenter as StudioWorksPresenter2).getNextPk() == "") {
            refreshBottomFooter()
        }
        bindStudioInfo()
    }
    
    /**
     * Fills in the title, names, covers, ask controls, rating and call buttons the first time it
     * runs. Every call hides il_loading and shows fl_studio_works_main, so this is also what
     * reveals the screen after data arrives.
     */
    fun bindStudioInfo() {
        if (!detailsBound) {
            findViewById<View>(R.id.il_head_main).findViewById<TextView>(R.id.tv_head_title).text = "作品集"
            findViewById<TextView>(R.id.tv_studio_name_all_bottom).text = (presenter as StudioWorksPresenter2).getStudioName()
            findViewById<TextView>(R.id.tv_bname).text = (presenter as StudioWorksPresenter2).getStudioName()
            findViewById<TextView>(R.id.tv_bname_show_tmp).text = (presenter as StudioWorksPresenter2).getStudioName()
            // The same cover URL, placeholder and size are loaded into all three round images.
            // dontAnimate draws the result without a transition.
            Glide.with(ActivityAppCompat.currentActivity().getApplicationContext())
                .load((presenter as StudioWorksPresenter2).getStudioCoverLink())
                .dontAnimate()
                .placeholder(R.drawable.loading_pic)
                .override((screenWidth.toDouble() * 0.098).toInt(), (screenWidth.toDouble() * 0.098).toInt())
                .centerCrop()
                .into(findViewById<CircleImageView>(R.id.ib_studio_cover))
            Glide.with(ActivityAppCompat.currentActivity().getApplicationContext())
                .load((presenter as StudioWorksPresenter2).getStudioCoverLink())
                .dontAnimate()
                .placeholder(R.drawable.loading_pic)
                .override((screenWidth.toDouble() * 0.098).toInt(), (screenWidth.toDouble() * 0.098).toInt())
                .centerCrop()
                .into(findViewById<CircleImageView>(R.id.ib_studio_cover_show_tmp))
            Glide.with(ActivityAppCompat.currentActivity().getApplicationContext())
                .load((presenter as StudioWorksPresenter2).getStudioCoverLink())
                .dontAnimate()
                .placeholder(R.drawable.loading_pic)
                .override((screenWidth.toDouble() * 0.098).toInt(), (screenWidth.toDouble() * 0.098).toInt())
                .centerCrop()
                .into(findViewById<CircleImageView>(R.id.iv_cover_pic_bottom))
            // The ask controls show only when the flag is non-empty and parses to 1. The empty
            // check keeps parseInt away from "", but any other non-numeric value still throws.
            if ((presenter as StudioWorksPresenter2).getStudioIsAsk() != "" && Integer.parseInt((presenter as StudioWorksPresenter2).getStudioIsAsk()) == 1) {
                findViewById<LinearLayout>(R.id.ll_ask_main).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_ask_main_show_tmp).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_works_ask).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.ll_ask_main).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_ask_main_show_tmp).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_works_ask).visibility = View.GONE
            }
            // Draws all three star rows, then writes the score with one decimal: 3.66 becomes
            // "3.7". String.format uses the default locale, so the decimal separator follows the
            // device.
            setEvaluateStar((presenter as StudioWorksPresenter2).getEvaluateStar())
            findViewById<TextView>(R.id.tv_evaluate_star_str).text = String.format("%.1f", java.lang.Double.valueOf((presenter as StudioWorksPresenter2).getEvaluateStar().toDouble()))
            findViewById<TextView>(R.id.tv_evaluate_star_str_show_tmp).text = String.format("%.1f", java.lang.Double.valueOf((presenter as StudioWorksPresenter2).getEvaluateStar().toDouble()))
            findViewById<TextView>(R.id.tv_evaluation02_star_str).text = String.format("%.1f", java.lang.Double.valueOf((presenter as StudioWorksPresenter2).getEvaluateStar().toDouble()))
            // Shows the count in parentheses, for example " (8)".
            findViewById<TextView>(R.id.tv_evaluate_count).text = " (" + (presenter as StudioWorksPresenter2).getEvaluateCount().toString() + ')'
            findViewById<TextView>(R.id.tv_evaluate_count_show_tmp).text = " (" + (presenter as StudioWorksPresenter2).getEvaluateCount().toString() + ')'
            findViewById<TextView>(R.id.tv_evaluate02_count).text = " (" + (presenter as StudioWorksPresenter2).getEvaluateCount().toString() + ')'
            // With no evaluations, the counts and scores are hidden and the three no-evaluation
            // labels are shown. A non-zero count leaves these views as the layout sets them.
            if ((presenter as StudioWorksPresenter2).getEvaluateCount() == 0) {
                findViewById<TextView>(R.id.tv_evaluate_count).visibility = View.GONE
                findViewById<TextView>(R.id.tv_evaluate_count_show_tmp).visibility = View.GONE
                findViewById<TextView>(R.id.tv_evaluate02_count).visibility = View.GONE
                findViewById<TextView>(R.id.tv_evaluate_star_str).visibility = View.GONE
                findViewById<TextView>(R.id.tv_evaluate_star_str_show_tmp).visibility = View.GONE
                findViewById<TextView>(R.id.tv_evaluation02_star_str).visibility = View.GONE
                findViewById<TextView>(R.id.tv_no_evaluate_count).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_no_evaluate_count_show_tmp).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_no_evaluate02_count).visibility = View.VISIBLE
            }
            // The first star icon of each row is full when there is at least one evaluation, and
            // empty otherwise.
            findViewById<ImageView>(R.id.iv_start02_00).setImageResource(if ((presenter as StudioWorksPresenter2).getEvaluateCount() > 0) R.drawable.start else R.drawable.start_def)
            findViewById<ImageView>(R.id.iv_start_00).setImageResource(if ((presenter as StudioWorksPresenter2).getEvaluateCount() > 0) R.drawable.start else R.drawable.start_def)
            findViewById<ImageView>(R.id.iv_start_00_show_tmp).setImageResource(if ((presenter as StudioWorksPresenter2).getEvaluateCount() > 0) R.drawable.start else R.drawable.start_def)
            // Uses the calls number, falls back to the mobile number, and hides the call buttons
            // if both are empty.
            phone = (presenter as StudioWorksPresenter2).getCallsDial()
            if (phone == "") {
                phone = (presenter as StudioWorksPresenter2).getMobileDial()
            }
            if (phone == "") {
                findViewById<ImageButton>(R.id.ib_phone_call).visibility = View.GONE
                findViewById<ImageButton>(R.id.ib_phone_call_tmp).visibility = View.GONE
                findViewById<ImageButton>(R.id.ib_phone_call_tmp2).visibility = View.GONE
            } else {
                findViewById<ImageButton>(R.id.ib_phone_call).visibility = View.VISIBLE
                findViewById<ImageButton>(R.id.ib_phone_call_tmp).visibility = View.VISIBLE
                findViewById<ImageButton>(R.id.ib_phone_call_tmp2).visibility = View.VISIBLE
            }
            // ib_phone_call logs under "studio_piclist". The two other call buttons log under
            // "studio_piclist_bpic".
            findViewById<ImageButton>(R.id.ib_phone_call).setOnClickListener(phoneCallStudioListener)
            findViewById<ImageButton>(R.id.ib_phone_call_tmp).setOnClickListener(phoneCallStudioPicListener)
            findViewById<ImageButton>(R.id.ib_phone_call_tmp2).setOnClickListener(phoneCallStudioPicListener)
        }
        // Set outside the guard, so every later call skips straight to showing the main frame.
        detailsBound = true
        findViewById<View>(R.id.il_loading).visibility = View.GONE
        findViewById<FrameLayout>(R.id.fl_studio_works_main).visibility = View.VISIBLE
    }
    
    /**
     * The whole part of f picks the branch. Stars below it are full, the next star is half when f
     * has a fraction, and the rest are empty. Example: 3.5 gives three full stars, a half fourth
     * star and an empty fifth. A value of 3.0 leaves the fourth star empty. Values below 0, or 6
     * and above, match no branch and leave the stars unchanged.
     */
    fun setEvaluateStar(f: Float) {
        when (Math.floor(f.toDouble()).toInt()) {
            0 -> {
                findViewById<ImageView>(R.id.iv_start_01).setImageResource(if (f - 0.0f > 0.0f) R.drawable.start_half else R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_02).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_03).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_04).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_05).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_01_show_tmp).setImageResource(if (f - 0.0f > 0.0f) R.drawable.start_half else R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_02_show_tmp).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_03_show_tmp).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_04_show_tmp).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_05_show_tmp).setImageResource(R.drawable.start_def)
                // The third row takes its half star from the presenter's star value rather than
                // from f. bindStudioInfo passes that same value, so all three rows agree there.
                findViewById<ImageView>(R.id.iv_start02_01).setImageResource(if ((presenter as StudioWorksPresenter2).getEvaluateStar().toDouble() - 0.0 > 0.0) R.drawable.start_half else R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start02_02).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start02_03).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start02_04).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start02_05).setImageResource(R.drawable.start_def)
            }
            1 -> {
                findViewById<ImageView>(R.id.iv_start_01).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_02).setImageResource(if (f - 1.0f > 0.0f) R.drawable.start_half else R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_03).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_04).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_05).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_01_show_tmp).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_02_show_tmp).setImageResource(if (f - 1.0f > 0.0f) R.drawable.start_half else R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_03_show_tmp).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_04_show_tmp).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_05_show_tmp).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start02_01).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start02_02).setImageResource(if ((presenter as StudioWorksPresenter2).getEvaluateStar().toDouble() - 1.0 > 0.0) R.drawable.start_half else R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start02_03).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start02_04).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start02_05).setImageResource(R.drawable.start_def)
            }
            2 -> {
                findViewById<ImageView>(R.id.iv_start_01).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_02).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_03).setImageResource(if (f - 2.0f > 0.0f) R.drawable.start_half else R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_04).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_05).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_01_show_tmp).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_02_show_tmp).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_03_show_tmp).setImageResource(if (f - 2.0f > 0.0f) R.drawable.start_half else R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_04_show_tmp).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_05_show_tmp).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start02_01).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start02_02).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start02_03).setImageResource(if ((presenter as StudioWorksPresenter2).getEvaluateStar().toDouble() - 2.0 > 0.0) R.drawable.start_half else R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start02_04).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start02_05).setImageResource(R.drawable.start_def)
            }
            3 -> {
                findViewById<ImageView>(R.id.iv_start_01).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_02).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_03).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_04).setImageResource(if (f - 3.0f > 0.0f) R.drawable.start_half else R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_05).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_01_show_tmp).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_02_show_tmp).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_03_show_tmp).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_04_show_tmp).setImageResource(if (f - 3.0f > 0.0f) R.drawable.start_half else R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_05_show_tmp).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start02_01).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start02_02).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start02_03).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start02_04).setImageResource(if ((presenter as StudioWorksPresenter2).getEvaluateStar().toDouble() - 3.0 > 0.0) R.drawable.start_half else R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start02_05).setImageResource(R.drawable.start_def)
            }
            4 -> {
                findViewById<ImageView>(R.id.iv_start_01).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_02).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_03).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_04).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_05).setImageResource(if (f - 4.0f > 0.0f) R.drawable.start_half else R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_01_show_tmp).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_02_show_tmp).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_03_show_tmp).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_04_show_tmp).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_05_show_tmp).setImageResource(if (f - 4.0f > 0.0f) R.drawable.start_half else R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start02_01).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start02_02).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start02_03).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start02_04).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start02_05).setImageResource(if ((presenter as StudioWorksPresenter2).getEvaluateStar().toDouble() - 4.0 > 0.0) R.drawable.start_half else R.drawable.start_def)
            }
            // Reached only by values from 5.0 up to just below 6, and it fills all five stars in
            // every row.
            5 -> {
                findViewById<ImageView>(R.id.iv_start_01).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_02).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_03).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_04).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_05).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_01_show_tmp).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_02_show_tmp).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_03_show_tmp).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_04_show_tmp).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_05_show_tmp).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start02_01).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start02_02).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start02_03).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start02_04).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start02_05).setImageResource(R.drawable.start)
            }
        }
    }

    /**
     * Only onPageScrolled acts. It fires many times during a drag, and the currentPage check
     * limits the update to one run each time the page index changes.
     */
    private val pageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageSelected(i: Int) {}
        override fun onPageScrollStateChanged(i: Int) {}
        override fun onPageScrolled(i: Int, f: Float, i2: Int) {
            if (i != currentPage) {
                // Shows a last-picture toast when i is the adapter's final index; for example,
                // page 9 of 10.
                if (findViewById<DefaultViewPager>(R.id.vp_works_pic_show).adapter != null && i + 1 == findViewById<DefaultViewPager>(R.id.vp_works_pic_show).adapter!!.count) {
                    ToastTools.helper.showToast("Oh~親愛的目前是最後一張囉！")
                }
                // Copies the picture id and both list coordinates from the Item, so that share and
                // like act on this picture.
                picId = (pagerAdapter.getItems()[i] as Item).getPattern()
                selectedPosition = (pagerAdapter.getItems()[i] as Item).getListPosition()
                currentPicPosition = (pagerAdapter.getItems()[i] as Item).getPicPosition()
                findViewById<TextView>(R.id.tv_business_works_list_pic_title).text = (pagerAdapter.getItems()[i] as Item).getSymbol()
                findViewById<TextView>(R.id.tv_business_works_list_pic_title_show_tmp).text = (pagerAdapter.getItems()[i] as Item).getSymbol()
                findViewById<ImageButton>(R.id.ib_like).setImageResource(if ((pagerAdapter.getItems()[i] as Item).getDepth() == 1) R.drawable.vendor_like_focus else R.drawable.vendor_like)
                findViewById<ImageButton>(R.id.ib_like_tmp).setImageResource(if ((pagerAdapter.getItems()[i] as Item).getDepth() == 1) R.drawable.vendor_like_focus else R.drawable.vendor_like)
                // The like button's tag carries the picture id that likeClickListener sends to the
                // server.
                findViewById<ImageButton>(R.id.ib_like).tag = picId
            }
            // Updated on every callback, so the like handler indexes the pager with the latest
            // page.
            currentPage = i
        }
    }
    /**
     * Filled from the fetchStudioWorksPic response. optString gives "" for keys that are missing.
     * shareStudio reads only defShareLink.
     */
    var lineShareLink: String = ""
    var fbShareLink: String = ""
    var mmsShareLink: String = ""
    var mailShareLink: String = ""
    var defShareLink: String = ""
    var localShareLink: String = ""
    /**
     * Fetches share links for picId, then opens the share chooser. The spinner replaces the share
     * button only for logged-in users, but the callback restores both in every case.
     */
    private val shareClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            if (ActivityGate.isLoggedIn()) {
                findViewById<LinearLayout>(R.id.ll_target_loading_2).visibility = View.VISIBLE
                findViewById<ImageButton>(R.id.ib_pic_share).visibility = View.GONE
            }
            // The click is logged before the request, so it is recorded even if the fetch never
            // returns.
            ServerApi.logClickEvent("studio_piclist_bpic", "share_pic", {})
            ServerApi.fetchStudioWorksPic(picId, { it: JSONObject ->
                findViewById<LinearLayout>(R.id.ll_target_loading_2).visibility = View.GONE
                findViewById<ImageButton>(R.id.ib_pic_share).visibility = View.VISIBLE
                lineShareLink = it.optString("line_share_link")
                fbShareLink = it.optString("fb_share_link")
                mmsShareLink = it.optString("mms_share_link")
                mailShareLink = it.optString("mail_share_link")
                defShareLink = it.optString("def_share_link")
                localShareLink = it.optString("local_share_link")
                shareStudio()
            })
        }
    }
    private val closeClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            // Closes the picture panel with the same slide as the back key.
            hidePicDetail()
        }
    }

    private val infoClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            // Opens the studio home for the presenter's target id.
            Navigator.openStudioHome((presenter as StudioWorksPresenter2).getTargetId())
        }
    }
    private val askMainClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            // Logs under the picture-panel label, then opens a message thread with the studio. The
            // false flag is passed through to Navigator.
            ServerApi.logClickEvent("studio_piclist_bpic", "ask_studio", {})
            Navigator.openMsgDetail((presenter as StudioWorksPresenter2).getTargetId(), (presenter as StudioWorksPresenter2).getStudioName(), false)
        }
    }
    /**
     * Toggles the like on the server for the id in the like button's tag. like_status 1 marks it
     * as liked and any other value as unliked. The new state goes into both the row entry and the
     * pager Item.
     */
    private val likeClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            if (ActivityGate.isLoggedIn()) {
                findViewById<LinearLayout>(R.id.ll_target_loading_2).visibility = View.VISIBLE
                findViewById<ImageButton>(R.id.ib_like).visibility = View.GONE
            }
            ServerApi.logClickEvent("studio_piclist_bpic", "like_pic", {})
            ServerApi.likeWorksPic(findViewById<ImageButton>(R.id.ib_like).tag.toString(), { it: JSONObject ->
                findViewById<LinearLayout>(R.id.ll_target_loading_2).visibility = View.GONE
                findViewById<ImageButton>(R.id.ib_like).visibility = View.VISIBLE
                val bundle: Bundle = Bundle()
                ServerApi.logEventWithBundle("studio_piclist_bpic", "like_pic", bundle, {})
                // selectedPosition - 1 turns the 1-based row into an adapter index. Example: a
                // picture from row 2 with digit 3 updates item 1's entries[2] and pager item
                // currentPage.
                if (it.optInt("like_status") == 1) {
                    findViewById<ImageButton>(R.id.ib_like).setImageResource(R.drawable.vendor_like_focus)
                    findViewById<ImageButton>(R.id.ib_like_tmp).setImageResource(R.drawable.vendor_like_focus)
                    (picListAdapter.getItems()[selectedPosition - 1] as Catalog2).getEntries()[currentPicPosition]!!.setDepth(1)
                    (pagerAdapter.getItems()[currentPage] as Item).setDepth(1)
                    ToastTools.helper.showToast("收藏成功")
                    ToastTools.helper.showFeedbackTaskList(24)
                } else {
                    findViewById<ImageButton>(R.id.ib_like).setImageResource(R.drawable.vendor_like)
                    findViewById<ImageButton>(R.id.ib_like_tmp).setImageResource(R.drawable.vendor_like)
                    (picListAdapter.getItems()[selectedPosition - 1] as Catalog2).getEntries()[currentPicPosition]!!.setDepth(0)
                    (pagerAdapter.getItems()[currentPage] as Item).setDepth(0)
                    ToastTools.helper.showToast("取消收藏")
                }
                // Refreshes the list so the row reflects the new like state.
                picListAdapter.notifyDataSetChanged()
            })
        }
    }
    private val studioNameClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            // Same destination as the cover and info taps: the studio home for the target id.
            Navigator.openStudioHome((presenter as StudioWorksPresenter2).getTargetId())
        }
    }
    private val coverClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            Navigator.openStudioHome((presenter as StudioWorksPresenter2).getTargetId())
        }
    }
    private val askClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            // List-level ask button. It logs under "studio_piclist", unlike the picture-panel ask.
            ServerApi.logClickEvent("studio_piclist", "ask_studio", {})
            Navigator.openMsgDetail((presenter as StudioWorksPresenter2).getTargetId(), (presenter as StudioWorksPresenter2).getStudioName(), false)
        }
    }
    /**
     * Shows a toast if there is no number. Otherwise it opens a dialog whose text width is 80
     * percent of the stored screen width (1080 px gives 864 px). "12345678,99" shows the number
     * with extension 99 and a line asking to dial it after connecting. ACTION_DIAL only opens the
     * dialer with the part before the comma.
     */
    private val phoneCallStudioListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            ServerApi.logClickEvent("studio_piclist", "call_studio", {})
            if (phone == "") {
                ToastTools.helper.showToast("店家尚未填寫連絡資訊！")
                return
            }
            DialogFactory().createDismissDialog(R.layout.alert_studio_call_v2) { dialog: Dialog ->
                val split: List<String> = phone.split(",")
                dialog.findViewById<TextView>(R.id.tv_studio_call_msg).layoutParams = LinearLayout.LayoutParams((Integer.parseInt(PreferenceStore.loadSetting("setting", "widthPixels")).toDouble() * 0.8).toInt(), -2, 0.0f)
                // Only exactly one comma counts as an extension. No comma, or more than one, shows
                // just the first part.
                if (split.size == 2) {
                    dialog.findViewById<TextView>(R.id.tv_studio_call_msg).text = split[0] + " 轉 " + split[1]
                    dialog.findViewById<TextView>(R.id.tv_studio_call_msg).append("\n接通後請撥分機 " + split[1])
                } else {
                    dialog.findViewById<TextView>(R.id.tv_studio_call_msg).text = split[0]
                }
                dialog.findViewById<TextView>(R.id.tv_to_call).setOnClickListener(View.OnClickListener {
                    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + split[0])))
                })
                dialog.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(View.OnClickListener {
                    dialog.dismiss()
                })
            }.show()
        }
    }
    private val phoneCallStudioPicListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            // Same dialog as phoneCallStudioListener, but the click is logged under the
            // picture-panel label.
            ServerApi.logClickEvent("studio_piclist_bpic", "call_studio", {})
            if (phone == "") {
                ToastTools.helper.showToast("店家尚未填寫連絡資訊！")
                return
            }
            DialogFactory().createDismissDialog(R.layout.alert_studio_call_v2) { dialog: Dialog ->
                val split: List<String> = phone.split(",")
                dialog.findViewById<TextView>(R.id.tv_studio_call_msg).layoutParams = LinearLayout.LayoutParams((Integer.parseInt(PreferenceStore.loadSetting("setting", "widthPixels")).toDouble() * 0.8).toInt(), -2, 0.0f)
                if (split.size == 2) {
                    dialog.findViewById<TextView>(R.id.tv_studio_call_msg).text = split[0] + " 轉 " + split[1]
                    dialog.findViewById<TextView>(R.id.tv_studio_call_msg).append("\n接通後請撥分機 " + split[1])
                } else {
                    dialog.findViewById<TextView>(R.id.tv_studio_call_msg).text = split[0]
                }
                dialog.findViewById<TextView>(R.id.tv_to_call).setOnClickListener(View.OnClickListener {
                    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + split[0])))
                })
                dialog.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(View.OnClickListener {
                    dialog.dismiss()
                })
            }.show()
        }
    }
    /**
     * Clears the adapter's panel flag, so the next back press finishes the activity. It scrolls
     * the list back to the picture's row, offset by the header height or by 350 px when there is
     * no header. The panel then slides down over 200 ms by growing its top margin from 0 to the
     * stored screen height, and is hidden when the slide ends.
     */
    fun hidePicDetail() {
        picListAdapter.setAnimating(false)
        if (headerView != null) {
            findViewById<ListView>(R.id.lv_studio_works_pic_list).setSelectionFromTop(selectedPosition, headerView!!.height)
        } else {
            findViewById<ListView>(R.id.lv_studio_works_pic_list).setSelectionFromTop(selectedPosition, 350)
        }
        // parseInt throws if the stored height is missing or not numeric.
        val ofInt: ValueAnimator = ValueAnimator.ofInt(0, Integer.parseInt(PreferenceStore.loadSetting("setting", "heightPixels")))
        ofInt.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animator: Animator) {
                super.onAnimationEnd(animator)
                findViewById<LinearLayout>(R.id.ll_pic_show).visibility = View.GONE
            }
        })
        ofInt.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                val intValue: Int = valueAnimator.animatedValue as Int
                val mLayoutParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                mLayoutParams.topMargin = intValue
                findViewById<LinearLayout>(R.id.ll_pic_show).layoutParams = (mLayoutParams as ViewGroup.LayoutParams)
            }
        })
        ofInt.duration = 200
        ofInt.start()
    }
    /**
     * Removes whichever footers are present and attaches a newly inflated bottom footer. Removing
     * the old bottom footer first keeps repeated calls from stacking several of them.
     */
    fun refreshBottomFooter() {
        if (footerView != null) {
            findViewById<ListView>(R.id.lv_studio_works_pic_list).removeFooterView(footerView)
        }
        if (bottomFooterView != null) {
            findViewById<ListView>(R.id.lv_studio_works_pic_list).removeFooterView(bottomFooterView)
        }
        bottomFooterView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_studio_works_pic_list_footer_bottom, null, false)
        findViewById<ListView>(R.id.lv_studio_works_pic_list).addFooterView(bottomFooterView)
    }
    /**
     * For key code 4, an open picture panel is closed; otherwise the activity finishes and reports
     * the previous page. It returns true either way, so the base class never sees that key. All
     * other keys go to super.
     */
    override fun onKeyDown(i: Int, keyEvent: KeyEvent?): Boolean {
        if (i == 4) {
            if (picListAdapter.isAnimating()) {
                hidePicDetail()
            } else {
                finish()
                EventTracker.track(Routes.previousPage())
            }
            return true
        }
        return super.onKeyDown(i, keyEvent)
    }
}

// The grid's panel state under the accessor name.
private fun StudioWorksPicListAdapter.isAnimating() = animating

/**
 * A row's code is the order its pictures show in, one 1-based digit each.
 */
private fun Catalog2.getPicOrder() = code

// A picture as StudioWorksPresenter2 fills it (name the studio id, symbol the works id, prefix the
// link, suffix the title, weight and width the size, depth the like state), and where this screen
// keeps its place: rank the pager index, count the list row and limit the entry in that row.
private fun Item.setIndex(value: Int) { rank = value }
/**
 * The URL getter and the thumb getter read the same prefix field, and both setters write it.
 * Whichever setter runs last decides what both getters return.
 */
private fun Item.getPicUrl() = prefix
private fun Item.setPicUrl(value: String) { prefix = value }
private fun Item.getPicThumb() = prefix
private fun Item.setPicThumb(value: String) { prefix = value }
/**
 * The description is stored in suffix.
 */
private fun Item.getPicDescription() = suffix
private fun Item.setPicDescription(value: String) { suffix = value }
/**
 * The width is stored in weight and the height in width, so setPicHeight(800) makes width read
 * 800.
 */
private fun Item.getPicWidth() = weight
private fun Item.setPicWidth(value: Int) { weight = value }
private fun Item.getPicHeight() = width
private fun Item.setPicHeight(value: Int) { width = value }
/**
 * The works id shares the symbol field. collectPicItems copies the entry's symbol into both, so
 * they agree.
 */
private fun Item.getWorksId() = symbol
private fun Item.setWorksId(value: String) { symbol = value }
/**
 * The works title is stored in title.
 */
private fun Item.getWorksTitle() = title
private fun Item.setWorksTitle(value: String) { title = value }
/**
 * The studio id is stored in name.
 */
private fun Item.getStudioId() = name
private fun Item.setStudioId(value: String) { name = value }
/**
 * Holds the 1-based row number that becomes selectedPosition.
 */
private fun Item.getListPosition() = count
private fun Item.setListPosition(value: Int) { count = value }
/**
 * Holds the 0-based entry index inside the row, which becomes currentPicPosition.
 */
private fun Item.getPicPosition() = limit
private fun Item.setPicPosition(value: Int) { limit = value }
