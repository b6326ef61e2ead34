package tw.com.lanrizo.view

import tw.com.lanrizo.util.EventTracker
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.f.b.k
import com.bumptech.glide.f.d
import com.bumptech.glide.g_2
import com.bumptech.glide.load.resource.a.b_2
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.activity.ActivityAppCompat.ActivityHolder
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.fragment.PublicFragment
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.DebugLog
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools
import tw.com.lanrizo.util.TrackerUtil

class ViewMainTabActivity : ActivityAppCompat(), ViewResultCallback {

    private lateinit var loginFlowAction: (() -> Unit)

    fun showHomeTabTips(){
        // Each tip that is already visible fades out over 500 ms after 3 s. Hidden tips get no
        // timer. Handler() binds to the calling thread's looper, so call this from the main
        // thread.
        if ((`_$_findCachedViewById`(ResourceIds.ViewIds.ll_venue_home_tab_tips) as FrameLayout).visibility == View.VISIBLE) {
            //3秒後自動隱藏
            Handler().postDelayed({
                TrackerUtil.fadeOut(`_$_findCachedViewById`(ResourceIds.ViewIds.ll_venue_home_tab_tips) as FrameLayout, 500)
            }, 3000)
        }

        if ((`_$_findCachedViewById`(ResourceIds.ViewIds.ll_raiders_home_tab_tips) as FrameLayout).visibility == View.VISIBLE) {
            //3秒後自動隱藏
            Handler().postDelayed({
                TrackerUtil.fadeOut(`_$_findCachedViewById`(ResourceIds.ViewIds.ll_raiders_home_tab_tips) as FrameLayout, 500)
            }, 3000)
        }

        if ((`_$_findCachedViewById`(ResourceIds.ViewIds.ll_msg_list_home_tab_tips) as FrameLayout).visibility == View.VISIBLE) {
            //3秒後自動隱藏
            Handler().postDelayed({
                TrackerUtil.fadeOut(`_$_findCachedViewById`(ResourceIds.ViewIds.ll_msg_list_home_tab_tips) as FrameLayout, 500)
            }, 3000)
        }

        if ((`_$_findCachedViewById`(ResourceIds.ViewIds.ll_my_self_home_tab_tips) as FrameLayout).visibility == View.VISIBLE) {
            //3秒後自動隱藏
            Handler().postDelayed({
                TrackerUtil.fadeOut(`_$_findCachedViewById`(ResourceIds.ViewIds.ll_my_self_home_tab_tips) as FrameLayout, 500)
            }, 3000)
        }

    }

    fun setupActiveBanner(item: Bundle) {

        // The stored width is parsed with toInt, which throws NumberFormatException if the setting
        // is empty or not numeric.
        val lp = PreferenceStore.loadSetting("setting", "widthPixels").toInt() //螢幕寬度

        val view_width = lp.toInt() - DensityTools.helper.dpToPx(50F).toInt()
        // Integer division truncates. With a 1080 px wide screen and 50 dp equal to 150 px, the
        // width is 930 and the height is 930 * 1288 / 1240 = 966.
        val view_height = view_width * 1288 / 1240

        val usernameLayoutParams = ConstraintLayout.a_2(view_width, view_height)
        usernameLayoutParams.g = 0
        usernameLayoutParams.d = 0
        usernameLayoutParams.k = 0
        usernameLayoutParams.h_3 = 0
        usernameLayoutParams.z = 0.5F
        usernameLayoutParams.bottomMargin = DensityTools.helper.dpToPx(80F).toInt()

        (`_$_findCachedViewById`(ResourceIds.ViewIds.ib_active_main_link) as ImageButton).layoutParams = usernameLayoutParams
        (`_$_findCachedViewById`(ResourceIds.ViewIds.ib_active_main_link) as ImageButton).setBackgroundResource(R.color.transparent)

        g_2.b(ActivityHolder.currentActivity().applicationContext)
            .a(item.getString("pic_link"))
            .a(view_width, view_height)
            .a(R.drawable.loading_pic)
            .b()
            .a(object : d<String, b_2> {
                override fun a(e: Exception?, model: String?, target: k<b_2>?, isFirstResource: Boolean): Boolean {
                    return false
                }

                // The banner overlay is made visible only here, once the image is ready. On a load
                // failure the overlay is left as it was.
                override fun a(resource: b_2?, model: String?, target: k<b_2>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                    (`_$_findCachedViewById`(ResourceIds.ViewIds.ll_active_main) as ConstraintLayout).visibility = View.VISIBLE
                    return false
                }
            })
            .a(`_$_findCachedViewById`(ResourceIds.ViewIds.ib_active_main_link) as ImageButton)

        (`_$_findCachedViewById`(ResourceIds.ViewIds.ib_active_main_link) as ImageButton).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // Without a login, the item is parked on ActivityHolder before opening the login
                // screen, so the pending banner action can be picked up after login.
                if (!ActivityGate.isLoggedIn()) {
                    //沒登入
                    ActivityHolder.setActiveLoginPending(true)
                    ActivityHolder.setPendingActiveItem(item)
                    val intent = Intent(ActivityHolder.currentActivity().applicationContext, ViewLoginAndRegActivity::class.java)
                    val bundle = Bundle()
                    bundle.putBoolean("is_use_fun_login", true)
                    intent.putExtras(bundle)
                    ActivityHolder.currentActivity().startActivity(intent)
                    EventTracker.track(Routes.UserSession.currentPage())
                } else {
                    // The overlay is closed and the message detail opened only in the callback
                    // after the server call. A missing active_key throws before the call is made.
                    ServerApi.setActiveMessage(item.getString("active_key")!!) {
                        //關閉活動
                        (`_$_findCachedViewById`(ResourceIds.ViewIds.ll_active_main) as ConstraintLayout).visibility = View.GONE

                        Navigator.openMsgDetail(item.getString("target_id")!!, item.getString("target_name")!!, item.getString("type").startsWith("2"))
                    }
                }
            }
        })

        (`_$_findCachedViewById`(ResourceIds.ViewIds.ib_active_main_close) as ImageButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                (`_$_findCachedViewById`(ResourceIds.ViewIds.ll_active_main) as ConstraintLayout).visibility = View.GONE
            }
        })

        // 攔截背景點擊
        (`_$_findCachedViewById`(ResourceIds.ViewIds.ll_active_main) as ConstraintLayout).setOnClickListener { }
    }


    private var viewCache: HashMap<Int, View?>? = null
    /**
     * The map is created on first lookup. A null result from findViewById is stored, but it counts
     * as a miss, so that id is looked up again on every call.
     */
    override fun `_$_findCachedViewById`(i: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!!.get(Integer.valueOf(i))
        if (view != null) {
            return view
        }
        view = findViewById(i)
        viewCache!!.put(Integer.valueOf(i), view)
        return view
    }

    /**
     * Showing the add button also collapses the add menu, so both never start out open together.
     */
    fun showPostSubjectAddButton() {
        (`_$_findCachedViewById`(ResourceIds.ViewIds.ib_post_subject_add) as ImageButton).visibility = View.VISIBLE
        (`_$_findCachedViewById`(ResourceIds.ViewIds.cl_add_post_subject_new_main) as ConstraintLayout).visibility = View.GONE
    }

    fun hidePostSubjectAddButton() {
        (`_$_findCachedViewById`(ResourceIds.ViewIds.ib_post_subject_add) as ImageButton).visibility = View.GONE
        (`_$_findCachedViewById`(ResourceIds.ViewIds.cl_add_post_subject_new_main) as ConstraintLayout).visibility = View.GONE
    }

    fun hideAddPostSubjectMenu() {
        (`_$_findCachedViewById`(ResourceIds.ViewIds.cl_add_post_subject_new_main) as ConstraintLayout).visibility = View.GONE
    }

    fun openAddPostSubject(use_type: String) {
        if (!ActivityGate.isLoggedIn()) {
            //沒登入
            val intent = Intent(PublicFragment.getHostActivity().applicationContext, ViewLoginAndRegActivity::class.java)
            val bundle = Bundle()
            bundle.putBoolean("is_use_fun_login", true)
            intent.putExtras(bundle)
            PublicFragment.companion.hostActivity().startActivity(intent)
            EventTracker.track(Routes.UserSession.currentPage())
        } else {

            var canOpen = false
            // Role "1" always may add. Other users must have their encoded id among the values of
            // can_add_post_list.
            if ("1" == PreferenceStore.loadSetting("login_data", "role")) {
                canOpen = true
            } else {
                // JSONObject throws JSONException if the stored inc setting or its
                // can_add_post_list entry is missing or not a JSON object. optString yields "" for
                // a missing key, which does not parse.
                val jsonInc = JSONObject(PreferenceStore.loadSetting("setting", "inc"))
                val canAddSubjectJson = JSONObject(jsonInc.optString("can_add_post_list"))
                for (intKey in canAddSubjectJson.keys()) {
                    if (canAddSubjectJson.optString(intKey).equals(PreferenceStore.loadSetting("login_data", "m_id_encode"))) {
                        canOpen = true
                        break
                    }
                }
            }

            if (canOpen) {
                val intent = Intent(PublicFragment.getHostActivity().applicationContext, ViewAddPostSubjectActivity::class.java)
                val bundle = Bundle()
                bundle.putString("use_type", use_type)
                intent.putExtras(bundle)
                PublicFragment.companion.hostActivity().startActivity(intent)
                EventTracker.track(Routes.UserSession.currentPage())
            } else {
                ToastTools.helper.showToast("開僅供新人使用！")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Logged before super so the entry appears even if the superclass handling fails.
        DebugLog.logDebugTagged("onActivityResult::$this")
        super.onActivityResult(requestCode, resultCode, data)
    }

}
