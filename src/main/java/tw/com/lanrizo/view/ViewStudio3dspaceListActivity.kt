/*
 * Shows a vertical list of 3D-space entries built from parallel string lists passed in the
 * launching intent's extras. Each entry gets a rounded, centre-cropped image loaded by Glide.
 * Tapping an entry hands the target id and that entry's iframe link and title to Navigator. A
 * Studio3dspaceListPresenter is created in onCreate, started in each onResume and stopped in
 * onDestroy. Leaving through the header's back control (wired by refreshView) or the hardware back
 * key logs the same event, finishes the activity and tracks the current session.
 */
package tw.com.lanrizo.view

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.UserSession
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.Studio3dspaceListPresenter
import tw.com.lanrizo.transform.RoundedCornersTransform
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi

class ViewStudio3dspaceListActivity : ActivityAppCompat(),
    ViewStudio3dspaceList {

    lateinit var presenter: MainTabPresenter

    private val layoutRes = R.layout.act_studio_3dspace_list

    var targetId: String = ""
        private set

    var titleList = arrayListOf<String>()
        private set

    private var picLinkList= arrayListOf<String>()

    var iframeLinkList= arrayListOf<String>()
        private set

    /**
     * Runs during construction, before onCreate; onResume calls applyLayout again on every return
     * to the foreground.
     */
    init {
        applyLayout()
    }

    fun applyLayout() {
        ActivityHolder.attach(this, layoutRes)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The presenter receives the raw extras before the fields below are read from them.
        presenter = Studio3dspaceListPresenter(this)
        presenter.onCreate(intent.extras)

        // The extras are force-unwrapped, so launching without any extras throws; each key missing
        // from them just leaves the field's default.
        if (intent.extras!!.containsKey("target_id")) {
            targetId = intent.extras!!.getString("target_id")!!
        }

        if (intent.extras!!.containsKey("title_list")) {
            titleList = intent.extras!!.getStringArrayList("title_list")!!
        }

        if (intent.extras!!.containsKey("pic_link_list")) {
            picLinkList = intent.extras!!.getStringArrayList("pic_link_list")!!
        }

        if (intent.extras!!.containsKey("iframe_link_list")) {
            iframeLinkList = intent.extras!!.getStringArrayList("iframe_link_list")!!
        }

        val head = findViewById<View>(ViewIds.il_head_main)
        val headTitle = head.findViewById<TextView>(ViewIds.tv_head_title)
        headTitle.text = "實景賞廳"

        // Width is the stored screen width minus 52dp and height keeps a fixed ratio: e.g. 1080px
        // minus 52px (at 1x density) gives w=1028 and h≈684.3, truncated to 684. parseInt throws
        // if the stored setting is not numeric.
        val w = Integer.parseInt(PreferenceStore.loadSetting("setting", "widthPixels")) - DensityTools.helper.dpToPx(52f).toInt()
        val h = w / 1.5022222f

        // Both parameter objects are built once and the same instances are assigned to every
        // inflated item.
        val picParams =
            FrameLayout.LayoutParams(w, h.toInt(), Gravity.NO_GRAVITY)
        picParams.gravity = Gravity.TOP

        val linearParams = LinearLayout.LayoutParams(
            w, h.toInt(), 0f
        )

        // Only titleList drives the loop, so picLinkList and iframeLinkList must each hold at
        // least as many entries; a shorter list throws when indexed by k.
        for (k in titleList.indices) {
            val itemLayout =
                LayoutInflater.from(applicationContext).inflate(R.layout.item_studio_3dspace, null, false)
            val studioPic = itemLayout.findViewById<ImageView>(ViewIds.iv_3dspace_pic)
            studioPic.layoutParams = picParams
            val studioPicLayout = itemLayout.findViewById<FrameLayout>(ViewIds.ll_3dspace_pic)
            studioPicLayout.layoutParams = linearParams
            Glide.with(ActivityHolder.get().applicationContext).load(picLinkList[k]).placeholder(R.drawable.loading_pic)
                .override(w, h.toInt())
                .bitmapTransform(
                    CenterCrop(ActivityHolder.get()),
                    RoundedCornersTransform(ActivityHolder.get(), DensityTools.helper.dpToPx(6f).toInt(), 0, 0)
                )
                .into(itemLayout.findViewById<ImageView>(ViewIds.iv_3dspace_pic))
            val studioTitle = itemLayout.findViewById<TextView>(ViewIds.tv_3dspace_title)
            studioTitle.text = "${titleList[k]}"
            // The lambda captures k, so each item opens its own iframe link and title.
            itemLayout.setOnClickListener {
                Navigator.openStudio3dSpace(targetId, iframeLinkList[k], titleList[k])
            }
            val layout = findViewById<LinearLayout>(ViewIds.ll_3dspace_list)
            layout.addView(itemLayout)
        }

        snackbar_view = findViewById<CoordinatorLayout>(ViewIds.container_push_show)
    }

    override fun onDestroy() {
        presenter.onStop()
        super.onDestroy()
    }

    override fun onResume() {
        applyLayout()
        presenter.onStart()
        super.onResume()
    }

    /**
     * Until this runs, the header's back control has no click listener.
     */
    override fun refreshView() {
        val head = findViewById<View>(ViewIds.il_head_main)
        val studioPrev = head.findViewById<LinearLayout>(ViewIds.ll_studio_3dspace_list_prev)
        studioPrev.setOnClickListener(backClickListener)
    }

    private val backClickListener = View.OnClickListener {
        val bundle = Bundle()
        // The event is sent with an empty bundle and a callback that does nothing.
        ServerApi.logEventWithBundle("studio_3dspacelist", "back", bundle) {

        }
        finish()
        EventTracker.track(UserSession.currentSession())
    }

    /**
     * Back is consumed (returns true) so the same logging and finishing happen as for the header
     * button; other keys go to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            var bundle = Bundle()
            ServerApi.logEventWithBundle("studio_3dspacelist", "back", bundle) {

            }

            finish()
            EventTracker.track(UserSession.currentSession())
            return true
        } //监控/拦截/屏蔽返回键
        return super.onKeyDown(keyCode, event)
    }
}
