/*
 * Activity that plays one studio video in a WebView, with its title, optional description, a
 * bottom bar for the studio (cover icon, star rating, phone call, reservation) and a row of
 * further videos. onCreate builds a PresenterStudioVideoImpl and hands it the intent extras; data
 * comes back through showItem and showMoreVideos. showItem stores url, videoTitle and phone, which
 * the click listeners that refreshView attaches read later. The bottom bar is filled only on the
 * first showItem call, guarded by bottomLoaded, while title, description and WebView are refreshed
 * on every call. The WebView is paused and resumed along with the activity.
 */
package tw.com.lanrizo.view

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlinx.android.synthetic.main.act_studio_video.*
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.ItemStudioVideoList
import tw.com.lanrizo.model.LabelValue
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.PresenterStudioVideoImpl
import tw.com.lanrizo.transform.RoundedCornersTransform
import tw.com.lanrizo.util.ApiTools
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools

class ViewStudioVideoActivity : ActivityAppCompat(), ItemView {
    //  ---------------------------------------------------------------- members

    private var layoutId = R.layout.act_studio_video

    /**
     * Runs during construction, before onCreate, so the layout id is registered with
     * ActivityAppCompat before the view is created.
     */
    init {
        initLayout()
    }

    var url = ""
        private set
    var videoTitle = ""
        private set
    private var description = ""
    var phone = ""
        private set
    /**
     * Becomes true after the first showItem fills the bottom bar; later showItem calls skip that
     * block, so its views and the phone listener are set up once.
     */
    private var bottomLoaded: Boolean = false

    /**
     * Assigned in onCreate; each listener below casts it to PresenterStudioVideoImpl to read the
     * target id and source tag.
     */
    lateinit var presenter: MainTabPresenter

    private val askListener = View.OnClickListener {
        ServerApi.logClickEvent("studio_video", "ask_studio") { }
        Navigator.openMsgDetail((presenter as PresenterStudioVideoImpl).getTargetId(), (presenter as PresenterStudioVideoImpl).getSourceTag(), false)
    }
    private val openLinkListener = View.OnClickListener {
        ApiTools.openLink(url, videoTitle, false)
    }
    private val backListener = View.OnClickListener {
        val bundle = Bundle()
        ServerApi.logEventWithBundle("studio_video", "back", bundle) { }
        exitActivity()
    }
    private val studioNameListener = View.OnClickListener {
        Navigator.openStudioHome((presenter as PresenterStudioVideoImpl).getTargetId())
    }
    /**
     * Opens the same message screen as askListener, but adds an "other_type" of "reservation" in
     * the extra bundle.
     */
    private val reservationListener = View.OnClickListener {
        ServerApi.logClickEvent("studio_video", "bottom_reservation_studio_2004") { }
        val bundle = Bundle()
        bundle.putString("other_type", "reservation")
        Navigator.openMsgDetail((presenter as PresenterStudioVideoImpl).getTargetId(), (presenter as PresenterStudioVideoImpl).getSourceTag(), false, "", bundle)
    }

    @SuppressLint("JavascriptInterface")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter must exist and hold the intent extras before it can deliver items to
        // showItem or showMoreVideos.
        presenter = PresenterStudioVideoImpl(this)
        presenter.initExtras(this.intent.extras)
        window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
        val head = findViewById<View>(R.id.il_head_main)
        val headTitle = head.findViewById<TextView>(R.id.tv_head_title)
        headTitle.text = "影片作品"
        snackbar_view = findViewById<CoordinatorLayout>(R.id.container_push_show)
    }

    /**
     * Fills the screen from one LabelValue: footnote is the video URL, tagline the title, motto
     * the description, hint the ask-button switch, value the studio name, icon the cover image,
     * ratio and count the rating, and note or group the phone. Ends by hiding the loading view and
     * showing the main frame.
     */
    override fun showItem(item: LabelValue) {
        this.url = item.footnote
        this.videoTitle = item.tagline
        this.description = item.motto
        tv_video_title.text = this.videoTitle
        // An empty description removes the text view from the layout instead of leaving a blank
        // line.
        if(this.description == ""){
            tv_video_descri.visibility = View.GONE
        } else {
            tv_video_descri.text = this.description
            tv_video_descri.visibility = View.VISIBLE
        }

        // The ask button shows only when hint parses to 1; hint must be empty or an integer
        // string, since toInt throws on anything else.
        if(item.hint != "" && item.hint.toInt() == 1){
            bt_video_ask.visibility = View.VISIBLE
        } else {
            bt_video_ask.visibility = View.GONE
        }

        wv_url.webChromeClient = WebChromeClient()
        val webSettings = wv_url.settings
        webSettings.javaScriptEnabled = true

        wv_url.settings.setAppCacheEnabled(true)//是否使用缓存
        wv_url.settings.domStorageEnabled = true//DOM Storage

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            wv_url.settings.pluginState = WebSettings.PluginState.ON
        }

        // The stored screen width must be an integer string. The WebView height is (width minus
        // 52dp) divided by 1.5375: for a width of 1080 and 52dp converting to 156 px,
        // (1080-156)/1.5375 = 600.97, truncated to 600.
        val widthPixels = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
        val param= LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ((widthPixels-DensityTools.helper.dpToPx(52f).toInt())/1.5375f).toInt(), 0f)
        wv_url.layoutParams = param
        wv_url.loadUrl(url)

        if(!bottomLoaded) {
            tv_studio_name_all_bottom.text = item.value
            // Icon side is width*0.18 truncated, then *0.53 truncated: for 1080, 194.4 becomes
            // 194, then 102.82 becomes 102 px. Glide is asked for the same size below.
            val param_3 = LinearLayout.LayoutParams(((widthPixels*0.18).toInt()*0.53).toInt(), ((widthPixels*0.18).toInt()*0.53).toInt(), 0f)
            iv_cover_pic_bottom.layoutParams = param_3
            Glide.with(ActivityAppCompat.currentActivity().applicationContext)
                    .load(item.icon)
                    .dontAnimate()
                    .placeholder(R.drawable.loading_pic)
                    .override(((widthPixels*0.18).toInt()*0.53).toInt(), ((widthPixels*0.18).toInt()*0.53).toInt())
                    .centerCrop()
                    .into(iv_cover_pic_bottom)
            // When flag is set and the stored role is not "2", the reservation button replaces the
            // cover icon.
            if(item.flag) {
                if (PreferenceStore.loadSetting("login_data", "role") != "2") {
                    ll_video_reservation.visibility = View.VISIBLE
                    iv_cover_pic_bottom.visibility = View.GONE
                }
            }

            // Rating text uses one decimal, so 3.46 shows as "3.5"; with no ratings the number and
            // count are swapped for the no-rating label.
            tv_evaluate02_star_str.text = String.format("%.1f", item.ratio.toDouble())
            tv_evaluate02_count.text = "(" + item.count + ")"
            if (item.count == 0 ){
                tv_evaluate02_star_str.visibility = View.GONE
                tv_evaluate02_count.visibility = View.GONE
                tv_no_evaluate02_count.visibility = View.VISIBLE
            }

            // The leading star is filled whenever any rating exists. The when branch then fills
            // stars by the floor of ratio: for ratio 3.5, stars 01 to 03 are full, 04 is half
            // because 3.5-3 > 0, and 05 is empty. A ratio of exactly 3.0 leaves 04 empty. Ratios
            // below 0 or at 6 and above match no branch and leave the star images unchanged.
            iv_start02_00.setImageResource(if (item.count > 0) R.drawable.start else R.drawable.start_def)
            when (Math.floor(item.ratio.toDouble()).toInt()) {
                0 -> {
                    iv_start02_01.setImageResource(if (item.ratio - 0 > 0) R.drawable.start_half else R.drawable.start_def)
                    iv_start02_02.setImageResource(R.drawable.start_def)
                    iv_start02_03.setImageResource(R.drawable.start_def)
                    iv_start02_04.setImageResource(R.drawable.start_def)
                    iv_start02_05.setImageResource(R.drawable.start_def)
                }
                1 -> {
                    iv_start02_01.setImageResource(R.drawable.start)
                    iv_start02_02.setImageResource(if (item.ratio - 1 > 0) R.drawable.start_half else R.drawable.start_def)
                    iv_start02_03.setImageResource(R.drawable.start_def)
                    iv_start02_04.setImageResource(R.drawable.start_def)
                    iv_start02_05.setImageResource(R.drawable.start_def)
                }
                2 -> {
                    iv_start02_01.setImageResource(R.drawable.start)
                    iv_start02_02.setImageResource(R.drawable.start)
                    iv_start02_03.setImageResource(if (item.ratio - 2 > 0) R.drawable.start_half else R.drawable.start_def)
                    iv_start02_04.setImageResource(R.drawable.start_def)
                    iv_start02_05.setImageResource(R.drawable.start_def)
                }
                3 -> {
                    iv_start02_01.setImageResource(R.drawable.start)
                    iv_start02_02.setImageResource(R.drawable.start)
                    iv_start02_03.setImageResource(R.drawable.start)
                    iv_start02_04.setImageResource(if (item.ratio - 3 > 0) R.drawable.start_half else R.drawable.start_def)
                    iv_start02_05.setImageResource(R.drawable.start_def)
                }
                4 -> {
                    iv_start02_01.setImageResource(R.drawable.start)
                    iv_start02_02.setImageResource(R.drawable.start)
                    iv_start02_03.setImageResource(R.drawable.start)
                    iv_start02_04.setImageResource(R.drawable.start)
                    iv_start02_05.setImageResource(if (item.ratio - 4 > 0) R.drawable.start_half else R.drawable.start_def)
                }
                5 -> {
                    iv_start02_01.setImageResource(R.drawable.start)
                    iv_start02_02.setImageResource(R.drawable.start)
                    iv_start02_03.setImageResource(R.drawable.start)
                    iv_start02_04.setImageResource(R.drawable.start)
                    iv_start02_05.setImageResource(R.drawable.start)
                }
            }

            bottomLoaded = true

            ll_bottom_ask.post { }

            // Phone comes from note and falls back to group; the value is read when the button is
            // pressed.
            phone = item.note
            if(phone == ""){
                phone = item.group
            }
            ib_phone_call.setOnClickListener {
                ServerApi.logClickEvent("studio_video", "call_studio") { }
                // With no number at all, a toast is shown instead of the call dialog.
                if(phone == ""){
                    ToastTools.helper.showToast("店家尚未填寫連絡資訊！")
                } else {
                    DialogFactory().createDismissDialog(R.layout.alert_studio_call_v2) {
                        // A number and extension are written as "number,extension". Exactly two
                        // parts show both plus a line asking to dial the extension after
                        // connecting, e.g. "0212345678,123". Any other count shows only the first
                        // part.
                        val phones = phone.split(",")
                        val obj = it
                        // The dialog message is given 80% of the stored screen width.
                        val param_temp = LinearLayout.LayoutParams((PreferenceStore.loadSetting("setting", "widthPixels").toInt()*0.8).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT, 0f)
                        obj.findViewById<TextView>(R.id.tv_studio_call_msg).layoutParams = param_temp
                        if (phones.size == 2) {
                            obj.findViewById<TextView>(R.id.tv_studio_call_msg).text = phones[0] + " 轉 " + phones[1]
                            obj.findViewById<TextView>(R.id.tv_studio_call_msg).append("\n接通後請撥分機 " + phones[1])
                        } else {
                            obj.findViewById<TextView>(R.id.tv_studio_call_msg).text = phones[0]
                        }


                        obj.findViewById<TextView>(R.id.tv_to_call).setOnClickListener {
                            ServerApi.logClickEvent("to_studio_video", "call_studio") { }
                            // Only the part before the comma is dialed; the extension is left for
                            // the user to enter.
                            Navigator.dialPhone(phones[0])

                        }
                        obj.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { obj.dismiss() }
                    }.show()
                }
            }
        }

        il_loading.visibility = View.GONE
        fl_studio_video_main.visibility = View.VISIBLE

    }

    /**
     * An empty list hides both the section title and the list. Otherwise, old rows are removed and
     * one row is built per record, so repeated calls replace rather than append. Each Record2 must
     * be an ItemStudioVideoList, or the cast throws.
     */
    fun showMoreVideos(items: ArrayList<Record2>) {
        if(items.size > 0){
            ll_studio_video_more_list.removeAllViews()
            for (record in items) {
                val item = record as ItemStudioVideoList
                val view = LayoutInflater.from(ActivityAppCompat.currentActivity().applicationContext).inflate(R.layout.item_studio_video_more, null, false)!!

                view.findViewById<TextView>(R.id.tv_video_more_title).text = item.subtitle
                val widthPixels = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
                // Thumbnail width is 0.36944443 of the screen width and height is width/1.254717,
                // both truncated: for 1000, that is 369 by 294.
                val width = (widthPixels*0.36944443f).toInt()
                val height = (width/1.254717f).toInt()
                val param_item = LinearLayout.LayoutParams(width, height)
                view.findViewById<FrameLayout>(R.id.fl_video_more_pic).layoutParams = param_item
                val param_title = LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT)
                param_title.topMargin = DensityTools.helper.dpToPx(7f).toInt()
                view.findViewById<TextView>(R.id.tv_video_more_title).layoutParams = param_title
                Glide.with(ActivityAppCompat.currentActivity().applicationContext)
                        .load(item.link)
                        .override(width, height)
                        .bitmapTransform(com.bumptech.glide.load.resource.bitmap.CenterCrop(ActivityAppCompat.currentActivity()), RoundedCornersTransform(ActivityAppCompat.currentActivity(), DensityTools.helper.dpToPx(5f).toInt(), 0, 0))
                        .listener(object: RequestListener<String, GlideDrawable> {
                            // Both callbacks return false, so Glide keeps its default handling of
                            // the loaded image or the failure.
                            override fun onException(e: java.lang.Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
                                return false
                            }

                            override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                                return false
                            }
                        })
                        .into(view.findViewById(R.id.iv_video_more_pic) as ImageView?)
                // Tapping a row opens another video screen from that item's name, title, image,
                // subtitle and summary.
                view.setOnClickListener { _ ->
                    Navigator.openStudioVideo(item.name, item.title, item.image, item.subtitle, item.summary)
                }
                ll_studio_video_more_list.addView(view)
            }
            ll_studio_video_more_list_main.visibility = View.VISIBLE
            ll_studio_video_more_title.visibility = View.VISIBLE
        } else {
            ll_studio_video_more_list_main.visibility = View.GONE
            ll_studio_video_more_title.visibility = View.GONE
        }
    }



    override fun initLayout() {
        ActivityAppCompat.setActivityWithLayout(this, layoutId)
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun onResume() {
        // initLayout runs again on each resume, not just at construction.
        this.initLayout()
        super.onResume()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            wv_url.onResume()
        }
    }


    /**
     * Attaches every screen click handler; the head's open-link and back areas are looked up
     * inside the included header view.
     */
    override fun refreshView() {
        bt_video_ask.setOnClickListener(askListener)
        ll_studio_name_main.setOnClickListener(studioNameListener)
        val head = this.findViewById<View>(R.id.il_head_main)
        head.findViewById<LinearLayout>(R.id.ll_open_link_main).setOnClickListener(openLinkListener)
        val head_ = this.findViewById<View>(R.id.il_head_main)
        head_.findViewById<LinearLayout>(R.id.ll_studio_video_prev).setOnClickListener(backListener)
        ll_video_reservation.setOnClickListener(reservationListener)
    }

    /**
     * Finishes the activity first, then records the screen name from Routes with EventTracker.
     */
    fun exitActivity() {
        this.finish()

        EventTracker.track(Routes.screenName())
    }

    /**
     * Back key does the same as the header back button: it logs the "back" event, exits, and
     * returns true so the default back handling does not run as well.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val bundle = Bundle()
            ServerApi.logEventWithBundle("studio_video", "back", bundle) { }
            exitActivity()
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onPause(){
        super.onPause()
        // Pausing the WebView here, matched by the resume in onResume, stops page activity while
        // the screen is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            wv_url.onPause()
        }
    }
}
