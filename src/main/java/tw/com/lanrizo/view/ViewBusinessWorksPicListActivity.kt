/*
 * Shows a studio's wedding works as a paged, pull-to-refresh list and as a full-screen picture
 * pager built from that list. PicListPresenter loads pages and calls back into showPicList or
 * showEmptyState. showPicList appends catalogs to listAdapter, decorates the ListView once per
 * refresh, and rebuilds the pager through buildPicList. Swiping the pager copies the current
 * picture's fields into this activity's state, which updateHeaderViews and the like, share, ask
 * and navigation listeners then read. listPosition and picIndex lead from a pager picture back to
 * its catalog entry in listAdapter, so a like is written to both copies.
 */
package tw.com.lanrizo.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.AbsListView
import android.widget.LinearLayout
import android.widget.ListAdapter
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide

import kotlinx.android.synthetic.main.act_business_works_pic_list.*

import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.StudioWorksPagerAdapter
import tw.com.lanrizo.adapter.StudioWorksPicAdapter
import tw.com.lanrizo.model.Item
import tw.com.lanrizo.model.Catalog2
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.PicListPresenter
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools
import tw.com.lanrizo.util.EventTracker

import java.util.ArrayList

/**
 * Implements ViewBusinessWorksPicList so the presenter can call refreshView, showPicList and
 * showEmptyState. The fields from picId through contactPhone describe the picture the pager shows
 * now, and pageChangeListener rewrites all of them whenever the page changes.
 */
class ViewBusinessWorksPicListActivity : ActivityAppCompat(), ViewBusinessWorksPicList {
    /**
     * Assigned in onCreate. The listeners cast it to PicListPresenter, so any other
     * MainTabPresenter here would make those casts throw ClassCastException.
     */
    lateinit var presenter: MainTabPresenter
    private var layoutId = R.layout.act_business_works_pic_list
    private var picId = ""
    private var listPosition: Int = 0
    private var categoryId = ""
    private var picFormat = ""
    private var picIndex: Int = 0
    /**
     * Starts at 1, so until the pager reports a picture, updateHeaderViews treats asking as
     * allowed.
     */
    private var askStatus: Int = 1
    private var studioName = ""
    private var businessName = ""
    /**
     * Read by animateStars and shown with one decimal; evaluateCount decides whether the rating is
     * shown at all.
     */
    private var rating = 0f
    private var evaluateCount = 0
    private var phoneNumber = ""
    private var coverUrl = ""
    private var contactPhone = ""

    /* works list and image viewer*/
    private var pagerAdapter : StudioWorksPagerAdapter
    private var animator = ValueAnimator.ofFloat(0f, 1f)
    /**
     * Starts at -1 so that the first position the pager reports, 0 included, counts as a new page
     * and fills the header.
     */
    var currentPosition = -1

    /* list pager */

    private var loadingMore = false
    /**
     * False until showPicList has attached the header, the footer and the adapter; refreshListener
     * clears it so the next result decorates the list again.
     */
    private var listDecorated = false

    /**
     * Shared by showEmptyState and showPicList, so the ListView gets at most one header whichever
     * of the two runs first.
     */
    private var headerAdded = false
    private var footerAdded = false
    /**
     * Kept so the views can be removed again: the loading footer comes off on refresh and when the
     * last page arrives, and the bottom footer is replaced on each addBottomFooter.
     */
    private var headerView: View? = null
    private var footerView: View? = null
    private var bottomFooterView: View? = null
    /**
     * Runs parallel to the pager items: entry i holds the ask state of pager picture i, because
     * that picture's level field is reused for its group number.
     */
    private val pagerAskStatus = ArrayList<Int>()



    /**
     * Filled from the server response in shareClickListener; shareStudio uses only
     * defaultShareLink.
     */
    var lineShareLink = ""
    var fbShareLink = ""
    var mmsShareLink = ""
    var mailShareLink = ""
    var defaultShareLink = ""
    var localShareLink = ""
    /**
     * Screen width in pixels, read in onCreate and used to size the studio cover and the call
     * dialog.
     */
    private var screenWidth = 0

    /**
     * Runs at construction, before onCreate. pagerAdapter is created here because it is declared
     * without an initializer.
     */
    init {
        setLayout()
        pagerAdapter = StudioWorksPagerAdapter(this@ViewBusinessWorksPicListActivity)
    }

    /**
     * Pages the list: it asks the presenter for the next page when the user nears the end of the
     * loaded rows.
     */
    private val scrollListener = object : AbsListView.OnScrollListener {
        override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
            when (scrollState) {
                AbsListView.OnScrollListener.SCROLL_STATE_IDLE -> {
                    val i = view!!.firstVisiblePosition
                }
            }

        }

        override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
            // Fires when the first visible row is within four of the adapter's count. For example,
            // with 10 catalogs loaded, the load starts once row 6 is the first visible one.
            if (view!!.firstVisiblePosition >= listAdapter.count - 4 && !loadingMore) {
                // A token of "first" is what refreshListener sets before a full reload, so paging
                // holds off while that reload is pending.
                if ((presenter as PicListPresenter).getPageToken() != "first") {
                    loadingMore = true

                    // The load runs after 400 ms. Its callback clears loadingMore, which re-arms
                    // this trigger for the following page.
                    Handler().postDelayed( {
                        (presenter as PicListPresenter).loadPicList({
                            loadingMore = false
                        })
                    }, 400)

                }
            }
        }
    }



    private val refreshListener = SwipeRefreshLayout.OnRefreshListener {
        // Clearing listDecorated makes showPicList hand the new adapter to the ListView.
        // headerAdded stays true, so the header is not added twice; the footers come off and the
        // loading footer is added again.
        listDecorated = false
        if (footerView != null) lv_business_works_pic_list.removeFooterView(footerView)
        if (bottomFooterView != null) lv_business_works_pic_list.removeFooterView(bottomFooterView)
        footerAdded = false

        // A fresh adapter drops the catalogs already loaded. The token reset makes loadPicList
        // start again from the first page, and showPicList attaches the new adapter because
        // listDecorated is now false.
        listAdapter = StudioWorksPicAdapter(this@ViewBusinessWorksPicListActivity)
        (presenter as PicListPresenter).setPageToken("first")

        // The spinner shows during the 800 ms delay and the load, and the load's callback hides
        // it.
        srl_business_works_pic_list.isRefreshing = true
        Handler().postDelayed({
            (presenter as PicListPresenter).loadPicList({
                srl_business_works_pic_list.isRefreshing = false
            })
        },800)
    }
    /**
     * Declared after the listeners; they read it only when they run, by which time it is set.
     */
    private var listAdapter = StudioWorksPicAdapter(this@ViewBusinessWorksPicListActivity)

    /**
     * Called from init and again on every onResume.
     */
    override fun setLayout() {
        ActivityAppCompat.setActivityWithLayout(this@ViewBusinessWorksPicListActivity, layoutId)
    }


    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is created before it receives the intent extras, and everything in this
        // activity that reads the presenter runs after that.
        presenter = PicListPresenter(this@ViewBusinessWorksPicListActivity)
        presenter.onCreate(intent.extras)
        // From API 21 on, the layout extends under a transparent status bar with dark status
        // icons, and ll_main pads itself for the system bars.
        ActivityGate.runOnApi21OrElse(action = {
            // Clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

            window.decorView.apply {
                systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
            // Add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            // Change the window's status bar color:
            window.statusBarColor = Color.TRANSPARENT

            window.decorView.apply {
                systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }

            ll_main.fitsSystemWindows = true
        })

        screenWidth = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
        // The cover is a square 9.8% of the screen width, for example 1080 px → 105 px;
        // updateHeaderViews loads the image at the same size.
        val cover_params = LinearLayout.LayoutParams((screenWidth * 0.098).toInt(), (screenWidth * 0.098).toInt(), 0.0f)

        ib_studio_cover.layoutParams = cover_params
        ib_studio_cover_show_tmp.layoutParams = cover_params

        // Places the refresh spinner between 120 dp and 140 dp from the top of the list.
        srl_business_works_pic_list.setProgressViewOffset(false,DensityTools.helper.dpToPx(120f).toInt(),DensityTools.helper.dpToPx(140f).toInt())
        srl_business_works_pic_list.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_orange_light)

        // Loads the animated loading image that stands in for the like and share buttons while
        // their requests run.
        Glide.with(ActivityAppCompat.currentActivity().applicationContext).load(R.drawable.loading_20181113_128x128).into(com.bumptech.glide.request.target.GlideDrawableImageViewTarget(iv_target_loading_2))
        snackbar_view = container_push_show
    }

    /**
     * The presenter is shut down before the activity's own teardown.
     */
    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun onResume() {
        // The layout and the presenter's resume step run again each time the screen returns to the
        // foreground.
        setLayout()
        presenter.onResume()
        super.onResume()
    }

    /**
     * Closes the screen and records the current user's session with EventTracker.
     */
    private val backClickListener = View.OnClickListener {
        finish()
        EventTracker.track(Routes.UserSession.currentUser())
    }


    /**
     * Jumps without animation to the pager page that findPicIndex gives for picId.
     */
    fun scrollToPic(picId: String) {
        val position = pagerAdapter.findPicIndex(picId)
        vp_works_pic_show.setCurrentItem(position, false)
    }

    /**
     * Attaches every click, scroll, refresh and page-change listener to its view.
     */
    override fun refreshView() {
        ib_close_pic_show.setOnClickListener(closeClickListener)
        lv_business_works_pic_list.setOnScrollListener(scrollListener)
        srl_business_works_pic_list.setOnRefreshListener(refreshListener)
        il_head_main.findViewById<LinearLayout>(R.id.ll_studio_works_prev).setOnClickListener(backClickListener)

        vp_works_pic_show.addOnPageChangeListener(pageChangeListener)
        ib_pic_share.setOnClickListener(shareClickListener)
        ib_like.setOnClickListener(likeClickListener)
        ll_ask_main.setOnClickListener(askClickListener)

        ll_studio_cover_main.setOnClickListener(studioClickListener)
        ll_studio_name_main.setOnClickListener(studioClickListener)
        vp_works_pic_show.addOnPageChangeListener(pageChangeListener)
        ll_to_works_main.setOnClickListener(worksListClickListener)
    }

    /**
     * Assigning the adapter again on each rebuild resets the pager to the new list. Up to 5 pages
     * on each side of the current one are kept alive.
     */
    fun showPics(items: ArrayList<Record2>) {
        pagerAdapter.setItems(items)
        vp_works_pic_show.offscreenPageLimit = 5
        vp_works_pic_show.adapter = pagerAdapter
        vp_works_pic_show.visibility = View.VISIBLE
    }

    /**
     * Writes the like state into the matching pager item's depth, where 1 means liked, and sets
     * both like icons to match.
     */
    fun updateLikeState(picId: String, likeStatus: Int) {
        val index = pagerAdapter.findPicIndex(picId)
        val item = pagerAdapter.items[index] as Item
        item.depth = likeStatus
        pagerAdapter.notifyDataSetChanged()

        if (likeStatus == 1) {
            ib_like.setImageResource(R.drawable.vendor_like_focus)
            ib_like_tmp.setImageResource(R.drawable.vendor_like_focus)
        }
        else {
            ib_like.setImageResource(R.drawable.vendor_like)
            ib_like_tmp.setImageResource(R.drawable.vendor_like)
        }
    }

    /**
     * no works
     */
    override fun showEmptyState(items: ArrayList<Record2>) {
        // Builds the header once, with a message that the studio has no works yet, and marks it as
        // added so showPicList will not add a second one.
        if (!headerAdded) {
            headerView = LayoutInflater.from(applicationContext).inflate(R.layout.item_business_works_pic_list_header, null, false)

            headerView!!.findViewById<TextView>(R.id.tv_count).text = "店家尚未上傳作品！"
            headerView!!.findViewById<LinearLayout>(R.id.ll_count).visibility = View.VISIBLE

            lv_business_works_pic_list.addHeaderView(headerView, null, false)
            headerAdded = true
        }

        // The adapter is attached so that the header shows even though the list is empty.
        lv_business_works_pic_list.adapter = listAdapter as ListAdapter?

        il_head_main.findViewById<TextView>(R.id.tv_head_title).text = "婚攝實景照"
    }

    /**
     * Called for each page the presenter loads. New catalogs are appended, so the list and the
     * pager grow page by page until a refresh starts them over.
     */
    override fun showPicList(items: ArrayList<Record2>) {
        for (it in items) { listAdapter.addItem(it as Catalog2) }
        listAdapter.notifyDataSetChanged()

        // Runs on the first page after creation or after a refresh. Headers and footers go on
        // before the adapter is attached, and the flags keep later pages from repeating any of it.
        if (!listDecorated) {
            if (!headerAdded) {
                headerView = LayoutInflater.from(applicationContext).inflate(R.layout.item_business_works_pic_list_header, null, false)

                // The photography title and picture count are shown only when the presenter holds
                // a non-empty photography id.
                if ((presenter as PicListPresenter).getPhotographyId() != "") {
                    headerView!!.findViewById<TextView>(R.id.tv_works_pic_list_photography_title).text = (presenter as PicListPresenter).getPhotographyTitle()
                    headerView!!.findViewById<TextView>(R.id.tv_works_pic_list_photography_count).text = "共${(presenter as PicListPresenter).getPhotographyCount()}張"

                    headerView!!.findViewById<TextView>(R.id.tv_works_pic_list_photography_title).visibility = View.VISIBLE
                    headerView!!.findViewById<TextView>(R.id.tv_works_pic_list_photography_count).visibility = View.VISIBLE
                }

                lv_business_works_pic_list.addHeaderView(headerView, null, false)
            }

            if (!footerAdded) {
                footerView = LayoutInflater.from(applicationContext).inflate(R.layout.item_business_works_pic_list_footer, null, false)
                lv_business_works_pic_list.addFooterView(footerView)
            }

            lv_business_works_pic_list.adapter = listAdapter as ListAdapter?

            listDecorated = true
            headerAdded = true
            footerAdded = true
        }

        // The pager list is rebuilt from all loaded catalogs, not just the new page, so pager
        // positions match their order in the list.
        buildPicList()

        // An empty page token means no further page exists, so the loading footer is swapped for
        // the end-of-list footer.
        if ((presenter as PicListPresenter).getPageToken() == "") { addBottomFooter() }

        il_head_main.findViewById<TextView>(R.id.tv_head_title).text = "${(presenter as PicListPresenter).getStudioName()}的婚攝實景照"
    }

    /**
     * Flattens every loaded catalog into one pager list, in list order. Within a catalog, the
     * digits of its code pick which entries to show and in what order.
     */
    fun buildPicList() {
        val picList = ArrayList<Record2>()
        pagerAskStatus.clear()
        var groupIndex = 1
        var index = 0

        for (it in listAdapter.items) {
            val catalogPics = it as Catalog2
            val picsTotal = catalogPics.entries.size
            // Splitting on "" yields one string per character, plus empty strings at the ends,
            // which the next check skips. For example, code "312" with 3 entries shows entries 2,
            // 0 and 1 in that order.
            val tag = catalogPics.code.split("")
            for (picIndex in tag) {
                if (picIndex == "") continue
                // Each character is read as a 1-based entry number. 0, or a number above the entry
                // count, is skipped; a non-digit character makes parseInt throw
                // NumberFormatException.
                var pic_num = Integer.parseInt(picIndex)
                if (pic_num == 0) continue
                if (pic_num > picsTotal) continue

                val item = Item()
                // rank is the picture's running position across the whole pager list.
                item.rank = index
                // After this line pic_num is the 0-based index, which is also what is stored in
                // count below.
                pic_num-- // index start from 1
                val pic = catalogPics.entries[pic_num]!!
                item.title = pic.title
                item.tip = pic.tip
                item.askStatus = pic.askStatus
                item.note = pic.note
                item.caption = pic.caption
                item.link = pic.link
                item.alias = pic.alias
                item.tag = pic.tag
                item.ratio = pic.ratio
                item.score = pic.score
                item.name = pic.name
                item.symbol = pic.symbol
                item.format = pic.format
                item.pattern = pic.pattern
                item.suffix = pic.suffix
                item.prefix = pic.prefix
                item.weight = pic.weight
                item.width = pic.width
                item.depth = pic.depth
                item.suffix = pic.suffix
                item.description = pic.description
                item.unit = pic.unit
                item.code = pic.code
                // askStatus is stored in level through the Item.askStatus property at the end of
                // this file, so it must be read here, before the next line overwrites level with
                // the group number.
                pagerAskStatus.add(item.askStatus)
                // level holds the 1-based catalog group and count the entry index.
                // likeClickListener and animateToTop use these two values to find the picture's
                // source.
                item.level = groupIndex
                item.count = pic_num
                picList.add(item)
                index += 1
            }
            groupIndex += 1
        }

        showPics(picList)
    }

    /**
     * Removes the loading footer and any earlier bottom footer before adding a new one, so
     * repeated calls on the last page leave just one bottom footer.
     */
    fun addBottomFooter() {
        if (footerView != null) {
            lv_business_works_pic_list.removeFooterView(footerView)
        }
        if (bottomFooterView != null) {
            lv_business_works_pic_list.removeFooterView(bottomFooterView)
        }

        bottomFooterView = LayoutInflater.from(applicationContext).inflate(R.layout.item_business_works_pic_list_footer_bottom, null, false)
        lv_business_works_pic_list.addFooterView(bottomFooterView)
    }

    /**
     * Fills the studio header and its _show_tmp copy from the fields that pageChangeListener last
     * set. It also sets which number the call button dials.
     */
    fun updateHeaderViews() {
        tv_bname.text = businessName
        tv_bname_show_tmp.text = businessName

        // The cover is decoded at the same square size as its ImageButton and center-cropped, with
        // a placeholder shown while it loads.
        Glide.with(ActivityAppCompat.currentActivity().applicationContext).load(coverUrl).asBitmap().placeholder(R.drawable.loading_pic).override((screenWidth * 0.098).toInt(), (screenWidth * 0.098).toInt()).centerCrop().into(ib_studio_cover)
        Glide.with(ActivityAppCompat.currentActivity().applicationContext).load(coverUrl).asBitmap().placeholder(R.drawable.loading_pic).override((screenWidth * 0.098).toInt(), (screenWidth * 0.098).toInt()).centerCrop().into(ib_studio_cover_show_tmp)

        // The ask button and its copy are visible only when the current picture's ask state is 1.
        if (!askStatus.equals("") && askStatus == 1) {
            ll_ask_main.visibility = View.VISIBLE
            ll_ask_main_show_tmp.visibility = View.VISIBLE
        }
        else {
            ll_ask_main.visibility = View.GONE
            ll_ask_main_show_tmp.visibility = View.GONE
        }

        animateStars(rating)

        // The rating is shown with one decimal, for example 3.46 → "3.5", and the count in
        // brackets, for example " (12)".
        tv_evaluate_star_str.text = String.format("%.1f", rating.toDouble())
        tv_evaluate_star_str_show_tmp.text = String.format("%.1f", rating.toDouble())
        tv_evaluate_count.text = " (${evaluateCount})"
        tv_evaluate_count_show_tmp.text = " (${evaluateCount})"

        // With no evaluations, the rating and count texts are hidden and the "no evaluations"
        // texts are shown in their place.
        if (evaluateCount == 0) {
            tv_evaluate_count.visibility = View.GONE
            tv_evaluate_count_show_tmp.visibility = View.GONE
            tv_evaluate_star_str.visibility = View.GONE
            tv_evaluate_star_str_show_tmp.visibility = View.GONE
            tv_no_evaluate_count.visibility = View.VISIBLE
            tv_no_evaluate_count_show_tmp.visibility = View.VISIBLE
        }
        // The leading star icon is filled only when the studio has at least one evaluation.
        val starImage = if (evaluateCount > 0) R.drawable.start else R.drawable.start_def
        val starImageNoEval = if (evaluateCount > 0) R.drawable.start  else R.drawable.start_def

        iv_start_00.setImageResource(starImage)
        iv_start_00_show_tmp.setImageResource(starImageNoEval)


        // The contact phone takes priority over the business phone; when both are empty the call
        // buttons are hidden.
        callNumber = contactPhone
        if (callNumber == "") { callNumber = phoneNumber }
        if (callNumber == "") {
            ib_phone_call_tmp.visibility = View.GONE
            ib_phone_call_tmp2.visibility = View.GONE
        }
        else {
            ib_phone_call_tmp.visibility = View.VISIBLE
            ib_phone_call_tmp2.visibility = View.VISIBLE
        }
        // Setting the listener again on every update replaces the previous one, so the dialog
        // always uses the current callNumber.
        ib_phone_call_tmp.setOnClickListener {
            ServerApi.logClickEvent("business_piclist_bpic", "call_studio", {})
            if  (callNumber == "") {
                ToastTools.helper.showToast("店家尚未填寫連絡資訊！")
            }
            else {
                DialogFactory().createDismissDialog(R.layout.alert_studio_call_v2) { dialog ->
                    val phoneString = callNumber.split(",")

                    // The dialog message is 80% of the screen width wide, for example 1080 px →
                    // 864 px.
                    val lp = LinearLayout.LayoutParams((PreferenceStore.loadSetting("setting","widthPixels").toInt() * 0.8).toInt() , LinearLayout.LayoutParams.WRAP_CONTENT ,0.0f)
                    dialog.findViewById<TextView>(R.id.tv_studio_call_msg).layoutParams = lp

                    // A number of the form "number,extension" splits into two parts. The message
                    // then tells the user which extension to dial, and only the first part is
                    // dialed.
                    if (phoneString.count() == 2) {
                        dialog.findViewById<TextView>(R.id.tv_studio_call_msg).text = "${phoneString[0]} 轉 ${phoneString[1]}"
                        dialog.findViewById<TextView>(R.id.tv_studio_call_msg).text = "接通後請撥分機 ${phoneString[1]}"
                    }
                    else {
                        dialog.findViewById<TextView>(R.id.tv_studio_call_msg).text = phoneString[0]
                    }

                    dialog.findViewById<TextView>(R.id.tv_to_call).setOnClickListener {
                        // ACTION_DIAL opens the dialer with the number filled in; the call itself
                        // is still placed by the user.
                        it.context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneString[0])))
                    }
                    dialog.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dialog.dismiss() }
                }.show()
            }
        }
    }

    /**
     * Fills the five stars of both headers: floor(rating) full stars, then a half star when there
     * is a fractional part, and empty stars after that. For example, 3.4 gives three full stars, a
     * half star and one empty star, while 3.0 gives three full and two empty.
     */
    fun animateStars(rating: Float) {
        val n = Math.floor(rating.toDouble()).toInt()
        // A rating below 0 or of 6 or more matches no branch, and the icons keep their previous
        // images.
        when(n) {
            0 -> {
                iv_start_01.setImageResource( if (rating.toDouble() - 0.toDouble() > 0) R.drawable.start_half else R.drawable.start_def)
                iv_start_02.setImageResource(R.drawable.start_def)
                iv_start_03.setImageResource(R.drawable.start_def)
                iv_start_04.setImageResource(R.drawable.start_def)
                iv_start_05.setImageResource(R.drawable.start_def)
                iv_start_01_show_tmp.setImageResource(if (rating.toDouble() - 0.toDouble() > 0) R.drawable.start_half else R.drawable.start_def)
                iv_start_02_show_tmp.setImageResource(R.drawable.start_def)
                iv_start_03_show_tmp.setImageResource(R.drawable.start_def)
                iv_start_04_show_tmp.setImageResource(R.drawable.start_def)
                iv_start_05_show_tmp.setImageResource(R.drawable.start_def)
            }
            1 -> {
                iv_start_01.setImageResource(R.drawable.start)
                iv_start_02.setImageResource( if (rating - 1 > 0) R.drawable.start_half else R.drawable.start_def)
                iv_start_03.setImageResource(R.drawable.start_def)
                iv_start_04.setImageResource(R.drawable.start_def)
                iv_start_05.setImageResource(R.drawable.start_def)
                iv_start_01_show_tmp.setImageResource(R.drawable.start)
                iv_start_02_show_tmp.setImageResource(if (rating - 1 > 0) R.drawable.start_half else R.drawable.start_def)
                iv_start_03_show_tmp.setImageResource(R.drawable.start_def)
                iv_start_04_show_tmp.setImageResource(R.drawable.start_def)
                iv_start_05_show_tmp.setImageResource(R.drawable.start_def)
            }
            2 -> {
                iv_start_01.setImageResource(R.drawable.start)
                iv_start_02.setImageResource(R.drawable.start)
                iv_start_03.setImageResource(if (rating - 2 > 0) R.drawable.start_half else R.drawable.start_def)
                iv_start_04.setImageResource(R.drawable.start_def)
                iv_start_05.setImageResource(R.drawable.start_def)
                iv_start_01_show_tmp.setImageResource(R.drawable.start)
                iv_start_02_show_tmp.setImageResource(R.drawable.start)
                iv_start_03_show_tmp.setImageResource(if (rating - 2 > 0) R.drawable.start_half else R.drawable.start_def)
                iv_start_04_show_tmp.setImageResource(R.drawable.start_def)
                iv_start_05_show_tmp.setImageResource(R.drawable.start_def)
            }
            3 -> {
                iv_start_01.setImageResource(R.drawable.start)
                iv_start_02.setImageResource(R.drawable.start)
                iv_start_03.setImageResource(R.drawable.start)
                iv_start_04.setImageResource(if (rating - 3 > 0) R.drawable.start_half else R.drawable.start_def)
                iv_start_05.setImageResource(R.drawable.start_def)
                iv_start_01_show_tmp.setImageResource(R.drawable.start)
                iv_start_02_show_tmp.setImageResource(R.drawable.start)
                iv_start_03_show_tmp.setImageResource(R.drawable.start)
                iv_start_04_show_tmp.setImageResource(if (rating - 3 > 0) R.drawable.start_half else R.drawable.start_def)
                iv_start_05_show_tmp.setImageResource(R.drawable.start_def)
            }
            4 -> {
                iv_start_01.setImageResource(R.drawable.start)
                iv_start_02.setImageResource(R.drawable.start)
                iv_start_03.setImageResource(R.drawable.start)
                iv_start_04.setImageResource(R.drawable.start)
                iv_start_05.setImageResource(if (rating - 4 > 0) R.drawable.start_half else R.drawable.start_def)
                iv_start_01_show_tmp.setImageResource(R.drawable.start)
                iv_start_02_show_tmp.setImageResource(R.drawable.start)
                iv_start_03_show_tmp.setImageResource(R.drawable.start)
                iv_start_04_show_tmp.setImageResource(R.drawable.start)
                iv_start_05_show_tmp.setImageResource(if (rating - 4 > 0) R.drawable.start_half else R.drawable.start_def)
            }
            5 -> {
                iv_start_01.setImageResource(R.drawable.start)
                iv_start_02.setImageResource(R.drawable.start)
                iv_start_03.setImageResource(R.drawable.start)
                iv_start_04.setImageResource(R.drawable.start)
                iv_start_05.setImageResource(R.drawable.start)
                iv_start_01_show_tmp.setImageResource(R.drawable.start)
                iv_start_02_show_tmp.setImageResource(R.drawable.start)
                iv_start_03_show_tmp.setImageResource(R.drawable.start)
                iv_start_04_show_tmp.setImageResource(R.drawable.start)
                iv_start_05_show_tmp.setImageResource(R.drawable.start)
            }
        }
    }

    /**
     * Toggles the like on the current picture. The server's like_status decides the outcome, which
     * is written to both the list entry and the pager item.
     */
    private val likeClickListener = View.OnClickListener {
        // The loading image replaces the like button only for a logged-in user; the callback
        // restores the button in any case.
        if (ActivityGate.isLoggedIn()) {
            ll_target_loading_2.visibility = View.VISIBLE
            ib_like.visibility = View.GONE
        }

        ServerApi.logClickEvent("business_piclist_bpic", "like_pic", {})

        // The tag holds the current picture's picId, which pageChangeListener sets on every page
        // change.
        ServerApi.likeWorksPic(ib_like.tag.toString(), f = {
            ll_target_loading_2.visibility = View.GONE
            ib_like.visibility = View.VISIBLE

            val args = Bundle()

            ServerApi.logEventWithBundle("business_piclist_bpic", "like_pic", args, {})

            if (it.optInt("like_status") == 1) {
                ib_like.setImageResource(R.drawable.vendor_like_focus)
                ib_like_tmp.setImageResource(R.drawable.vendor_like_focus)

                // listPosition is the 1-based group, hence the -1, and picIndex is the 0-based
                // entry index. For example, group 2, entry 0 gives
                // listAdapter.items[1].entries[0].
                val catalog = listAdapter.items[listPosition - 1] as Catalog2
                val pic = catalog.entries[ picIndex ]!!
                pic.depth = 1

                ToastTools.helper.showToast("收藏成功")
                ToastTools.helper.showFeedbackTaskList(24)
            }
            else {
                ib_like.setImageResource(R.drawable.vendor_like)
                ib_like_tmp.setImageResource(R.drawable.vendor_like)

                val catalog = listAdapter.items[listPosition - 1] as Catalog2
                val pic = catalog.entries[ picIndex ]!!
                pic.depth = 0

                ToastTools.helper.showToast("取消收藏")
            }
            (pagerAdapter.items[currentPosition] as Item).depth = if (it.optInt("like_status") == 1) 1 else 0
            listAdapter.notifyDataSetChanged()
        })
    }

    var callNumber = ""
    /**
     * Fetches the current picture's share links and then opens the share chooser; the loading
     * image replaces the share button while a logged-in user waits.
     */
    private val shareClickListener = View.OnClickListener {
        if (ActivityGate.isLoggedIn()) {
            ll_target_loading_2.visibility = View.VISIBLE
            ib_pic_share.visibility = View.GONE
        }

        ServerApi.logClickEvent("business_piclist_bpic", "share_pic", {})

        ServerApi.fetchStudioWorksPic(picId, f = {
            ll_target_loading_2.visibility = View.GONE
            ib_pic_share.visibility = View.VISIBLE

            lineShareLink = it.optString("line_share_link")
            fbShareLink = it.optString("fb_share_link")
            mmsShareLink = it.optString("mms_share_link")
            mailShareLink = it.optString("mail_share_link")
            defaultShareLink = it.optString("def_share_link")
            localShareLink = it.optString("local_share_link")

            shareStudio()
        })
    }

    /**
     * Opens the studio's full works list in the category of the current picture.
     */
    private val worksListClickListener = View.OnClickListener {
        val logData = Bundle()

        ServerApi.logEventWithBundle("business_piclist_bpic", "to_works_pic_list", logData, {})

        Navigator.openStudioWorksAllList(studioName, categoryId)
    }

    /**
     * Opens the service page of the current studio and business.
     */
    private val askClickListener = View.OnClickListener {
        ServerApi.logClickEvent("business_piclist_bpic", "ask_studio", {})
        Navigator.openStudioService(studioName, businessName, false)
    }

    /**
     * Both the cover and the name open the current studio's home page.
     */
    private val studioClickListener = View.OnClickListener {
        Navigator.openStudioHome(studioName)
    }

    /**
     * Keeps the header in step with the pager: whenever the pager reports a different page, that
     * picture's data becomes the screen's current state.
     */
    private val pageChangeListener = object: ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // update studio info after swipe pic

            if (position != currentPosition) {
                // Reaching the last page shows a toast, for example position 11 of 12 pages.
                if (vp_works_pic_show.adapter != null  && position + 1 == vp_works_pic_show.adapter!!.count) {
                    ToastTools.helper.showToast("Oh~親愛的目前是最後一張囉！")
                }
                val item = pagerAdapter.items[position] as Item

                picId = item.pattern
                categoryId = item.symbol
                studioName = item.name
                businessName = item.title
                evaluateCount = item.score
                rating = item.ratio
                phoneNumber = item.link
                contactPhone = item.tag
                coverUrl = item.note
                picFormat = item.format
                // Taken from pagerAskStatus, because this item's level field now holds its group
                // number.
                askStatus = pagerAskStatus[position]
                // These two values lead back to the picture's catalog entry in listAdapter;
                // likeClickListener and animateToTop read them.
                listPosition = item.level
                picIndex = item.count

                tv_business_works_list_pic_title.text = item.suffix
                tv_business_works_list_pic_title_show_tmp.text = item.suffix

                ib_like.setImageResource(if (item.depth == 1) R.drawable.vendor_like_focus else R.drawable.vendor_like)
                ib_like_tmp.setImageResource(if (item.depth == 1) R.drawable.vendor_like_focus else R.drawable.vendor_like)
                ib_like.tag = picId
                updateHeaderViews()
            }
            // Recorded on every callback, so each new position triggers the update block only
            // once.
            currentPosition = position
        }

        override fun onPageSelected(position: Int) { }

        override fun onPageScrollStateChanged(state: Int) { }
    }

    private val closeClickListener = View.OnClickListener {
        animateToTop()
    }

    /**
     * Shares a fixed text, the business name and defaultShareLink through the system chooser.
     */
    fun shareStudio() {
        // here use default_share_link for each work
        val shareString = "剛剛逛結婚吧看到的，超想分享給你：" + businessName

        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            putExtra(Intent.EXTRA_TEXT, shareString + " " + defaultShareLink)  // put in text with link
            type = "text/plain"
        }
        // Launched for a result with request code 0.
        startActivityForResult(Intent.createChooser(shareIntent, "分享到"), 0)
    }


    /**
     * Back closes the expanded panel if the list adapter reports one open, otherwise it leaves the
     * screen the same way backClickListener does; either way the key is consumed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?) : Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (listAdapter.isExpanded())
                animateToTop()
            else {
                finish()
                EventTracker.track(Routes.UserSession.currentUser())
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Collapses the expanded panel and scrolls the list back to the current picture's catalog.
     */
    fun animateToTop() {
        listAdapter.setExpanded(false)

        headerView?.let {
            // The header sits at row 0, so the 1-based group number is also the catalog's ListView
            // row. The row is placed just below the header's height, or 350 px from the top when
            // there is no header.
            lv_business_works_pic_list.setSelectionFromTop(listPosition , headerView!!.height)
        } ?: let {
            lv_business_works_pic_list.setSelectionFromTop(listPosition , 350)
        }
        val animator = ValueAnimator.ofInt( 0, PreferenceStore.loadSetting("setting", "heightPixels").toInt())
        animator.addListener( object: Animator.AnimatorListener{
            override fun onAnimationRepeat(animation: Animator?) {}
            override fun onAnimationEnd(animation: Animator?) {}
            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationStart(animation: Animator?) {}
        })
        animator.addUpdateListener {}
        animator.duration=200
        animator.start()
    }
}

// The presenter's photography details and the list's panel state under the names this screen
// reads them by.
private fun PicListPresenter.getPhotographyId() = lcId
private fun PicListPresenter.getPhotographyTitle() = photographyCountTitle
private fun PicListPresenter.getStudioName() = lcName
/**
 * Read by onKeyDown and written by animateToTop, which together decide whether back collapses the
 * panel or leaves the screen.
 */
private fun StudioWorksPicAdapter.isExpanded() = isExpand()
private fun StudioWorksPicAdapter.setExpanded(value: Boolean) = setIsExpand(value)
// A picture's ask state sits in its level, as PicListPresenter fills it.
private var Item.askStatus: Int
    get() = level
    set(value) { level = value }
