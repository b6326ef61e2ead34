/*
 * Shows a studio's videos as a paged ListView, with a pull-to-refresh wrapper, a header row, a
 * loading footer and a bottom bar describing the studio. onCreate builds a
 * StudioVideoListPresenter and passes it the intent extras. The overridden callbacks (refreshView,
 * showVideos, appendVideos) attach listeners and fill the list. Scrolling near the end or swiping
 * down asks the presenter for more data through loadList after an 800 ms delay. The flags
 * listLoaded, headerAdded and footerAdded are shared between appendVideos and the refresh
 * listener, so header, footer and adapter are attached only for the first batch after a load.
 * bindStudio fills the bottom bar with the studio's name, cover, star rating, call button and ask
 * button.
 */
package tw.com.lanrizo.view

import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import java.util.Locale
import kotlinx.android.synthetic.main.act_studio_video_list.*
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.StudioVideoAdapter
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.model.ScreenState
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.StudioVideoListPresenter
import tw.com.lanrizo.util.DensityTools.helper as DensityUtil
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools

/**
 * Activity that implements ViewMapCallback; its layout is registered during construction, and its
 * views are reached through Kotlin synthetic properties of act_studio_video_list.
 */
class ViewStudioVideoListActivity : ActivityAppCompat(), ViewMapCallback {

    /**
     * Declared above the init block so it is already assigned when init calls initLayout; Kotlin
     * runs property initializers and init blocks in declaration order.
     */
    private var layoutResId: Int = R.layout.act_studio_video_list

    /**
     * Typed as MainTabPresenter but cast to StudioVideoListPresenter at every use, so assigning
     * any other presenter type makes those casts throw ClassCastException.
     */
    lateinit var presenter: MainTabPresenter

    /**
     * Set when a page load is scheduled and cleared in loadList's completion callback, so repeated
     * idle scroll events don't queue duplicate requests.
     */
    private var loadingMore: Boolean = false

    /**
     * False until the first appendVideos after a load or refresh; while false, that call sets the
     * label, attaches header and footer if needed, and reattaches the adapter.
     */
    private var listLoaded: Boolean = false
    private var headerAdded: Boolean = false
    private var footerAdded: Boolean = false
    private var headerView: View? = null
    private var footerView: View? = null
    private var footerBottomView: View? = null

    private var detailLoaded: Boolean = false

    override fun initLayout() {
        ActivityAppCompat.ActivityHolder.setActivityWithLayout(this, layoutResId)
    }

    /**
     * Runs during construction, before onCreate, handing this activity and layoutResId to
     * ActivityHolder.
     */
    init {
        initLayout()
    }

    /**
     * Replaced by a fresh instance on each swipe refresh, which drops the previously loaded items.
     */
    private var adapter: StudioVideoAdapter = StudioVideoAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter must be assigned before its first use; reading a lateinit property earlier
        // throws UninitializedPropertyAccessException.
        presenter = StudioVideoListPresenter(this)

        val bundle = intent.extras
        presenter.onCreate(bundle)

        // The refresh spinner travels from 120 dp to 140 dp, converted to pixels; false means the
        // spinner is not scaled.
        srl_studio_video_list.setProgressViewOffset(false, DensityUtil.dpToPx(120f).toInt(), DensityUtil.dpToPx(140f).toInt())
        srl_studio_video_list.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_orange_light)

        // Assigns container_push_show as snackbar_view.
        snackbar_view = container_push_show

    }

    override fun onDestroy() {
        // The presenter is torn down before the superclass destroys the activity.
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun onResume() {
        // initLayout runs again on every resume, before super.onResume.
        initLayout()
        super.onResume()
    }

    /**
     * Attaches the scroll, refresh and header back-button listeners.
     */
    override fun refreshView() {
        lv_studio_video_list.setOnScrollListener(scrollListener)
        srl_studio_video_list.setOnRefreshListener(refreshListener)

        il_head_main.findViewById<LinearLayout>(R.id.ll_studio_video_list_prev).setOnClickListener(backClickListener)
    }

    /**
     * Does not set headerAdded, so each call removes the previous header and inflates a new one.
     * The adapter is set after adding the header, because older platform versions require headers
     * to be added before setAdapter.
     */
    override fun showVideos(videos: ArrayList<Record2>) {
        if (!headerAdded) {
            if (headerView != null) {
                lv_studio_video_list.removeHeaderView(headerView)
            }
            headerView = LayoutInflater.from(applicationContext).inflate(R.layout.item_studio_video_list_header, null, false)
            lv_studio_video_list.addHeaderView(headerView, null, false)
        }
        lv_studio_video_list.adapter = adapter
    }

    /**
     * Adds each record to the adapter and then notifies it once. The videos argument is otherwise
     * not used for layout.
     */
    override fun appendVideos(videos: ArrayList<Record2>) {
        for (card in videos) {
            adapter.addItem(card)
        }
        adapter.notifyDataSetChanged()

        if (!listLoaded) {
            // Only the first batch after a load passes targetId to the adapter as its label.
            adapter.setLabel((presenter as StudioVideoListPresenter).targetId)
            if (!headerAdded) {
                if (headerView != null) {
                    lv_studio_video_list.removeHeaderView(headerView)
                }
            headerView = LayoutInflater.from(applicationContext).inflate(R.layout.item_studio_video_list_header, null, false)
                lv_studio_video_list.addHeaderView(headerView, null, false)
            }
            // Skipped after a refresh, because footerAdded stays true; only listLoaded is reset.
            if (!footerAdded) {
                footerView = LayoutInflater.from(applicationContext).inflate(R.layout.item_studio_video_list_footer, null, false)
                lv_studio_video_list.addFooterView(footerView)
            }
            // Reassigning the adapter binds the instance created by a refresh, which holds only
            // the records appended since that refresh.
            lv_studio_video_list.adapter = adapter

            listLoaded = true
            headerAdded = true
            footerAdded = true
        }

        // An empty sortMode swaps the loading footer for the bottom footer on every append.
        if ((presenter as StudioVideoListPresenter).sortMode == "") {
            showFooterBottom()
        }

        // The header title shows the presenter's totalCount followed by a fixed suffix.
        il_head_main.findViewById<TextView>(R.id.tv_head_title).text = (presenter as StudioVideoListPresenter).totalCount.toString() + "筆影片"

    }

    /**
     * Removes the loading footer and any earlier bottom footer before adding a newly inflated one,
     * so repeated calls leave one bottom footer attached.
     */
    fun showFooterBottom() {
        if (footerView != null) {
            lv_studio_video_list.removeFooterView(footerView)
        }
        if (footerBottomView != null) {
            lv_studio_video_list.removeFooterView(footerBottomView)
        }
        footerBottomView = LayoutInflater.from(applicationContext).inflate(R.layout.item_studio_video_list_footer_bottom, null, false)
        lv_studio_video_list.addFooterView(footerBottomView)
    }

    private val scrollListener = object: AbsListView.OnScrollListener {
        override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        }

        override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // load the next page once the list stops near its end
                if (view!!.firstVisiblePosition >= adapter.count - 4 && !loadingMore) {
                    loadingMore = true
                    // Handler() binds to the calling thread's Looper, which is the UI thread for
                    // list callbacks. The load runs 800 ms later.
                    Handler().postDelayed(object: Runnable {
                        override fun run() {
                            (presenter as StudioVideoListPresenter).loadList({
                                loadingMore = false
                            })
                        }
                    }, 800)
                }
            }
        }
    }

    private val refreshListener = object: SwipeRefreshLayout.OnRefreshListener {
        override fun onRefresh() {
            // Resetting listLoaded makes the next appendVideos reattach the new adapter.
            // setNextKey("first") resets the presenter's paging before the reload.
            listLoaded = false
            adapter = StudioVideoAdapter(this@ViewStudioVideoListActivity)
            (presenter as StudioVideoListPresenter).setNextKey("first")
            // The spinner is shown at once and hidden only in loadList's completion callback.
            srl_studio_video_list.isRefreshing = true
            Handler().postDelayed(object: Runnable {
                override fun run() {
                    (presenter as StudioVideoListPresenter).loadList({
                        srl_studio_video_list.isRefreshing = false
                    })
                }
            }, 800)
        }
    }

    private val backClickListener = object: View.OnClickListener {
        override fun onClick(v: View?) {
            val bundle_like = Bundle()
            // Logs the back event before finishing, then tracks the page that Routes.UserSession
            // reports as current. onKeyDown repeats the same steps.
            ServerApi.logEventWithBundle("studio_videolist", "back", bundle_like, {})
            finish()
            EventTracker.track(Routes.UserSession.currentPage())
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the back key, so the default back handling is skipped; other
        // keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val bundle_like = Bundle()
            ServerApi.logEventWithBundle("studio_videolist", "back", bundle_like, {})
            finish()
            EventTracker.track(Routes.UserSession.currentPage())
            return true
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Holds the studio's separator, or prefix if separator is empty. It may contain two
     * comma-separated parts, a number and an extension.
     */
    private var phoneNumber: String = ""
    fun getPhoneNumber(): String {
        return phoneNumber
    }
    fun bindStudio(studio: ScreenState) {

        // Integer.parseInt throws NumberFormatException if the stored widthPixels setting isn't
        // numeric.
        val w_pixels = Integer.parseInt(PreferenceStore.loadSetting("setting", "widthPixels"))
        val h_pixels = Integer.parseInt(PreferenceStore.loadSetting("setting", "heightPixels"))
        val tv = tv_studio_name_all_bottom
        tv.text = studio.alias

        // The cover is a square with sides of 18% × 53% of the screen width. A width of 1080 gives
        // imgw 194 and imgh 102, so the cover is 102 × 102 px.
        val imgw = (w_pixels * 0.18).toInt()
        var imgh = (imgw * 0.53).toInt()
        val lp = LinearLayout.LayoutParams(imgh, imgh, 0f)
        val cover = iv_cover_pic_bottom
        cover.layoutParams = lp

        // Glide loads at the same 102-style square size with centerCrop, showing loading_pic until
        // the image arrives.
        Glide.with(ActivityAppCompat.ActivityHolder.currentActivity().applicationContext)
                .load(studio.imageUrl)
                .dontAnimate()
                .placeholder(R.drawable.loading_pic)
                .override(imgh, imgh)
                .centerCrop()
                .into(iv_cover_pic_bottom)


        // Locale.ENGLISH keeps a '.' decimal separator whatever the device locale is; 4.25 prints
        // as "4.2" or "4.3" depending on rounding.
        tv_evaluate02_star_str.text = String.format(Locale.ENGLISH, "%.1f", studio.opacity.toDouble())
        tv_evaluate02_count.text = "(" + studio.zoom.toString() + ")"
        // A zoom of zero hides the score and count and shows the no-rating label instead.
        if (studio.zoom == 0) {
            tv_evaluate02_star_str.visibility = View.GONE
            tv_evaluate02_count.visibility = View.GONE
            tv_no_evaluate02_count.visibility = View.VISIBLE
        }
        iv_start02_00.setImageResource(if (studio.zoom > 0) R.drawable.start else R.drawable.start_def)

        // The floor of opacity gives the number of full stars, and the next star is half if any
        // fraction remains. 3.4 gives three full stars, a half fourth and an empty fifth. 4.0
        // gives four full stars and an empty fifth. Values outside 0–5 match no branch and leave
        // the stars unchanged.
        val starCount: Int = Math.floor(studio.opacity.toDouble()).toInt()
        when (starCount) {
            0 -> {
                iv_start02_01.setImageResource(if (studio.opacity - 0 > 0) R.drawable.start_half else R.drawable.start_def)
                iv_start02_02.setImageResource(R.drawable.start_def)
                iv_start02_03.setImageResource(R.drawable.start_def)
                iv_start02_04.setImageResource(R.drawable.start_def)
                iv_start02_05.setImageResource(R.drawable.start_def)
            }
            1 -> {
                iv_start02_01.setImageResource(R.drawable.start)
                iv_start02_02.setImageResource(if (studio.opacity - 1 > 0) R.drawable.start_half else R.drawable.start_def)
                iv_start02_03.setImageResource(R.drawable.start_def)
                iv_start02_04.setImageResource(R.drawable.start_def)
                iv_start02_05.setImageResource(R.drawable.start_def)
            }
            2 -> {
                iv_start02_01.setImageResource(R.drawable.start)
                iv_start02_02.setImageResource(R.drawable.start)
                iv_start02_03.setImageResource(if (studio.opacity - 2 > 0) R.drawable.start_half else R.drawable.start_def)
                iv_start02_04.setImageResource(R.drawable.start_def)
                iv_start02_05.setImageResource(R.drawable.start_def)
            }
            3 -> {
                iv_start02_01.setImageResource(R.drawable.start)
                iv_start02_02.setImageResource(R.drawable.start)
                iv_start02_03.setImageResource(R.drawable.start)
                iv_start02_04.setImageResource(if (studio.opacity - 3 > 0) R.drawable.start_half else R.drawable.start_def)
                iv_start02_05.setImageResource(R.drawable.start_def)
            }
            4 -> {
                iv_start02_01.setImageResource(R.drawable.start)
                iv_start02_02.setImageResource(R.drawable.start)
                iv_start02_03.setImageResource(R.drawable.start)
                iv_start02_04.setImageResource(R.drawable.start)
                iv_start02_05.setImageResource(if (studio.opacity - 4 > 0) R.drawable.start_half else R.drawable.start_def)
            }
            5 -> {
                iv_start02_01.setImageResource(R.drawable.start)
                iv_start02_02.setImageResource(R.drawable.start)
                iv_start02_03.setImageResource(R.drawable.start)
                iv_start02_04.setImageResource(R.drawable.start)
                iv_start02_05.setImageResource(R.drawable.start)
            }
        }


        // Marks that the studio details have been bound.
        detailLoaded = true

        ll_bottom_ask.post {
        }

        phoneNumber = studio.separator
        // Falls back to prefix when separator is empty.
        if (phoneNumber == "") {
            phoneNumber = studio.prefix
        }
        // The click first hides the reservation tip and logs the event. With no number it shows a
        // toast and returns without opening a dialog.
        ib_phone_call.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                ll_reservation_tips.visibility = View.GONE
                ServerApi.logClickEvent("studio_videolist", "call_studio", {})
                if (phoneNumber == "") {
                    ToastTools.helper.showToast("店家尚未填寫連絡資訊！")
                    return
                }
                var dialog = DialogFactory().createDismissDialog(R.layout.alert_studio_call_v2) {
                    // "0212345678,123" shows the number with extension 123 plus a line asking the
                    // caller to dial that extension. Any count other than two shows only the first
                    // part, and dialling always uses phones[0].
                    var phones: List<String> = phoneNumber.split(",")
                    val dialogPixels = Integer.parseInt(PreferenceStore.loadSetting("setting", "widthPixels"))
                    // The message is sized to 80% of the stored screen width, so 1080 gives 864
                    // px.
                    var dialogW = (dialogPixels * 0.8).toInt()

                    var lp = LinearLayout.LayoutParams(dialogW, ViewGroup.LayoutParams.WRAP_CONTENT, 0f)
                    it.findViewById<TextView>(R.id.tv_studio_call_msg).layoutParams = lp

                    if (phones.size == 2) {
                        it.findViewById<TextView>(R.id.tv_studio_call_msg).text = phones[0] + " 轉 " + phones[1]
                        it.findViewById<TextView>(R.id.tv_studio_call_msg).append("\n接通後請撥分機 " + phones[1])
                    } else {
                        it.findViewById<TextView>(R.id.tv_studio_call_msg).text = phones[0]
                    }
                    it.findViewById<TextView>(R.id.tv_to_call).setOnClickListener(object: View.OnClickListener {
                        override fun onClick(v: View?) {
                            ServerApi.logClickEvent("studio_videolist", "to_call_studio", {})
                            Navigator.dialPhone(phones[0])
                        }
                    })
                    it.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object: View.OnClickListener {
                        override fun onClick(v: View?) {
                            it.dismiss()
                        }
                    })

                }
                dialog.show()
            }
        })

        // Only active studios get the ask button and the name and cover links to the studio home;
        // inactive ones only have the ask button hidden.
        if (studio.isActive) {
            bt_video_list_ask.visibility = View.VISIBLE
            bt_video_list_ask.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    ServerApi.logClickEvent("studio_videolist", "ask_studio", {})
                    val bundle = Bundle()
                    Navigator.openMsgDetail((presenter as StudioVideoListPresenter).targetId, studio.alias, false, "", bundle)
                }
            })
            ll_studio_name_main.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    Navigator.openStudioHome((presenter as StudioVideoListPresenter).targetId)
                }
            })
            iv_cover_pic_bottom.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    Navigator.openStudioHome((presenter as StudioVideoListPresenter).targetId)
                }
            })
        } else {
            bt_video_list_ask.visibility = View.GONE
        }
        // The bottom bar becomes visible only after all of its fields and listeners are set.
        ll_bottom_ask.visibility = View.VISIBLE
    }

}

// The studio's cover and ask flag under the names this screen reads them by
private val ScreenState.imageUrl get() = summary
private val ScreenState.isActive get() = active
