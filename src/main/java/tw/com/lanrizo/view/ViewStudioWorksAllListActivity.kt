/*
 * Shows one studio's photos as category tabs over a pager of picture grids, plus a full-screen
 * pager for single pictures with like, share, call and message actions. Start-up settles the
 * extras, from a deep link when present, starts the presenter, then pages through the works list
 * until the cursor is empty or twenty pages are read, and builds one tab per key. Opening a tab
 * flattens its grid rows into the picture pager. Moving through that pager records the current
 * picture's ids and grid row and column, which the like action uses to update both the grid cell
 * and the pager copy.
 */
package tw.com.lanrizo.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget
import com.google.android.material.tabs.TabLayout

import de.hdodenhof.circleimageview.CircleImageView

import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

import org.json.JSONObject

import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.AdapterStudioWorksPicListV2
import tw.com.lanrizo.adapter.StudioWorksAllListPagerAdapter
import tw.com.lanrizo.adapter.StudioWorksWeddingPhotoPagerAdapter
import tw.com.lanrizo.adapter.StudioWorksTabPagerAdapter
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.Slot2 as ItemBase
import tw.com.lanrizo.model.Section3 as ItemStudioWorksAllListMain
import tw.com.lanrizo.item.ItemStudioWorksList
import tw.com.lanrizo.model.ItemStudioWorksPic
import tw.com.lanrizo.model.Item
import tw.com.lanrizo.model.ListEntry as ItemStudioWorksPicListV2
import tw.com.lanrizo.presenter.PresenterStudioWorksAllList
import tw.com.lanrizo.presenter.PresenterStudioWorksAllListImpl
import tw.com.lanrizo.scrollview.DefaultViewPager
import tw.com.lanrizo.util.ToastTools
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.NetworkUtil
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.EventTracker

/**
 * Holds the tab keys, the two picture pager adapters and the current picture's fields as shared
 * mutable state. Which pager adapter a method uses is picked by comparing currentEntry with
 * "_is_lc", so that field must name the tab whose grid was last flattened.
 */
class ViewStudioWorksAllListActivity : ActivityAppCompat(), StudioWorksAllListView {

    // Kotlin callers call getPresenter()/setPresenter(), so the generated accessors take other JVM names.
    @get:JvmName("presenterLate")
    lateinit var presenter: PresenterStudioWorksAllList
    /**
     * Throws UninitializedPropertyAccessException if called before onCreate assigns the presenter,
     * because the property is lateinit.
     */
    fun getPresenter() = presenter

    /**
     * Filled by setWorkBundleInfo with the "descri_type_8_" keys for the current entry. Both ask
     * listeners attach it to the message screen only when the entry is a specific works id.
     */
    val worksInfo: Bundle = Bundle()
    /**
     * Must stay declared above the init block: Kotlin runs property initializers and init blocks
     * in source order, so moving it below would hand setContentLayout an unset value of 0.
     */
    private var layoutResId: Int = R.layout.act_studio_works_all_list

    /**
     * Runs during construction, before onCreate, so properties declared below this block still
     * hold their JVM defaults at that moment. onResume calls setContentLayout again.
     */
    init {
        setContentLayout()
    }

    /**
     * Key of the tab in view: "all", "_3dspace", "_is_lc" or a works id taken from the works list.
     * initAllTabs opens the tab whose key equals this value, and setCurrentWorksType lets callers
     * set it before that happens.
     */
    var currentEntry: String = "all"
    /**
     * Index into detailAdapter.items for the tab in view. The grid, like, close-panel and back-key
     * code all read the current grid through this index.
     */
    var now_works_all_position: Int = 0
    /**
     * Read once in onCreate from the stored width setting. Studio avatars are sized to 9.8% of it,
     * so a width of 1080 gives 105 px (1080 × 0.098 = 105.84, truncated by toInt).
     */
    private var screenWidth: Int = 0
    /**
     * Replaced by a new adapter in initAllTabs. This first instance only backs the listeners until
     * the tabs exist.
     */
    private var detailAdapter = StudioWorksTabPagerAdapter(this)
    /**
     * Rebuilt on each loadWorkItems and loadLotusPicItems call, so a position or item read from it
     * is only valid for the grid that was last flattened.
     */
    private var mPicAdapter = StudioWorksAllListPagerAdapter(this)
    private var mLotusPicAdapter = StudioWorksWeddingPhotoPagerAdapter(this)
    /**
     * Starts as an empty Bundle so presenter.start gets a non-null value when the intent has no
     * extras and no deep link replaces them.
     */
    var intentExtras = Bundle()

    /**
     * Set on the first flatten of a normal grid. The bottom contact bar is made visible only while
     * this is still false.
     */
    var picsLoad = false
        private set
    /**
     * Same first-load flag as picsLoad, for the "_is_lc" wedding-photo pager.
     */
    var lcPicsLoad = false
        private set

    //作品分類列表
    private val worksPageListener2 = object : ViewPager.OnPageChangeListener {
        // ViewPager calls this many times during a drag and passes the page at the left edge.
        // currentEntry and the tab index therefore follow that page, and the picture pager is
        // rebuilt on each call while the grid has rows.
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            currentEntry = (detailAdapter.items[position] as ItemStudioWorksAllListMain).hint
            now_works_all_position = position

            // Skips the rebuild when the section has no grid adapter yet or its grid is empty.
            // Otherwise it flattens the grid into the wedding-photo pager for "_is_lc" and into
            // the normal pager for every other key.
            if ((detailAdapter.items[now_works_all_position] as ItemStudioWorksAllListMain).adapter != null) {
                if (currentEntry != "_is_lc") {
                    if (((detailAdapter.items[now_works_all_position] as ItemStudioWorksAllListMain).adapter as AdapterStudioWorksPicListV2).items.size > 0) {
                        loadWorkItems()
                    }
                } else {
                    if (((detailAdapter.items[now_works_all_position] as ItemStudioWorksAllListMain).adapter as AdapterStudioWorksPicListV2).items.size > 0) {
                        loadLotusPicItems()
                    }
                }
            }

            // Refreshes worksInfo for the new entry so an ask sent right after a swipe carries
            // that tab's title and picture.
            setWorkBundleInfo()
            // Reset to -1 so the picture pager's next scroll callback rebinds even position 0,
            // which would otherwise equal a stale last position.
            lastpagerShowPosition = -1
        }

        // Requests pictures only for keys other than "all" and "_is_lc". "_3dspace" passes this
        // test, so it is sent to loadWorksPics like a works id.
        override fun onPageSelected(position: Int) {
            if ((detailAdapter.items[position] as ItemStudioWorksAllListMain).hint != "all"
                && (detailAdapter.items[position] as ItemStudioWorksAllListMain).hint != "_is_lc") {
                (presenter as PresenterStudioWorksAllListImpl).loadWorksPics(
                    (presenter as PresenterStudioWorksAllListImpl).studioId,
                    (detailAdapter.items[position] as ItemStudioWorksAllListMain).hint)
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    /**
     * Position last bound by the picture pager listener. Repeated scroll callbacks for the same
     * page skip the rebind because of it.
     */
    var lastpagerShowPosition: Int = -1
    /**
     * Studio of the picture in view. It can differ from the presenter's studioId, and the picture
     * panel's studio link and works link use it.
     */
    private var picStudioId: String = ""
    private var bName: String = ""
    /**
     * Mobile of the picture's studio, or its phone when the mobile is empty, as bindPicInfo sets
     * it. The call dialog splits it on commas.
     */
    private var call_number: String = ""
    /**
     * Also stored as the like button's tag, which the like listener reads to know which picture to
     * toggle.
     */
    private var picId: String = ""
    private var worksId: String = ""
    /**
     * 1-based grid row of the picture in view, copied from countTmp in the flatten methods. 0
     * means no picture has been bound, and both the like write-back and the close-panel scroll
     * treat 0 that way.
     */
    private var picRowPosition: Int = 0
    /**
     * 0-based cell within the row, the decremented code digit, used to index the row's pics when a
     * like is written back.
     */
    private var picColumnPosition: Int = 0

    //大圖瀏覽
    private val worksPageListener = object : ViewPager.OnPageChangeListener {
        // Binds the title, like icons, like tag and studio panel for the picture at the new
        // position, once per position change. The 0-based position counts flattened pictures, not
        // grid rows.
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            if (position != lastpagerShowPosition) {
                val adapter = findViewById<DefaultViewPager>(R.id.vp_works_pic_show).adapter
                // Shows the last-picture toast when position is the final page, for example
                // position 11 when the adapter holds 12 pictures.
                if (adapter != null && position + 1 == adapter.count) {
                    ToastTools.helper.showToast("Oh~親愛的目前是最後一張囉！")
                }

                if (currentEntry != "_is_lc") {
                    // A stale position from a replaced adapter is ignored here, leaving the
                    // previous picture's fields in place.
                    if (mPicAdapter.items.size - 1 >= position) {
                        picId = (mPicAdapter.items[position] as ItemStudioWorksPic).picId
                        worksId = (mPicAdapter.items[position] as ItemStudioWorksPic).worksId
                        picStudioId = (mPicAdapter.items[position] as ItemStudioWorksPic).studioId
                        bName = (mPicAdapter.items[position] as ItemStudioWorksPic).studioName
                        picRowPosition = (mPicAdapter.items[position] as ItemStudioWorksPic).rowPosition
                        picColumnPosition = (mPicAdapter.items[position] as ItemStudioWorksPic).columnPosition

                        findViewById<TextView>(R.id.tv_business_works_list_pic_title).text = (mPicAdapter.items[position] as ItemStudioWorksPic).title
                        findViewById<TextView>(R.id.tv_business_works_list_pic_title_show_tmp).text = (mPicAdapter.items[position] as ItemStudioWorksPic).title

                        // The full and the "_tmp" copies of the panel each get the same icon. A
                        // likeStatus of 1 means liked, and any other value shows the unliked icon.
                        if ((mPicAdapter.items[position] as ItemStudioWorksPic).likeStatus == 1) {
                            findViewById<ImageButton>(R.id.ib_like).setImageResource(R.drawable.vendor_like_focus)
                        } else {
                            findViewById<ImageButton>(R.id.ib_like).setImageResource(R.drawable.vendor_like)
                        }
                        if ((mPicAdapter.items[position] as ItemStudioWorksPic).likeStatus == 1) {
                            findViewById<ImageButton>(R.id.ib_like_tmp).setImageResource(R.drawable.vendor_like_focus)
                        } else {
                            findViewById<ImageButton>(R.id.ib_like_tmp).setImageResource(R.drawable.vendor_like)
                        }
                        // The like listener reads this tag instead of picId, so the tag alone
                        // decides which picture a tap toggles.
                        findViewById<ImageButton>(R.id.ib_like).tag = picId

                        //顯示對應 pic 的店家資訊
                        bindPicInfo(mPicAdapter.items[position] as ItemStudioWorksPic)
                    }
                } else {
                    // Same binding as the branch above, reading the wedding-photo pager's items.
                    if (mLotusPicAdapter.items.size - 1 >= position) {
                        picId = (mLotusPicAdapter.items[position] as ItemStudioWorksPic).picId
                        worksId = (mLotusPicAdapter.items[position] as ItemStudioWorksPic).worksId
                        picStudioId = (mLotusPicAdapter.items[position] as ItemStudioWorksPic).studioId
                        bName = (mLotusPicAdapter.items[position] as ItemStudioWorksPic).studioName
                        picRowPosition = (mLotusPicAdapter.items[position] as ItemStudioWorksPic).rowPosition
                        picColumnPosition = (mLotusPicAdapter.items[position] as ItemStudioWorksPic).columnPosition

                        findViewById<TextView>(R.id.tv_business_works_list_pic_title).text = (mLotusPicAdapter.items[position] as ItemStudioWorksPic).title
                        findViewById<TextView>(R.id.tv_business_works_list_pic_title_show_tmp).text = (mLotusPicAdapter.items[position] as ItemStudioWorksPic).title

                        if ((mLotusPicAdapter.items[position] as ItemStudioWorksPic).likeStatus == 1) {
                            findViewById<ImageButton>(R.id.ib_like).setImageResource(R.drawable.vendor_like_focus)
                        } else {
                            findViewById<ImageButton>(R.id.ib_like).setImageResource(R.drawable.vendor_like)
                        }
                        if ((mLotusPicAdapter.items[position] as ItemStudioWorksPic).likeStatus == 1) {
                            findViewById<ImageButton>(R.id.ib_like_tmp).setImageResource(R.drawable.vendor_like_focus)
                        } else {
                            findViewById<ImageButton>(R.id.ib_like_tmp).setImageResource(R.drawable.vendor_like)
                        }
                        findViewById<ImageButton>(R.id.ib_like).tag = picId

                        //顯示對應 pic 的店家資訊
                        bindPicInfo(mLotusPicAdapter.items[position] as ItemStudioWorksPic)
                    }
                }
            }
            // Recorded even when the bounds check skipped the bind, so that position is not
            // retried until the pager moves.
            lastpagerShowPosition = position
        }

        override fun onPageSelected(position: Int) {
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    /**
     * False only for the first tab selection, which jumps the grid pager without smooth scrolling.
     * Every later selection scrolls smoothly.
     */
    var isLoadLss = false
    /**
     * Cap on works-list pages that loadWorksTabs will request before building the tabs.
     */
    var pageSize = 20
        private set
    /**
     * Pages of the works list read so far. It is never reset, so a second loadWorksTabs run counts
     * on from where the first stopped.
     */
    var pageCount: Int = 0
    /**
     * Cursor from the last works entry read. "first" marks that no page has arrived yet, and an
     * empty string ends paging.
     */
    var nextCursor: String = "first"

    /**
     * Tab keys in tab order. The four maps below use the same keys and are filled together with
     * this list, so initAllTabs can assume every key has a title.
     */
    var mKeys = ArrayList<String>()
        private set
    var mTitles = HashMap<String, String>()
        private set
    /**
     * Cover link per key. The fixed keys get "" and width and height 0, and setWorkBundleInfo
     * sends those values for them.
     */
    var mPicLinks = HashMap<String, String>()
        private set
    var mPicWidths = HashMap<String, Int>()
        private set
    var mPicHeights = HashMap<String, Int>()
        private set

    //返回
    private val backClickListener = View.OnClickListener {
        val bundle = Bundle()
        ServerApi.logEventWithBundle("studio_works_alllist", "back", bundle) {}
        finish()
        EventTracker.track(Routes.previousPage())
    }

    /**
     * Makes setBottomInfo bind the studio bar and install its call listener only on the first
     * call.
     */
    private var bottomInfoBound = false
    /**
     * Studio mobile, or its phone when the mobile is empty. An empty value hides all three call
     * buttons.
     */
    var studioPhone = ""
        private set

    /**
     * Opens the home page of the studio this screen was started for, not the studio of the picture
     * in view.
     */
    private val studioCoverClickListener = View.OnClickListener {
        Navigator.openStudioHome((presenter as PresenterStudioWorksAllListImpl).studioId)
    }

    //詢問
    private val askClickListener = View.OnClickListener {
        val object_event = Bundle()
        ServerApi.logEventWithBundle("studio_works_alllist", "ask_studio", object_event) {}

        val bundle = Bundle()
        if (worksInfo.containsKey("descri_type_8_target_w_id")) {
            val kind = worksInfo.getString("descri_type_8_target_w_id")
            if (kind != "all" && kind != "_is_lc") {
                setWorkBundleInfo()
                bundle.putString("other_type", "works")
                bundle.putBundle("works_info", worksInfo)
            }
        }
        Navigator.openMsgDetail(
            (presenter as PresenterStudioWorksAllListImpl).studioId,
            (presenter as PresenterStudioWorksAllListImpl).studioName,
            false,
            "",
            bundle)
    }

    private val studioNameClickListener = View.OnClickListener {
        Navigator.openStudioHome((presenter as PresenterStudioWorksAllListImpl).studioId)
    }

    /**
     * Share links from the last fetchStudioWorksPic response. optString yields "" for a missing
     * key, so an absent link leaves an empty field rather than null.
     */
    var lineLink = ""
    var fbLink = ""
    var mmsLink = ""
    var mailLink = ""
    var urlLink = ""
    var localShareLink = ""

    //分享
    private val shareClickListener = View.OnClickListener {
        if (NetworkUtil().isNetworkAvailable()) {
            findViewById<LinearLayout>(R.id.ll_target_loading_2).visibility = View.VISIBLE
            findViewById<ImageButton>(R.id.ib_pic_share).visibility = View.GONE
        }

        val object_event = Bundle()
        ServerApi.logEventWithBundle("studio_works_alllist", "share_pic", object_event) {}

        ServerApi.fetchStudioWorksPic(picId) { result: JSONObject ->
            findViewById<LinearLayout>(R.id.ll_target_loading_2).visibility = View.GONE
            findViewById<ImageButton>(R.id.ib_pic_share).visibility = View.VISIBLE
            lineLink = result.optString("line_share_link")
            fbLink = result.optString("fb_share_link")
            mmsLink = result.optString("mms_share_link")
            mailLink = result.optString("mail_share_link")
            urlLink = result.optString("def_share_link")
            localShareLink = result.optString("local_share_link")
            // Called only after the links above are set, so the shared text carries the current
            // picture's urlLink.
            shareStudio()
        }
    }

    private val closePicClickListener = View.OnClickListener {
        animatePicPanel()
    }

    /**
     * Uses the studio of the picture in view, as set by the picture pager listener.
     */
    private val picStudioClickListener = View.OnClickListener {
        Navigator.openStudioHome(picStudioId)
    }

    //詢問
    private val askMainClickListener = View.OnClickListener {
        val object_event = Bundle()
        ServerApi.logEventWithBundle("studio_works_alllist", "ask_studio", object_event) {}

        val bundle = Bundle()
        if (worksInfo.containsKey("descri_type_8_target_w_id")) {
            val kind = worksInfo.getString("descri_type_8_target_w_id")
            if (kind != "all" && kind != "_is_lc") {
                bundle.putString("other_type", "works")
                bundle.putBundle("works_info", worksInfo)
            }
        }
        Navigator.openMsgDetail(
            (presenter as PresenterStudioWorksAllListImpl).studioId,
            (presenter as PresenterStudioWorksAllListImpl).studioName,
            false,
            "",
            bundle)
    }

    //like
    private val likeClickListener = View.OnClickListener {
        // Same spinner swap as the share listener, applied to the like button.
        if (NetworkUtil().isNetworkAvailable()) {
            findViewById<LinearLayout>(R.id.ll_target_loading_2).visibility = View.VISIBLE
            findViewById<ImageButton>(R.id.ib_like).visibility = View.GONE
        }

        val object_event = Bundle()
        ServerApi.logEventWithBundle("studio_works_alllist", "like_pic", object_event) {}

        // An empty tag means no picture has been bound yet. The request is still sent with "", and
        // the final pager update is skipped for it.
        val likeTag = if (findViewById<ImageButton>(R.id.ib_like).tag != null) findViewById<ImageButton>(R.id.ib_like).tag.toString() else ""
        ServerApi.likeWorksPic(likeTag) { result: JSONObject ->
            findViewById<LinearLayout>(R.id.ll_target_loading_2).visibility = View.GONE
            findViewById<ImageButton>(R.id.ib_like).visibility = View.VISIBLE

            val result_event = Bundle()
            ServerApi.logResultEvent("studio_works_alllist", "like_pic", result_event) {}

            // optInt returns 0 when "like_status" is missing, so a response without it is handled
            // as unliked.
            if (result.optInt("like_status") == 1) {
                findViewById<ImageButton>(R.id.ib_like).setImageResource(R.drawable.vendor_like_focus)
                findViewById<ImageButton>(R.id.ib_like_tmp).setImageResource(R.drawable.vendor_like_focus)
                // Writes into the current tab's grid row picRowPosition - 1 at cell
                // picColumnPosition. For example, row 3 and column 1 update the second picture of
                // the grid's third item, so the grid shows the new state without a reload.
                if (picRowPosition > 0) (((detailAdapter.items[now_works_all_position] as ItemStudioWorksAllListMain).adapter as AdapterStudioWorksPicListV2)
                    .items[picRowPosition - 1] as ItemStudioWorksPicListV2).pics[picColumnPosition]!!.likeStatus = 1
                ToastTools.helper.showToast("收藏成功")
                // Runs only on a successful like, not on an unlike.
                ToastTools.helper.showFeedbackTaskList(24)
            } else {
                findViewById<ImageButton>(R.id.ib_like).setImageResource(R.drawable.vendor_like)
                findViewById<ImageButton>(R.id.ib_like_tmp).setImageResource(R.drawable.vendor_like)
                if (picRowPosition > 0) (((detailAdapter.items[now_works_all_position] as ItemStudioWorksAllListMain).adapter as AdapterStudioWorksPicListV2)
                    .items[picRowPosition - 1] as ItemStudioWorksPicListV2).pics[picColumnPosition]!!.likeStatus = 0
                ToastTools.helper.showToast("取消收藏")
            }
            // The pager holds copies made by the flatten methods, so it needs its own update
            // besides the grid write above.
            if (likeTag != "") updatePic(likeTag, result.optInt("like_status"))
            ((detailAdapter.items[now_works_all_position] as ItemStudioWorksAllListMain).adapter as AdapterStudioWorksPicListV2).notifyItemsChanged()
        }
    }

    /**
     * Opens the works the picture belongs to. toWorksClickListener is attached to the works link
     * bar, which only showLcPics makes visible.
     */
    private val toWorksClickListener = View.OnClickListener {
        Navigator.openStudioWorks(picStudioId, worksId)
    }

    private val phoneClickListener = View.OnClickListener {
        ServerApi.logClickEvent("studio_works_alllist_bpic", "call_studio") {}

        // call_number is empty until bindPicInfo runs, so tapping before any picture is bound
        // shows the missing-contact toast.
        if (call_number == "") {
            ToastTools.helper.showToast("店家尚未填寫連絡資訊！")
        } else {
            DialogFactory().createDismissDialog(R.layout.alert_studio_call_v2) {
                // A value "A,B" splits into two parts, where B is an extension. The dial intent
                // uses only A, and the message asks the user to dial B after connecting. With no
                // comma the whole value is both shown and dialled.
                val telephones: List<String> = call_number.split(",")
                val obj = it

                // The message is 80% of the stored screen width, for example 864 px on a 1080 px
                // screen.
                val params = LinearLayout.LayoutParams((PreferenceStore.loadSetting("setting", "widthPixels").toInt() * 0.8).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT, 0f)
                obj.findViewById<TextView>(R.id.tv_studio_call_msg).layoutParams = params
                if (telephones.size == 2) {
                    obj.findViewById<TextView>(R.id.tv_studio_call_msg).text = telephones[0] + " 轉 " + telephones[1]
                    obj.findViewById<TextView>(R.id.tv_studio_call_msg).text = "接通後請撥分機 " + telephones[1]
                } else {
                    obj.findViewById<TextView>(R.id.tv_studio_call_msg).text = telephones[0]
                }

                // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
                // call to the user.
                obj.findViewById<TextView>(R.id.tv_to_call).setOnClickListener { v ->
                    v.context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telephones[0])))
                }

                obj.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
                    obj.dismiss()
                }
            }.show()
        }
    }

    /**
     * Opens the message screen tagged "reservation" with no works info, for the screen's own
     * studio.
     */
    private val reservationClickListener = View.OnClickListener {
        ServerApi.logClickEvent("studio_works_alllist", "bottom_reservation_studio_2004") {}

        val bundle = Bundle()
        bundle.putString("other_type", "reservation")
        Navigator.openMsgDetail(
            (presenter as PresenterStudioWorksAllListImpl).studioId,
            (presenter as PresenterStudioWorksAllListImpl).studioName,
            false,
            "",
            bundle)
    }

    /**
     * The presenter is created before anything else because every later step, including the
     * deferred mainBlock, reads it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = PresenterStudioWorksAllListImpl(this)

        if (intent.extras != null) {
            // The framework returns a new Bundle copy here, so later changes to intentExtras do
            // not touch the intent.
            intentExtras = intent.extras!!
        }

        // Wrapped in a lambda so it runs once, either right away or after deep-link parsing has
        // produced extras. presenter.start gets the final extras before the works list is
        // requested.
        val mainBlock = {
            presenter.start(intentExtras)

            screenWidth = PreferenceStore.loadSetting("setting", "widthPixels").toInt()

            loadWorksTabs {
                // The tab strip is shown only after loadWorksTabs has read its last page, and
                // initAllTabs then builds all tabs at once.
                findViewById<TabLayout>(R.id.tb_studio_works_all_list_head).visibility = View.VISIBLE
                initAllTabs()
            }

            Glide.with(ActivityAppCompat.currentActivity().applicationContext)
                .load(R.drawable.loading_20181113_128x128)
                .into(GlideDrawableImageViewTarget(findViewById<ImageView>(R.id.iv_target_loading_2)))
            snackbar_view = findViewById<CoordinatorLayout>(R.id.container_push_show)
        }
        //deep link 進來時，先解析出新的 extras
        if (intent.data != null) {
            // An empty parse result keeps the extras from the intent instead of replacing them.
            Navigator.handleDeepLink(intent.data!!) { newExtras ->
                if (!newExtras.isEmpty) intentExtras = newExtras
                mainBlock()
            }
        } else {
            mainBlock()
        }
    }

    /**
     * Rebuilds the "descri_type_8_" entries of worksInfo for currentEntry. Keys with no map entry
     * get "" and 0, and the fixed keys were stored with those same values.
     */
    fun setWorkBundleInfo() {
        // All four maps are filled together in loadWorksTabs, so the width map's key check also
        // stands for the link map.
        if (mPicWidths.containsKey(currentEntry)) {
            worksInfo.putString("descri_type_8_pic_link", mPicLinks[currentEntry])
        } else {
            worksInfo.putString("descri_type_8_pic_link", "")
        }

        if (mPicWidths.containsKey(currentEntry)) {
            worksInfo.putInt("descri_type_8_pic_width", mPicWidths[currentEntry]!!)
        } else {
            worksInfo.putInt("descri_type_8_pic_width", 0)
        }

        if (mPicHeights.containsKey(currentEntry)) {
            worksInfo.putInt("descri_type_8_pic_height", mPicHeights[currentEntry]!!)
        } else {
            worksInfo.putInt("descri_type_8_pic_height", 0)
        }

        if (detailAdapter != null) {
            // The title is the current grid adapter's title. It is "" when the tab has no grid
            // adapter yet.
            if ((detailAdapter.items[now_works_all_position] as ItemStudioWorksAllListMain).adapter != null
                && detailAdapter.items.size - 1 >= now_works_all_position) {
                worksInfo.putString("descri_type_8_title", ((detailAdapter.items[now_works_all_position] as ItemStudioWorksAllListMain).adapter as AdapterStudioWorksPicListV2).title)
            } else {
                worksInfo.putString("descri_type_8_title", "")
            }
        } else {
            worksInfo.putString("descri_type_8_title", "")
        }

        worksInfo.putString("descri_type_8_target_id", (presenter as PresenterStudioWorksAllListImpl).studioId)
        // The ask listeners read this key back to decide whether to attach worksInfo at all.
        worksInfo.putString("descri_type_8_target_w_id", currentEntry)
        worksInfo.putString("descri_type_8_studio_name", (presenter as PresenterStudioWorksAllListImpl).studioName)
    }

    /**
     * Reads one page per call and calls itself for the next page, wrapping the callback again at
     * each level. The callback passed in still runs once, after the last page.
     */
    fun loadWorksTabs(callback: () -> Unit) {
        (presenter as PresenterStudioWorksAllListImpl).loadWorksList { result: ArrayList<ItemBase> ->
            pageCount += 1
            // Seeds the "all" key, plus "_3dspace" when the presenter reports spaces, only on the
            // first page. They therefore come first in tab order, and the header title is set here
            // once.
            if (mKeys.size == 0) {
                mKeys.add("all")
                mTitles["all"] = "全部照片"
                mPicLinks["all"] = ""
                mPicWidths["all"] = 0
                mPicHeights["all"] = 0
                if ((presenter as PresenterStudioWorksAllListImpl).spaceCount > 0) {
                    mKeys.add("_3dspace")
                    mTitles["_3dspace"] = "實景賞廳"
                    mPicLinks["_3dspace"] = ""
                    mPicWidths["_3dspace"] = 0
                    mPicHeights["_3dspace"] = 0

                    findViewById<View>(R.id.il_head_main).findViewById<TextView>(R.id.tv_head_title).text = "場地照片"
                } else {
                    findViewById<View>(R.id.il_head_main).findViewById<TextView>(R.id.tv_head_title).text = "全部作品"
                }
            }

            // The contains check keeps "_is_lc" from being added twice. If the presenter reports
            // it only on a later page, it lands after the works ids already read.
            if ((presenter as PresenterStudioWorksAllListImpl).hasLcPics && !mKeys.contains("_is_lc")) {
                mKeys.add("_is_lc")
                mTitles["_is_lc"] = "婚攝實景照"
                mPicLinks["_is_lc"] = ""
                mPicWidths["_is_lc"] = 0
                mPicHeights["_is_lc"] = 0
            }

            // nextCursor ends as the cursor of the page's last entry. An empty page leaves it
            // unchanged, so paging continues, still "first" on page one, until the page cap. A
            // works id seen on two pages gets two keys while the maps keep one value.
            for (entry in result) {
                val works = entry as ItemStudioWorksList
                nextCursor = works.nextCursor
                mKeys.add(works.worksId)
                mTitles[works.worksId.toString()] = works.title.toString()
                mPicLinks[works.worksId.toString()] = works.picLink
                mPicWidths[works.worksId.toString()] = works.picWidth
                mPicHeights[works.worksId.toString()] = works.picHeight
            }

            //還有下一頁時繼續載入
            if (pageCount == pageSize || nextCursor == "") {
                callback()
            } else {
                loadWorksTabs { callback() }
            }
        }
    }

    /**
     * Jumps without animation to the picture with this id, searching the pager that matches
     * currentEntry. What happens when the id is not found depends on the adapter's lookup.
     */
    fun setPic(pic_id: String) {
        if (currentEntry != "_is_lc") {
            val position = mPicAdapter.indexOfPicId(pic_id)
            findViewById<DefaultViewPager>(R.id.vp_works_pic_show).setCurrentItem(position, false)
        } else {
            val position = mLotusPicAdapter.findPicPosition(pic_id)
            findViewById<DefaultViewPager>(R.id.vp_works_pic_show).setCurrentItem(position, false)
        }
    }

    /**
     * Flattens the current tab's grid rows into a new normal picture pager. rowPosition is the
     * 1-based row, columnPosition the 0-based cell, and index the order across all rows.
     */
    fun loadWorkItems() {
        if (!picsLoad) findViewById<LinearLayout>(R.id.ll_bottom_ask).visibility = View.VISIBLE //show studio contact information
        picsLoad = true

        mPicAdapter = StudioWorksAllListPagerAdapter(this)
        val listObject = ArrayList<ItemBase>()
        var countTmp = 1
        var picPosition = 0
        for (entry in ((detailAdapter.items[now_works_all_position] as ItemStudioWorksAllListMain).adapter as AdapterStudioWorksPicListV2).items) {
            val i = entry as ItemStudioWorksPicListV2
            val totalInPage = i.pics.size
            //code 的每個字元是該列中照片的位置（從 1 開始）
            for (code in i.code.split("")) {
                if (code == "") continue

                var positionInPage = code.toInt()
                // Digit 0 and digits above the row's picture count are skipped. For a row of 3
                // pictures with code "21", cell 1 is added and then cell 0, and picPosition grows
                // by two.
                if (positionInPage != 0 && positionInPage <= totalInPage) {
                    val item = ItemStudioWorksPic()
                    item.index = picPosition
                    positionInPage--
                    item.studioId = i.pics[positionInPage]!!.studioId
                    item.studioName = i.pics[positionInPage]!!.studioName
                    item.studioEname = i.pics[positionInPage]!!.studioEname
                    item.askStatus = i.pics[positionInPage]!!.askStatus
                    item.coverLink = i.pics[positionInPage]!!.coverLink
                    item.studioAddress = i.pics[positionInPage]!!.studioAddress
                    item.phone = i.pics[positionInPage]!!.phone
                    item.studioLine = i.pics[positionInPage]!!.studioLine
                    item.mobile = i.pics[positionInPage]!!.mobile
                    item.evaluateStar = i.pics[positionInPage]!!.evaluateStar
                    item.evaluateCount = i.pics[positionInPage]!!.evaluateCount
                    item.worksId = i.pics[positionInPage]!!.worksId
                    item.picId = i.pics[positionInPage]!!.picId
                    // Reads the studio name through the Item extension. The suffix assignment
                    // further down overwrites it, so the pager title is the picture's own title.
                    item.title = i.pics[positionInPage]!!.title
                    item.picTag = i.pics[positionInPage]!!.picTag
                    item.picWidth = i.pics[positionInPage]!!.picWidth
                    item.picHeight = i.pics[positionInPage]!!.picHeight
                    item.likeStatus = i.pics[positionInPage]!!.likeStatus
                    item.title = i.pics[positionInPage]!!.suffix
                    item.picThumbLink = i.pics[positionInPage]!!.picThumbLink
                    item.picDescription = i.pics[positionInPage]!!.picDescription
                    // Full and thumbnail links both read the same prefix field, so both copies
                    // hold one link.
                    item.picLink = i.pics[positionInPage]!!.picLink
                    item.rowPosition = countTmp
                    item.columnPosition = positionInPage

                    listObject.add(item)
                    picPosition++
                }
            }

            countTmp++
        }

        // Returns with the pager showing the new adapter but with its current position left to
        // ViewPager.
        showWorksPics(listObject)
    }

    /**
     * Same flattening as loadWorkItems for the "_is_lc" grid, filling the wedding-photo pager and
     * the lcPicsLoad flag instead.
     */
    fun loadLotusPicItems() {
        if (!lcPicsLoad) findViewById<LinearLayout>(R.id.ll_bottom_ask).visibility = View.VISIBLE //show studio contact information
        lcPicsLoad = true

        mLotusPicAdapter = StudioWorksWeddingPhotoPagerAdapter(this)
        val listObject = ArrayList<ItemBase>()
        var countTmp = 1
        var picPosition = 0
        for (entry in ((detailAdapter.items[now_works_all_position] as ItemStudioWorksAllListMain).adapter as AdapterStudioWorksPicListV2).items) {
            val i = entry as ItemStudioWorksPicListV2
            val totalInPage = i.pics.size
            //code 的每個字元是該列中照片的位置（從 1 開始）
            for (code in i.code.split("")) {
                if (code == "") continue

                // Same digit rules as in loadWorkItems: 0, a digit above the row size and the
                // empty split ends add nothing.
                var positionInPage = code.toInt()
                if (positionInPage != 0 && positionInPage <= totalInPage) {
                    val item = ItemStudioWorksPic()
                    item.index = picPosition
                    positionInPage--
                    item.studioName = i.pics[positionInPage]!!.studioName
                    item.studioEname = i.pics[positionInPage]!!.studioEname
                    item.askStatus = i.pics[positionInPage]!!.askStatus
                    item.coverLink = i.pics[positionInPage]!!.coverLink
                    item.studioAddress = i.pics[positionInPage]!!.studioAddress
                    item.phone = i.pics[positionInPage]!!.phone
                    item.studioLine = i.pics[positionInPage]!!.studioLine
                    item.mobile = i.pics[positionInPage]!!.mobile
                    item.evaluateStar = i.pics[positionInPage]!!.evaluateStar
                    item.evaluateCount = i.pics[positionInPage]!!.evaluateCount
                    item.studioId = i.pics[positionInPage]!!.studioId
                    item.worksId = i.pics[positionInPage]!!.worksId
                    item.picId = i.pics[positionInPage]!!.picId
                    item.title = i.pics[positionInPage]!!.title
                    item.picTag = i.pics[positionInPage]!!.picTag
                    item.picWidth = i.pics[positionInPage]!!.picWidth
                    item.picHeight = i.pics[positionInPage]!!.picHeight
                    item.likeStatus = i.pics[positionInPage]!!.likeStatus
                    // As in loadWorkItems, this overwrites the studio name assigned a few steps
                    // above.
                    item.title = i.pics[positionInPage]!!.suffix
                    item.picThumbLink = i.pics[positionInPage]!!.picThumbLink
                    item.picDescription = i.pics[positionInPage]!!.picDescription
                    item.picLink = i.pics[positionInPage]!!.picLink
                    item.rowPosition = countTmp
                    item.columnPosition = positionInPage

                    listObject.add(item)
                    picPosition++
                }
            }

            countTmp++
        }

        // Shows the works link bar, which the normal pager hides, because these pictures link to
        // their own works page.
        showLcPics(listObject)
    }

    /**
     * Swaps the new adapter into the shared picture pager. offscreenPageLimit 5 keeps five pages
     * built on each side of the current one.
     */
    fun showWorksPics(items: ArrayList<ItemBase>) {
        mPicAdapter.populate(items)
        findViewById<DefaultViewPager>(R.id.vp_works_pic_show).offscreenPageLimit = 5
        findViewById<DefaultViewPager>(R.id.vp_works_pic_show).adapter = mPicAdapter
        findViewById<DefaultViewPager>(R.id.vp_works_pic_show).visibility = View.VISIBLE

        // Hides the works link bar, which only wedding-photo pictures use.
        findViewById<LinearLayout>(R.id.ll_to_works_main_tmp).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_to_works_main).visibility = View.GONE
    }

    fun showLcPics(items: ArrayList<ItemBase>) {
        mLotusPicAdapter.populate(items)
        findViewById<DefaultViewPager>(R.id.vp_works_pic_show).offscreenPageLimit = 5
        findViewById<DefaultViewPager>(R.id.vp_works_pic_show).adapter = mLotusPicAdapter
        findViewById<DefaultViewPager>(R.id.vp_works_pic_show).visibility = View.VISIBLE

        findViewById<LinearLayout>(R.id.ll_to_works_main_tmp).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_to_works_main).visibility = View.VISIBLE
    }

    /**
     * Updates the like state of the pager's copy and redraws the pager. The like icons are set
     * whether or not the id was found.
     */
    fun updatePic(pic_id: String, likeStatus: Int) {
        if (currentEntry != "_is_lc") {
            val position = mPicAdapter.indexOfPicId(pic_id)
            // Guards against an index past the end. Whether a missing id can reach this test
            // depends on the adapter's lookup.
            if (mPicAdapter.items.size - 1 >= position) {
                (mPicAdapter.items[position] as ItemStudioWorksPic).likeStatus = likeStatus
                mPicAdapter.notifyDataSetChanged()
            }

            if (likeStatus == 1) {
                findViewById<ImageButton>(R.id.ib_like).setImageResource(R.drawable.vendor_like_focus)
                findViewById<ImageButton>(R.id.ib_like_tmp).setImageResource(R.drawable.vendor_like_focus)
            } else {
                findViewById<ImageButton>(R.id.ib_like).setImageResource(R.drawable.vendor_like)
                findViewById<ImageButton>(R.id.ib_like_tmp).setImageResource(R.drawable.vendor_like)
            }
        } else {
            val position = mLotusPicAdapter.findPicPosition(pic_id)
            if (mLotusPicAdapter.items.size - 1 >= position) {
                (mLotusPicAdapter.items[position] as ItemStudioWorksPic).likeStatus = likeStatus
                mLotusPicAdapter.notifyDataSetChanged()
            }

            if (likeStatus == 1) {
                findViewById<ImageButton>(R.id.ib_like).setImageResource(R.drawable.vendor_like_focus)
                findViewById<ImageButton>(R.id.ib_like_tmp).setImageResource(R.drawable.vendor_like_focus)
            } else {
                findViewById<ImageButton>(R.id.ib_like).setImageResource(R.drawable.vendor_like)
                findViewById<ImageButton>(R.id.ib_like_tmp).setImageResource(R.drawable.vendor_like)
            }
        }
    }

    /**
     * Clears and rebuilds all tabs and the grid pager from mKeys. One section per key carries the
     * studio id as label and the key as hint, and the grid pager listener reads the hint back as
     * currentEntry.
     */
    private fun initAllTabs() {
        findViewById<TabLayout>(R.id.tb_studio_works_all_list_head).removeAllTabs()
        var goToPosition = 0
        detailAdapter = StudioWorksTabPagerAdapter(this)

        val objs = ArrayList<ItemBase>()
        val positionToTitle: HashMap<Int, String> = HashMap()
        var titleIdx = 0

        for (key in mKeys) {
            // Every key in mKeys was added together with its title, so the non-null assertion
            // holds for keys loadWorksTabs added.
            positionToTitle[titleIdx] = mTitles[key]!!
            findViewById<TabLayout>(R.id.tb_studio_works_all_list_head).addTab(findViewById<TabLayout>(R.id.tb_studio_works_all_list_head).newTab().setText(mTitles[key]))
            val section = ItemStudioWorksAllListMain()
            section.label = (presenter as PresenterStudioWorksAllListImpl).studioId
            section.hint = key
            objs.add(section)
            // The tab to open is the one whose key equals currentEntry. It stays 0, the "all" tab,
            // when no key matches.
            if (key == currentEntry) goToPosition = titleIdx
            titleIdx++
        }

        detailAdapter.populate(objs)

        findViewById<TabLayout>(R.id.tb_studio_works_all_list_head).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: TabLayout.Tab?) {
                val object_event = Bundle()
                ServerApi.logEventWithBundle("studio_works_alllist", "works_all_type", object_event) {}

                // The tab listener moves the pager, and the TabLayoutOnPageChangeListener below
                // moves the tab back when the pager is swiped, so the two stay in step both ways.
                findViewById<DefaultViewPager>(R.id.vp_studio_works_all_list).setCurrentItem(tab!!.position, isLoadLss)
                isLoadLss = true
                findViewById<TabLayout>(R.id.tb_studio_works_all_list_head).getTabAt(tab.position)!!.select()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        //滑動viewpager同時要刷新上面tab位置
        val tabLayoutScrollListener = TabLayout.TabLayoutOnPageChangeListener(findViewById<TabLayout>(R.id.tb_studio_works_all_list_head))
        findViewById<DefaultViewPager>(R.id.vp_studio_works_all_list).addOnPageChangeListener(tabLayoutScrollListener)

        findViewById<DefaultViewPager>(R.id.vp_studio_works_all_list).adapter = detailAdapter

        // Custom tab views are added after the adapter is set, with titles taken from
        // positionToTitle by tab index.
        for (i in 0..findViewById<TabLayout>(R.id.tb_studio_works_all_list_head).tabCount - 1) {
            val tab_item = LayoutInflater.from(ActivityAppCompat.currentActivity().applicationContext).inflate(R.layout.item_tab_works, null, false)
            tab_item!!.findViewById<TextView>(R.id.tv_tab_item_text).text = positionToTitle[i]
            (findViewById<TabLayout>(R.id.tb_studio_works_all_list_head).getTabAt(i) as TabLayout.Tab).setCustomView(tab_item)
        }

        // Runs after the tab strip has been laid out. The delayed select then fires onTabSelected,
        // which moves the grid pager to goToPosition without smooth scrolling on that first
        // selection.
        findViewById<TabLayout>(R.id.tb_studio_works_all_list_head).post {
            if (mKeys.size > 0) {
                Handler().postDelayed({ findViewById<TabLayout>(R.id.tb_studio_works_all_list_head).getTabAt(goToPosition)!!.select() }, 500)
            }

            // Only the "all" entry is flattened here. Other entries are flattened by the grid
            // pager listener once their grid has rows.
            if (currentEntry == "all") {
                if ((detailAdapter.items[now_works_all_position] as ItemStudioWorksAllListMain).adapter != null) {
                    if (((detailAdapter.items[now_works_all_position] as ItemStudioWorksAllListMain).adapter as AdapterStudioWorksPicListV2).items.size > 0) {
                        loadWorkItems()
                    }
                }
            }
        }
        findViewById<View>(R.id.il_loading).visibility = View.GONE
        findViewById<FrameLayout>(R.id.fl_studio_works_all_list_main).visibility = View.VISIBLE
    }

    /**
     * Fills both copies of the picture panel with the picture's studio data, its call number, its
     * rating text and its avatar, then draws its stars.
     */
    fun bindPicInfo(item_tmp: ItemStudioWorksPic) {
        if (item_tmp.askStatus == 1) {
            findViewById<LinearLayout>(R.id.ll_ask_main).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_ask_main_show_tmp).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_ask_main).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_ask_main_show_tmp).visibility = View.GONE
        }

        findViewById<TextView>(R.id.tv_bname).text = item_tmp.studioName
        findViewById<TextView>(R.id.tv_bname_show_tmp).text = item_tmp.studioName

        // Mobile wins, and phone is the fallback. The two small call buttons are hidden only when
        // both are empty.
        call_number = item_tmp.mobile
        if (call_number == "") {
            call_number = item_tmp.phone
        }
        if (call_number == "") {
            findViewById<ImageButton>(R.id.ib_phone_call_tmp).visibility = View.GONE
            findViewById<ImageButton>(R.id.ib_phone_call_tmp2).visibility = View.GONE
        } else {
            findViewById<ImageButton>(R.id.ib_phone_call_tmp).visibility = View.VISIBLE
            findViewById<ImageButton>(R.id.ib_phone_call_tmp2).visibility = View.VISIBLE
        }

        // Locale.ENGLISH fixes the decimal mark as a dot, so a score of 4.26 shows as "4.3" on any
        // device locale.
        findViewById<TextView>(R.id.tv_evaluate_star_str).text = String.format(Locale.ENGLISH, "%.1f", item_tmp.evaluateStar.toDouble())
        findViewById<TextView>(R.id.tv_evaluate_show_tmp_star_str).text = String.format(Locale.ENGLISH, "%.1f", item_tmp.evaluateStar.toDouble())
        findViewById<TextView>(R.id.tv_evaluate_count).text = "(" + item_tmp.evaluateCount + ")"
        findViewById<TextView>(R.id.tv_evaluate_count_show_tmp).text = "(" + item_tmp.evaluateCount + ")"

        // With no evaluations the score and count are hidden and the no-evaluation label is shown
        // in both panels.
        if (item_tmp.evaluateCount == 0) {
            findViewById<TextView>(R.id.tv_evaluate_star_str).visibility = View.GONE
            findViewById<TextView>(R.id.tv_evaluate_count).visibility = View.GONE
            findViewById<TextView>(R.id.tv_no_evaluate_count).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_evaluate_show_tmp_star_str).visibility = View.GONE
            findViewById<TextView>(R.id.tv_evaluate_count_show_tmp).visibility = View.GONE
            findViewById<TextView>(R.id.tv_no_evaluate_count_show_tmp).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_evaluate_star_str).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_evaluate_count).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_no_evaluate_count).visibility = View.GONE
            findViewById<TextView>(R.id.tv_evaluate_show_tmp_star_str).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_evaluate_count_show_tmp).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_no_evaluate_count_show_tmp).visibility = View.GONE
        }

        // The leading star image is filled only when there is at least one evaluation.
        findViewById<ImageView>(R.id.iv_start_00).setImageResource(if (item_tmp.evaluateCount > 0) R.drawable.start else R.drawable.start_def)
        findViewById<ImageView>(R.id.iv_start_00_show_tmp).setImageResource(if (item_tmp.evaluateCount > 0) R.drawable.start else R.drawable.start_def)

        Glide.with(ActivityAppCompat.currentActivity().applicationContext).load(item_tmp.coverLink).dontAnimate().placeholder(R.drawable.loading_pic)
            .override((screenWidth * 0.098).toInt(), (screenWidth * 0.098).toInt()).centerCrop()
            .into(findViewById<CircleImageView>(R.id.ib_studio_cover))
        Glide.with(ActivityAppCompat.currentActivity().applicationContext).load(item_tmp.coverLink).dontAnimate().placeholder(R.drawable.loading_pic)
            .override((screenWidth * 0.098).toInt(), (screenWidth * 0.098).toInt()).centerCrop()
            .into(findViewById<CircleImageView>(R.id.ib_studio_cover_show_tmp))

        showTopStar(item_tmp.evaluateStar)
    }

    /**
     * Binds the screen studio's name, avatars, ask and reservation state, rating and call button
     * once. The bottomInfoBound flag turns later calls into no-ops.
     */
    fun setBottomInfo() {
        if (!bottomInfoBound) {
            findViewById<TextView>(R.id.tv_studio_name_all_bottom).text = (presenter as PresenterStudioWorksAllListImpl).studioName
            findViewById<TextView>(R.id.tv_bname).text = (presenter as PresenterStudioWorksAllListImpl).studioName
            findViewById<TextView>(R.id.tv_bname_show_tmp).text = (presenter as PresenterStudioWorksAllListImpl).studioName

            Glide.with(ActivityAppCompat.currentActivity().applicationContext).load((presenter as PresenterStudioWorksAllListImpl).coverLink).dontAnimate().placeholder(R.drawable.loading_pic)
                .override((screenWidth * 0.098).toInt(), (screenWidth * 0.098).toInt()).centerCrop()
                .into(findViewById<CircleImageView>(R.id.ib_studio_cover))
            Glide.with(ActivityAppCompat.currentActivity().applicationContext).load((presenter as PresenterStudioWorksAllListImpl).coverLink).dontAnimate().placeholder(R.drawable.loading_pic)
                .override((screenWidth * 0.098).toInt(), (screenWidth * 0.098).toInt()).centerCrop()
                .into(findViewById<CircleImageView>(R.id.ib_studio_cover_show_tmp))
            Glide.with(ActivityAppCompat.currentActivity().applicationContext).load((presenter as PresenterStudioWorksAllListImpl).coverLink).dontAnimate().placeholder(R.drawable.loading_pic)
                .override((screenWidth * 0.098).toInt(), (screenWidth * 0.098).toInt()).centerCrop()
                .into(findViewById<CircleImageView>(R.id.iv_cover_pic_bottom))

            // With reservations the reservation button takes the place of the bottom avatar.
            // Without them neither view is changed here.
            if ((presenter as PresenterStudioWorksAllListImpl).hasReservation) {
                findViewById<LinearLayout>(R.id.ll_works_reservation).visibility = View.VISIBLE
                findViewById<CircleImageView>(R.id.iv_cover_pic_bottom).visibility = View.GONE
            }

            // askStatus is a string, and the empty check runs first so toInt is not called on "".
            // A non-numeric value makes toInt throw NumberFormatException.
            if ((presenter as PresenterStudioWorksAllListImpl).askStatus != "" && (presenter as PresenterStudioWorksAllListImpl).askStatus.toInt() == 1) {
                findViewById<LinearLayout>(R.id.ll_ask_main).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_ask_main_show_tmp).visibility = View.VISIBLE
                findViewById<Button>(R.id.bt_works_ask).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.ll_ask_main).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_ask_main_show_tmp).visibility = View.GONE
                findViewById<Button>(R.id.bt_works_ask).visibility = View.GONE
            }

            showBottomStar((presenter as PresenterStudioWorksAllListImpl).evaluateStar)

            findViewById<TextView>(R.id.tv_evaluate_star_str).text = String.format(Locale.ENGLISH, "%.1f", (presenter as PresenterStudioWorksAllListImpl).evaluateStar.toDouble())
            findViewById<TextView>(R.id.tv_evaluate_show_tmp_star_str).text = String.format(Locale.ENGLISH, "%.1f", (presenter as PresenterStudioWorksAllListImpl).evaluateStar.toDouble())
            findViewById<TextView>(R.id.tv_evaluate02_star_str).text = String.format(Locale.ENGLISH, "%.1f", (presenter as PresenterStudioWorksAllListImpl).evaluateStar.toDouble())
            findViewById<TextView>(R.id.tv_evaluate_count).text = "(" + (presenter as PresenterStudioWorksAllListImpl).evaluateCount + ")"
            findViewById<TextView>(R.id.tv_evaluate_count_show_tmp).text = "(" + (presenter as PresenterStudioWorksAllListImpl).evaluateCount + ")"
            findViewById<TextView>(R.id.tv_evaluate02_count).text = "(" + (presenter as PresenterStudioWorksAllListImpl).evaluateCount + ")"

            // Only a zero count changes visibility here. A non-zero count leaves the views as the
            // layout or earlier binds left them.
            if ((presenter as PresenterStudioWorksAllListImpl).evaluateCount == 0) {
                findViewById<TextView>(R.id.tv_evaluate_star_str).visibility = View.GONE
                findViewById<TextView>(R.id.tv_evaluate_count).visibility = View.GONE
                findViewById<TextView>(R.id.tv_no_evaluate_count).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_evaluate02_star_str).visibility = View.GONE
                findViewById<TextView>(R.id.tv_evaluate02_count).visibility = View.GONE
                findViewById<TextView>(R.id.tv_no_evaluate02_count).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_evaluate_show_tmp_star_str).visibility = View.GONE
                findViewById<TextView>(R.id.tv_evaluate_count_show_tmp).visibility = View.GONE
                findViewById<TextView>(R.id.tv_no_evaluate_count_show_tmp).visibility = View.VISIBLE
            }

            findViewById<ImageView>(R.id.iv_start02_00).setImageResource(if ((presenter as PresenterStudioWorksAllListImpl).evaluateCount > 0) R.drawable.start else R.drawable.start_def)
            findViewById<ImageView>(R.id.iv_start_00).setImageResource(if ((presenter as PresenterStudioWorksAllListImpl).evaluateCount > 0) R.drawable.start else R.drawable.start_def)
            findViewById<ImageView>(R.id.iv_start_00_show_tmp).setImageResource(if ((presenter as PresenterStudioWorksAllListImpl).evaluateCount > 0) R.drawable.start else R.drawable.start_def)

            // Same mobile-then-phone fallback as bindPicInfo, for the screen's own studio. This
            // call listener is installed only on the first bind.
            studioPhone = (presenter as PresenterStudioWorksAllListImpl).mobile
            if (studioPhone == "") {
                studioPhone = (presenter as PresenterStudioWorksAllListImpl).phone
            }
            if (studioPhone == "") {
                findViewById<ImageButton>(R.id.ib_phone_call).visibility = View.GONE
                findViewById<ImageButton>(R.id.ib_phone_call_tmp).visibility = View.GONE
                findViewById<ImageButton>(R.id.ib_phone_call_tmp2).visibility = View.GONE
            } else {
                findViewById<ImageButton>(R.id.ib_phone_call).visibility = View.VISIBLE
                findViewById<ImageButton>(R.id.ib_phone_call_tmp).visibility = View.VISIBLE
                findViewById<ImageButton>(R.id.ib_phone_call_tmp2).visibility = View.VISIBLE
            }

            findViewById<ImageButton>(R.id.ib_phone_call).setOnClickListener {
                ServerApi.logClickEvent("studio_works_alllist", "call_studio") {}

                if (studioPhone == "") {
                    ToastTools.helper.showToast("店家尚未填寫連絡資訊！")
                } else {
                    DialogFactory().createDismissDialog(R.layout.alert_studio_call_v2) {
                        // Same two-part "number,extension" handling as phoneClickListener, reading
                        // studioPhone at tap time.
                        val telephones: List<String> = studioPhone.split(",")
                        val obj = it

                        val params = LinearLayout.LayoutParams((PreferenceStore.loadSetting("setting", "widthPixels").toInt() * 0.8).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT, 0f)
                        obj.findViewById<TextView>(R.id.tv_studio_call_msg).layoutParams = params
                        if (telephones.size == 2) {
                            obj.findViewById<TextView>(R.id.tv_studio_call_msg).text = telephones[0] + " 轉 " + telephones[1]
                            obj.findViewById<TextView>(R.id.tv_studio_call_msg).text = "接通後請撥分機 " + telephones[1]
                        } else {
                            obj.findViewById<TextView>(R.id.tv_studio_call_msg).text = telephones[0]
                        }

                        obj.findViewById<TextView>(R.id.tv_to_call).setOnClickListener { v ->
                            v.context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telephones[0])))
                        }

                        obj.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
                            obj.dismiss()
                        }
                    }.show()
                }
            }
        }
        bottomInfoBound = true
    }

    /**
     * Fills full stars up to the floor of the score and then one half star if anything remains.
     * The half-star test reads the presenter's score, which setBottomInfo also passes in as the
     * parameter.
     */
    fun showBottomStar(evaluate_star: Float) {
        val nofStar = Math.floor(evaluate_star.toDouble()).toInt()
        // For example 3.4 floors to 3: three full stars, a half fourth star and an empty fifth. A
        // score of 6 or more, or below 0, matches no branch and leaves the images as they were.
        when (nofStar) {
            0 -> {
                findViewById<ImageView>(R.id.iv_start02_01).setImageResource(if ((presenter as PresenterStudioWorksAllListImpl).evaluateStar - 0f > 0f) { R.drawable.start_half } else { R.drawable.start_def })
                findViewById<ImageView>(R.id.iv_start02_02).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start02_03).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start02_04).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start02_05).setImageResource(R.drawable.start_def)
            }
            1 -> {
                findViewById<ImageView>(R.id.iv_start02_01).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start02_02).setImageResource(if ((presenter as PresenterStudioWorksAllListImpl).evaluateStar - 1f > 0f) { R.drawable.start_half } else { R.drawable.start_def })
                findViewById<ImageView>(R.id.iv_start02_03).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start02_04).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start02_05).setImageResource(R.drawable.start_def)
            }
            2 -> {
                findViewById<ImageView>(R.id.iv_start02_01).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start02_02).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start02_03).setImageResource(if ((presenter as PresenterStudioWorksAllListImpl).evaluateStar - 2f > 0f) { R.drawable.start_half } else { R.drawable.start_def })
                findViewById<ImageView>(R.id.iv_start02_04).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start02_05).setImageResource(R.drawable.start_def)
            }
            3 -> {
                findViewById<ImageView>(R.id.iv_start02_01).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start02_02).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start02_03).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start02_04).setImageResource(if ((presenter as PresenterStudioWorksAllListImpl).evaluateStar - 3f > 0f) { R.drawable.start_half } else { R.drawable.start_def })
                findViewById<ImageView>(R.id.iv_start02_05).setImageResource(R.drawable.start_def)
            }
            4 -> {
                findViewById<ImageView>(R.id.iv_start02_01).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start02_02).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start02_03).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start02_04).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start02_05).setImageResource(if ((presenter as PresenterStudioWorksAllListImpl).evaluateStar - 4f > 0f) { R.drawable.start_half } else { R.drawable.start_def })
            }
            5 -> {
                findViewById<ImageView>(R.id.iv_start02_01).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start02_02).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start02_03).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start02_04).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start02_05).setImageResource(R.drawable.start)
            }
        }
    }

    /**
     * Same floor-and-half rule as showBottomStar for both copies of the picture panel, using the
     * parameter for the half test. For example 2.0 gives two full stars, because 2.0 − 2 is not
     * above 0.
     */
    fun showTopStar(evaluate_star: Float) {
        val nofStar = Math.floor(evaluate_star.toDouble()).toInt()
        when (nofStar) {
            0 -> {
                findViewById<ImageView>(R.id.iv_start_01).setImageResource(if (evaluate_star - 0f > 0f) { R.drawable.start_half } else { R.drawable.start_def })
                findViewById<ImageView>(R.id.iv_start_02).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_03).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_04).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_05).setImageResource(R.drawable.start_def)

                findViewById<ImageView>(R.id.iv_start_01_show_tmp).setImageResource(if (evaluate_star - 0f > 0f) { R.drawable.start_half } else { R.drawable.start_def })
                findViewById<ImageView>(R.id.iv_start_02_show_tmp).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_03_show_tmp).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_04_show_tmp).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_05_show_tmp).setImageResource(R.drawable.start_def)
            }
            1 -> {
                findViewById<ImageView>(R.id.iv_start_01).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_02).setImageResource(if (evaluate_star - 1f > 0f) { R.drawable.start_half } else { R.drawable.start_def })
                findViewById<ImageView>(R.id.iv_start_03).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_04).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_05).setImageResource(R.drawable.start_def)

                findViewById<ImageView>(R.id.iv_start_01_show_tmp).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_02_show_tmp).setImageResource(if (evaluate_star - 1f > 0f) { R.drawable.start_half } else { R.drawable.start_def })
                findViewById<ImageView>(R.id.iv_start_03_show_tmp).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_04_show_tmp).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_05_show_tmp).setImageResource(R.drawable.start_def)
            }
            2 -> {
                findViewById<ImageView>(R.id.iv_start_01).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_02).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_03).setImageResource(if (evaluate_star - 2f > 0f) { R.drawable.start_half } else { R.drawable.start_def })
                findViewById<ImageView>(R.id.iv_start_04).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_05).setImageResource(R.drawable.start_def)

                findViewById<ImageView>(R.id.iv_start_01_show_tmp).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_02_show_tmp).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_03_show_tmp).setImageResource(if (evaluate_star - 2f > 0f) { R.drawable.start_half } else { R.drawable.start_def })
                findViewById<ImageView>(R.id.iv_start_04_show_tmp).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(R.id.iv_start_05_show_tmp).setImageResource(R.drawable.start_def)
            }
            3 -> {
                findViewById<ImageView>(R.id.iv_start_01).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_02).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_03).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_04).setImageResource(if (evaluate_star - 3f > 0f) { R.drawable.start_half } else { R.drawable.start_def })
                findViewById<ImageView>(R.id.iv_start_05).setImageResource(R.drawable.start_def)

                findViewById<ImageView>(R.id.iv_start_01_show_tmp).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_02_show_tmp).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_03_show_tmp).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_04_show_tmp).setImageResource(if (evaluate_star - 3f > 0f) { R.drawable.start_half } else { R.drawable.start_def })
                findViewById<ImageView>(R.id.iv_start_05_show_tmp).setImageResource(R.drawable.start_def)
            }
            4 -> {
                findViewById<ImageView>(R.id.iv_start_01).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_02).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_03).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_04).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_05).setImageResource(if (evaluate_star - 4f > 0f) { R.drawable.start_half } else { R.drawable.start_def })

                findViewById<ImageView>(R.id.iv_start_01_show_tmp).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_02_show_tmp).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_03_show_tmp).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_04_show_tmp).setImageResource(R.drawable.start)
                findViewById<ImageView>(R.id.iv_start_05_show_tmp).setImageResource(if (evaluate_star - 4f > 0f) { R.drawable.start_half } else { R.drawable.start_def })
            }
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
            }
        }
    }

    /**
     * Called from the init block and from onResume. It passes the layout to the shared base
     * helper.
     */
    override fun setContentLayout() {
        ActivityAppCompat.setActivityWithLayout(this, layoutResId)
    }

    /**
     * The presenter is told before the base class tears the activity down.
     */
    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    /**
     * Re-applies the layout and tells the presenter before the base onResume runs.
     */
    override fun onResume() {
        setContentLayout()
        presenter.onResume()
        super.onResume()
    }

    /**
     * Sends plain text holding the screen studio's name and urlLink through a chooser. urlLink is
     * "" if no share response has arrived, and request code 0 comes back through onActivityResult.
     */
    fun shareStudio() {
        val text = "剛剛逛喜事網看到的，超想分享給你：" + (presenter as PresenterStudioWorksAllListImpl).studioName
        val intent = Intent(Intent.ACTION_SEND)
        intent.run {
            putExtra(Intent.EXTRA_TEXT, "$text $urlLink")
            type = "text/plain"
        }
        startActivityForResult(Intent.createChooser(intent, "分享到"), 0)
    }

    //關閉大圖並讓列表回到目前照片的位置
    fun animatePicPanel() {
        val ll_pic_show = findViewById<LinearLayout>(R.id.ll_pic_show)

        ((detailAdapter.items[now_works_all_position] as ItemStudioWorksAllListMain).adapter as AdapterStudioWorksPicListV2).setAnimating(false)
        // picRowPosition is 1-based, so row 3 scrolls the list to index 2. A value of 0, meaning
        // no picture was bound, scrolls to the top.
        if (picRowPosition == 0) {
            detailAdapter.views[now_works_all_position].findViewById<RecyclerView>(R.id.rv_studio_works_all_list).scrollToPosition(0)
        } else {
            detailAdapter.views[now_works_all_position].findViewById<RecyclerView>(R.id.rv_studio_works_all_list).scrollToPosition(picRowPosition - 1)
        }

        // Slides the panel down from 0 to the stored screen height, for example 1920 px, over 200
        // ms.
        val animator: ValueAnimator = ValueAnimator.ofInt(0, PreferenceStore.loadSetting("setting", "heightPixels").toInt())
        animator.addListener(object : Animator.AnimatorListener {

            override fun onAnimationStart(animator: Animator) {
            }

            // The translation is reset after hiding so that the next time the panel is shown it
            // appears in place rather than off-screen.
            override fun onAnimationEnd(animator: Animator) {
                ll_pic_show.visibility = View.GONE
                ll_pic_show.translationY = 0f
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationRepeat(animator: Animator) {
            }
        })
        animator.addUpdateListener { animation ->
            ll_pic_show.translationY = (animation.animatedValue as Int).toFloat()
        }

        animator.duration = 200
        animator.start()
    }

    /**
     * Attaches every button and pager listener to the current layout. Both pager listeners are
     * appended with addOnPageChangeListener rather than set.
     */
    override fun refreshView() {
        //返回控件
        findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_back).setOnClickListener(backClickListener)

        findViewById<DefaultViewPager>(R.id.vp_studio_works_all_list).addOnPageChangeListener(worksPageListener2)
        findViewById<CircleImageView>(R.id.iv_cover_pic_bottom).setOnClickListener(studioCoverClickListener)
        findViewById<Button>(R.id.bt_works_ask).setOnClickListener(askClickListener)
        findViewById<TextView>(R.id.tv_studio_name_all_bottom).setOnClickListener(studioNameClickListener)
        findViewById<ImageButton>(R.id.ib_close_pic_show).setOnClickListener(closePicClickListener)
        findViewById<CircleImageView>(R.id.iv_cover_pic_bottom).setOnClickListener(studioCoverClickListener)
        findViewById<TextView>(R.id.tv_studio_name_all_bottom).setOnClickListener(studioNameClickListener)
        findViewById<Button>(R.id.bt_works_ask).setOnClickListener(askClickListener)
        findViewById<DefaultViewPager>(R.id.vp_works_pic_show).addOnPageChangeListener(worksPageListener)
        //分享
        findViewById<ImageButton>(R.id.ib_pic_share).setOnClickListener(shareClickListener)
        //like
        findViewById<ImageButton>(R.id.ib_like).setOnClickListener(likeClickListener)
        findViewById<LinearLayout>(R.id.ll_ask_main).setOnClickListener(askMainClickListener)
        findViewById<LinearLayout>(R.id.ll_studio_cover_main).setOnClickListener(picStudioClickListener)
        findViewById<LinearLayout>(R.id.ll_studio_name_main).setOnClickListener(picStudioClickListener)
        findViewById<ImageButton>(R.id.ib_phone_call_tmp).setOnClickListener(phoneClickListener)
        findViewById<ImageButton>(R.id.ib_phone_call_tmp2).setOnClickListener(phoneClickListener)
        findViewById<LinearLayout>(R.id.ll_to_works_main).setOnClickListener(toWorksClickListener)
        findViewById<LinearLayout>(R.id.ll_works_reservation).setOnClickListener(reservationClickListener)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        //攔截返回鍵
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The size check keeps the index inside detailAdapter.items while the tabs are still
            // being built.
            if (detailAdapter.items.size - 1 >= now_works_all_position) {
                if ((detailAdapter.items[now_works_all_position] as ItemStudioWorksAllListMain).adapter != null) {
                    if (((detailAdapter.items[now_works_all_position] as ItemStudioWorksAllListMain).adapter as AdapterStudioWorksPicListV2).isAnimating()) {
                        //返回動畫
                        animatePicPanel()
                        return true
                    }
                }
            }

            val bundle = Bundle()
            ServerApi.logEventWithBundle("studio_works_alllist", "back", bundle) {}
            finish()
            EventTracker.track(Routes.previousPage())
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    // The presenter, the grid and the pagers call these steps by other names.
    fun setCurrentWorksType(type: String) {
        // Only stores the key. initAllTabs reads it to pick the opening tab, and nothing else is
        // rebound here.
        currentEntry = type
    }

    fun bindBottomInfo() = setBottomInfo()

    fun isLcPicsLoaded() = lcPicsLoad

    fun isPicListLoaded() = picsLoad

    fun loadLcPics() = loadLotusPicItems()

    fun loadDefaultPics() = loadWorkItems()

    fun hidePicDetail() = animatePicPanel()

    fun showPicById(pic_id: String) = setPic(pic_id)

    fun onPicLikeChanged(pic_id: String, likeStatus: Int) = updatePic(pic_id, likeStatus)
}

/**
 * A grid row keeps its pictures by cell index, 0 to 2.
 */
private val ItemStudioWorksPicListV2.pics get() = entries

// A picture cell as StudioWorksPresenter fills it: name the studio id, title the studio name, tip
// its business type, level the ask state, note the cover, link the phone, tag the mobile, ratio
// and score the evaluation, symbol the works id, pattern the picture id, suffix its title, prefix
// its link, weight and width its size and depth the like state.
private val Item.studioId get() = name
private val Item.studioName get() = title
private val Item.studioEname get() = tip
private val Item.askStatus get() = level
private val Item.coverLink get() = note
private val Item.phone get() = link
private val Item.mobile get() = tag
private val Item.studioLine get() = alias
private val Item.evaluateStar get() = ratio
private val Item.evaluateCount get() = score
private val Item.worksId get() = symbol
private val Item.picId get() = pattern
private val Item.picLink get() = prefix
private val Item.picThumbLink get() = prefix
private val Item.picWidth get() = weight
private val Item.picHeight get() = width
/**
 * The only writable mapping: the like listener's grid write goes through it into the shared Item,
 * while the pager copies are updated separately through updatePic.
 */
private var Item.likeStatus: Int
    get() = depth
    set(value) { depth = value }
// The works picture response carries no address, tag or description for a picture.
private val Item.studioAddress get() = ""
private val Item.picTag get() = ""
private val Item.picDescription get() = ""

// The grid's panel state under the accessor names.
private fun AdapterStudioWorksPicListV2.isAnimating() = isAnimating
private fun AdapterStudioWorksPicListV2.setAnimating(value: Boolean) { isAnimating = value }
