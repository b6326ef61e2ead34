/*
 * Drives a chat-style message detail screen: a ListView shows the conversation, the user can send
 * text or picked images, older messages load when the list settles near its top, and a phone
 * verification panel slides in over the screen. A MsgDetailPresenter, created in onCreate, does
 * the network work. The ViewMsgDetail methods below (addMsgItem, applyMsgUpdate, refItemsToView)
 * take message lists, fill msgAdapter and keep firstMsgId and lastMsgId up to date. Every listener
 * is built in the constructor but is only attached when refreshView runs. The one header and one
 * footer row from addHeaderFooter shift list positions by one, and the scroll and selection
 * arithmetic depends on that.
 */
package tw.com.lanrizo.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AbsListView
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.util.ArrayList
import java.util.Date
import java.util.regex.Pattern
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.MsgDetailAdapter
import tw.com.lanrizo.adapter.MsgDetailHelper
import tw.com.lanrizo.adapter.setReadStatus
import tw.com.lanrizo.adapter.getTitle
import tw.com.lanrizo.adapter.getReadStatus
import tw.com.lanrizo.adapter.getStartPage
import tw.com.lanrizo.adapter.getCategory
import tw.com.lanrizo.config.RequestCodes
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.Book2
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.MsgDetailPresenter
import tw.com.lanrizo.scrollview.DefaultViewPager
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PhotoHelper
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools
import tw.com.lanrizo.util.EventTracker

/**
 * Uses its presenter as a MsgDetailPresenter throughout, so any presenter assigned here must be of
 * that type or the casts in the listeners throw ClassCastException.
 */
class ViewMsgDetailActivity : ActivityAppCompat, View.OnLayoutChangeListener, ViewMsgDetail {
    // Kotlin callers call getPresenter()/setPresenter(), so the generated accessors take other JVM names.
    @get:JvmName("presenterLate")
    lateinit var presenter: MainTabPresenter
    /**
     * Throws UninitializedPropertyAccessException if called before onCreate has assigned
     * presenter.
     */
    fun getPresenter() = presenter

    @JvmField var firstMsgId = 0
    @JvmField var lastMsgId = 0
    /**
     * Reset to false after each list update; nothing in the code shown reads it.
     */
    private var isLoadingMore = false
    /**
     * Guards the "old" fetch in the scroll listener so only one request for older messages runs at
     * a time. The fetch callback clears it.
     */
    private var isLoadingOlder = false
    /**
     * True from a touch scroll until the list goes idle. The day banner is only auto-hidden while
     * it is false.
     */
    private var isUserScrolling = false
    /**
     * Derived from the category of the last item in each update ("1" means on), and it chooses
     * which push button is shown.
     */
    private var isPushOn = true
    /**
     * While true, onKeyDown routes the back key into closing the verification panel.
     */
    private var isVerifyShow = false
    private var adapterInitialized = false

    /**
     * Make addHeaderFooter add each decoration only once per activity instance.
     */
    private var headerAdded = false
    private var footerAdded = false
    private var headerView: View? = null
    private var footerView: View? = null
    private var layoutId = R.layout.act_msg_detail


    /**
     * The listener fields are vals with no initializer, so each one must be assigned here, before
     * any view is bound to it. Layout setup also runs here, before onCreate.
     */
    constructor() : super() {
        this.setupLayout()

        // Clears the input even when it is empty. Only non-empty text produces a placeholder row
        // and a send.
        this.sendClickListener = View.OnClickListener {
            val edit: EditText = findViewById(ViewIds.edit_descri_input) as EditText
            val inputMessage = edit.text.toString()
            (findViewById(ViewIds.edit_descri_input) as EditText).setText("")

            if (inputMessage != "") {
                // A local placeholder row: title "out" marks it as outgoing, pageCount 1 marks
                // text (images use 2), author carries the text, and a fixed pending status plus
                // the current HH:mm time are shown until the server list replaces it.
                val msg = Book2()
                msg.setPageIndex(0)
                msg.setStartPage(0)
                msg.setTitle("out")
                msg.setPageCount(1)
                msg.setAuthor(inputMessage)
                msg.setReadStatus("\u9001\u51fa\u4e2d..")
                msg.setVisible(true)
                val simpleDateFormat = java.text.SimpleDateFormat("HH:mm", java.util.Locale.TAIWAN)
                msg.setSortOrder(0)
                msg.setDescription(simpleDateFormat.format(Date()))
                msg.setPublisher("")
                msg.setDate("")
                // The row is shown before sendMessage is called, so it appears at once whatever
                // the outcome of the send.
                msgAdapter.addItem(msg)
                msgAdapter.notifyDataSetChanged()
                (findViewById(ViewIds.lv_msg_list) as ListView).setSelection(msgAdapter.count)
                (presenter as MsgDetailPresenter).sendMessage(inputMessage, true)
            }
        }

        // Watches the list to page in older messages and to show a floating day banner taken from
        // the first visible row.
        this.scrollListener = object : AbsListView.OnScrollListener {
            // No visible effect; all of the behaviour is in onScrollStateChanged.
            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                if ((view.getLastVisiblePosition() - 2) >= 0) {
                    val maxHeaderItemNum = msgAdapter.items.size - 1
                    val currentNum = view.getLastVisiblePosition() - 2
                }
            }

            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                val firstVisible = view.getFirstVisiblePosition()

                when (scrollState) {
                    AbsListView.OnScrollListener.SCROLL_STATE_IDLE -> {
                        // Only when the list comes to rest with one of its first four positions (0
                        // to 3) at the top. The flag blocks a second request until the callback
                        // runs.
                        if (firstVisible <= 3 && !isLoadingOlder) {
                            isLoadingOlder = true
                            (presenter as MsgDetailPresenter).fetchMessages("old", "add", {
                                isLoadingOlder = false
                            })
                        }
                        isUserScrolling = false
                    }
                    AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL -> {
                        isUserScrolling = true
                    }
                }

                // With the header at position 0 and the footer after the last item, the footer
                // sits at count + 1. For example, with 10 items the footer is at 11, and 11 - 2 =
                // 9 = count - 1, so the banner is hidden when the footer is on screen.
                if ((view.getLastVisiblePosition() - 2) == (msgAdapter.count - 1)) {
                    if ((findViewById(ViewIds.ll_descri_day) as LinearLayout).visibility != View.GONE) {
                        (findViewById(ViewIds.ll_descri_day) as LinearLayout).visibility = View.GONE
                    }
                } else {
                    // firstVisible is used directly as an index into items. Positions outside
                    // items hide the banner, and so does an item with an empty cover text.
                    if (firstVisible < 0 || firstVisible > msgAdapter.items.size - 1) {
                        if ((findViewById(ViewIds.ll_descri_day) as LinearLayout).visibility != View.GONE) {
                            (findViewById(ViewIds.ll_descri_day) as LinearLayout).visibility = View.GONE
                        }
                    } else if ((msgAdapter.items[firstVisible] as Book2).getCoverUrl() != "") {
                        (findViewById(ViewIds.tv_descri_day) as TextView).text = (msgAdapter.items[firstVisible] as Book2).getCoverUrl()
                        // The slide and fade run only when the banner goes from hidden to shown,
                        // not on every scroll over rows that already show it.
                        if ((findViewById(ViewIds.ll_descri_day) as LinearLayout).visibility != View.VISIBLE) {
                            (findViewById(ViewIds.ll_descri_day) as LinearLayout).visibility = View.VISIBLE
                            // Animates the banner's top margin from 0 to 74 dp over 800 ms. Each
                            // frame replaces its FrameLayout params with fresh MATCH_PARENT ×
                            // WRAP_CONTENT ones.
                            val animator = ValueAnimator.ofInt(0, DensityTools.helper.dpToPx(74.0f).toInt())
                            animator.addUpdateListener {
                                val value = it.animatedValue as Int
                                val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                layoutParams.topMargin = value
                                (findViewById(ViewIds.ll_descri_day) as LinearLayout).layoutParams = layoutParams
                            }
                            animator.setDuration(800)
                            animator.start()
                            // Fades the banner in over the same 800 ms as the slide.
                            val alphaAnimator = ObjectAnimator.ofFloat(findViewById(ViewIds.ll_descri_day) as LinearLayout, "alpha", 0f, 1f).setDuration(800)
                            alphaAnimator.start()
                        }
                    } else {
                        if ((findViewById(ViewIds.ll_descri_day) as LinearLayout).visibility != View.GONE) {
                            (findViewById(ViewIds.ll_descri_day) as LinearLayout).visibility = View.GONE
                        }
                    }
                }

                // isUserScrolling is cleared only on SCROLL_STATE_IDLE, so a fling leaves it set
                // and skips the auto-hide.
                if (!isUserScrolling) {
                    if ((findViewById(ViewIds.ll_descri_day) as LinearLayout).visibility != View.GONE) {
                        // Hides the banner 3.5 s later unless a new touch scroll has started. Each
                        // idle event posts another delayed hide.
                        Handler().postDelayed({
                            if (!isUserScrolling) {
                                (findViewById(ViewIds.ll_descri_day) as LinearLayout).visibility = View.GONE
                            }
                        }, 3500)
                    }
                }


            }

        }

        // Same steps as the back key in onKeyDown: save through the presenter, log a "back" event
        // with an empty bundle and a no-op callback, then close with the back route transition.
        this.backClickListener = View.OnClickListener {
            val msgPresenter = (presenter as MsgDetailPresenter)
            msgPresenter.saveConsultant()
            val bundle = Bundle()
            ServerApi.logEventWithBundle("msg_detail", "back", bundle, { ->

            })
            this.closeWithTransition(Routes.UserSession.backRoute())
        }

        // When storage permission is missing, the picker opens from onRequestPermissionsResult
        // after the user grants it. The request is made on ActivityAppCompat.currentActivity(),
        // which receives the result.
        this.uploadImageClickListener = View.OnClickListener {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                openImagePicker()
            } else {
                ActivityCompat.requestPermissions(ActivityAppCompat.currentActivity() as Activity,
                        arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE),
                        RequestCodes.storagePermissionRequestCode())
            }
        }

        // Bound to ib_yes_push (shown while push is on). It sends "2" and, once the presenter
        // calls back, swaps to ib_no_push. isPushOn is left as is until the next list update
        // derives it again.
        this.pushOnClickListener = View.OnClickListener {
            val msgPresenter = (presenter as MsgDetailPresenter)
            msgPresenter.confirnNotice("2", {
                ToastTools.helper.showToast("\u8a0a\u606f\u8abf\u6574\u70ba\u975c\u5485")
                (findViewById(ViewIds.ib_yes_push) as ImageButton).visibility = View.GONE
                (findViewById(ViewIds.ib_no_push) as ImageButton).visibility = View.VISIBLE
            })
        }

        // Bound to ib_no_push. It sends "1" (the category value that applyMsgUpdate reads as push
        // on) and, in the callback, shows ib_yes_push again.
        this.pushOffClickListener = View.OnClickListener {
            val msgPresenter = (presenter as MsgDetailPresenter)
            msgPresenter.confirnNotice("1", {
                ToastTools.helper.showToast("\u5df2\u958b\u5553\u8a0a\u606f\u901a\u77e5")
                (findViewById(ViewIds.ib_yes_push) as ImageButton).visibility = View.VISIBLE
                (findViewById(ViewIds.ib_no_push) as ImageButton).visibility = View.GONE
            })
        }

        // Opens the login screen with the is_use_fun_login extra set to true, starting it from the
        // application context, and records the login event.
        this.loginClickListener = View.OnClickListener {
            val groupLoginIntent = Intent(this@ViewMsgDetailActivity.getApplicationContext(), ViewLoginAndRegActivity::class.java)
            val bundle = Bundle()
            bundle.putBoolean("is_use_fun_login", true)
            groupLoginIntent.putExtras(bundle)
            this@ViewMsgDetailActivity.startActivity(groupLoginIntent)

            EventTracker.track(Routes.UserSession.loginEvent())
        }

        // The title acts as a link only when the presenter's flag is "2". Otherwise a tap does
        // nothing.
        this.titleClickListener = View.OnClickListener {
            val msgPresenter = (presenter as MsgDetailPresenter)
            if (msgPresenter.flag == "2") {
                Navigator.openStudioHome(msgPresenter.targetId, false)
            }

        }

        this.closeVerifyClickListener = View.OnClickListener {
            this@ViewMsgDetailActivity.hideVerifyPanel()
        }

        this.sendMobileCodeClickListener = View.OnClickListener {
            // matches() needs the whole input to be one or more "09" pairs followed by exactly 8
            // digits. "0912345678" passes, "0912345" fails, and so does "0912-345-678".
            val pattern = Pattern.compile("(09)+[\\d]{8}")
            if (pattern.matcher((findViewById(ViewIds.et_mobile) as EditText).text.toString()).matches()) {
                (presenter as MsgDetailPresenter).lookupMobile(
                        (findViewById(ViewIds.et_mobile) as EditText).text.toString(), {
                    // Branches on the "status" string from the lookup. "ok" and "ok_double" move
                    // the user on to the code field. An empty status gets the same error toast as
                    // "error", and any other status does nothing.
                    when (it.getString("status")) {
                        "ok_double", "ok" -> {
                            ToastTools.helper.showToast("\u9a57\u8b49\u78bc\u5df2\u767c\u9001")
                            (findViewById(ViewIds.et_mobile_code) as EditText).setFocusable(true)
                            (findViewById(ViewIds.sv_verify_main) as ScrollView).scrollTo(0, (findViewById(ViewIds.ll_verify_mobile_code_main) as LinearLayout).getTop())
                        }
                        "is_verify" -> {
                            ToastTools.helper.showToast("\u8a72\u624b\u6a5f\u5df2\u7d93\u88ab\u9a57\u8b49\u904e\u4e86")
                        }
                        "error" -> {
                            ToastTools.helper.showToast("\u64cd\u4f5c\u932f\u8aa4\uff0c\u8acb\u91cd\u65b0\u64cd\u4f5c")
                        }
                        "" -> {
                            ToastTools.helper.showToast("\u64cd\u4f5c\u932f\u8aa4\uff0c\u8acb\u91cd\u65b0\u64cd\u4f5c")
                        }
                    }

                })

                // Returns early so the format-error toast below only shows for input that fails
                // the pattern.
                return@OnClickListener
            }
            ToastTools.helper.showToast("\u683c\u5f0f\u932f\u8aa4")
        }

        // Uses the same phone pattern as the send-code button. A bad number or an empty code
        // returns with no message at all.
        this.verifyCodeClickListener = View.OnClickListener {
            val pattern = Pattern.compile("(09)+[\\d]{8}")
            if (pattern.matcher((findViewById(ViewIds.et_mobile) as EditText).text.toString()).matches()) {
                if ((findViewById(ViewIds.et_mobile_code) as EditText).text.toString() != "") {
                    (presenter as MsgDetailPresenter).verifyCode(
                            (findViewById(ViewIds.et_mobile) as EditText).text.toString(),
                            (findViewById(ViewIds.et_mobile_code) as EditText).text.toString(),
                            {
                                // Only "ok" closes the panel. The code errors leave it open so the
                                // user can retry, and any other result is ignored.
                                when (it) {
                                    "ok" -> {
                                        ToastTools.helper.showToast("\u624b\u6a5f\u9a57\u8b49\u6210\u529f\uff0c\u53ef\u4ee5\u958b\u59cb\u56de\u8986\u8a0a\u606f\u56c9\uff01")
                                        this@ViewMsgDetailActivity.hideVerifyPanel()
                                    }
                                    "code_error" -> {
                                        ToastTools.helper.showToast("\u9a57\u8b49\u78bc\u932f\u8aa4\uff0c\u8acb\u91cd\u65b0\u8f38\u5165")
                                    }
                                    "code_time_error" -> {
                                        ToastTools.helper.showToast("\u9a57\u8b49\u78bc\u5df2\u5931\u6548\uff0c\u8acb\u91cd\u65b0\u767c\u9001\u9a57\u8b49\u78bc")
                                    }
                                    "error", "" -> {
                                        ToastTools.helper.showToast("\u64cd\u4f5c\u932f\u8aa4\uff0c\u8acb\u91cd\u65b0\u64cd\u4f5c")
                                    }
                                }

                            })
                }


            }
        }

        // Scrolls the verification form so the phone section is at the top 800 ms after the touch.
        // Returning false lets the EditText still handle the touch as usual.
        this.mobileTouchListener = View.OnTouchListener { v, event ->
            Handler().postDelayed({
                (findViewById(ViewIds.sv_verify_main) as ScrollView).scrollTo(0, (findViewById(ViewIds.ll_verify_mobile_main) as LinearLayout).getTop())
            }, 800)
            false
        }

        // Same delayed scroll as above, aimed at the code section.
        this.mobileCodeTouchListener = View.OnTouchListener { v, event ->
            Handler().postDelayed({
                (findViewById(ViewIds.sv_verify_main) as ScrollView).scrollTo(0, (findViewById(ViewIds.ll_verify_mobile_code_main) as LinearLayout).getTop())
            }, 800)
            false
        }

        // Slides the multiple-choice panel up out of view by animating its bottom margin from 0
        // down to minus its own height over 400 ms, then sets it GONE once the animation ends.
        this.closeMultipleClickListener = View.OnClickListener {

            var startPos = 0
            var endPos = - (findViewById(ViewIds.ll_ask_multiple_main) as LinearLayout).height

            val animator = ValueAnimator.ofInt(startPos, endPos)
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    (findViewById(ViewIds.ll_ask_multiple_main) as LinearLayout).visibility = View.GONE
                }
            })
            animator.addUpdateListener {
                val middleGrounds = it.animatedValue as Int
                // Each frame replaces the panel's params with MATCH_PARENT × WRAP_CONTENT and
                // weight 0, so other params from the layout do not survive the animation.
                val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f)
                layoutParams.bottomMargin = middleGrounds
                (findViewById(ViewIds.ll_ask_multiple_main) as LinearLayout).layoutParams = layoutParams
            }
            animator.setDuration(400)
            animator.start()

        }

        // Both helpers get this activity as their context. msgAdapter is replaced in
        // refItemsToView, so holding a reference to it elsewhere may go stale.
        msgAdapter = MsgDetailAdapter(this)
        msgHelper = MsgDetailHelper(this)
    }

    fun getFirstMsgId(): Int {
        return this.firstMsgId
    }

    fun setFirstMsgId(n: Int) {
        this.firstMsgId = n
    }

    fun getLastMsgId(): Int {
        return this.lastMsgId
    }

    fun setLastMsgId(n: Int) {
        this.lastMsgId = n
    }

    /**
     * The presenter must exist before any listener or view callback uses it, so it is created
     * before anything else here. initData gets the intent extras, which may be null.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        presenter = MsgDetailPresenter(this)
        presenter.initData(this.getIntent().getExtras())
        // parseInt throws NumberFormatException if the stored setting is missing or not numeric.
        val heightStr = PreferenceStore.loadSetting("setting", "heightPixels")
        // The pager gets a quarter of the stored screen height. For example, a value of 1920 gives
        // a height of 480 px, and a 15 dp bottom margin is added.
        val heightPixels = Integer.parseInt(heightStr) * 0.25
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, heightPixels.toInt())
        params.bottomMargin = DensityTools.helper.dpToPx(15.0f).toInt()
        (findViewById(ViewIds.vp_ask_multiple_show) as DefaultViewPager).layoutParams = params
    }

    /**
     * Also called from the constructor and from each onResume, so the layout is applied again
     * every time the screen resumes.
     */
    override fun setupLayout() {
        ActivityAppCompat.setActivityWithLayout(this, layoutId)
    }

    /**
     * showMsgList and showNotLogin switch between the list and the login prompt, and both hide the
     * loading view.
     */
    override fun showMsgList() {
        (findViewById(ViewIds.lv_msg_list) as ListView).visibility = View.VISIBLE
        (findViewById(ViewIds.il_loading) as View).visibility = View.GONE
        (findViewById(ViewIds.ll_not_login) as LinearLayout).visibility = View.GONE
    }

    override fun showNotLogin() {
        (findViewById(ViewIds.lv_msg_list) as ListView).visibility = View.GONE
        (findViewById(ViewIds.il_loading) as View).visibility = View.GONE
        (findViewById(ViewIds.ll_not_login) as LinearLayout).visibility = View.VISIBLE
    }

    /**
     * The presenter is stopped before super.onDestroy runs. onResume starts it, so each resume has
     * a matching stop only at destroy.
     */
    override fun onDestroy() {
        presenter.onStop()
        super.onDestroy()
    }

    override fun onResume() {
        this.setupLayout()
        presenter.onStart()
        super.onResume()
    }

    /**
     * The title view sits inside the included header layout, so it is looked up through
     * il_head_main.
     */
    override fun setHeadTitle(title: String) {
        val textView = (findViewById(ViewIds.il_head_main) as View).findViewById(ViewIds.tv_head_title) as TextView
        textView.text = title
    }

    // Keep the list scrolled to the end when the keyboard opens or closes
    override fun onLayoutChange(view: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // The threshold is a third of the screen width. For example, with a width of 1080 it is
        // 360 px, so only a jump in the root's bottom of more than 360 px in either direction, as
        // when the keyboard opens or closes, scrolls the list. A zero bottom, as on the first
        // layout pass, is ignored.
        var middleGrounds = this.resources.displayMetrics.widthPixels / 3
        if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > middleGrounds) {
            (findViewById(ViewIds.lv_msg_list) as ListView).setSelection(this.msgAdapter.count - 1)
        } else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > middleGrounds) {
            (findViewById(ViewIds.lv_msg_list) as ListView).setSelection(this.msgAdapter.count - 1)
        }
    }

    /**
     * Opens the picker only for the storage request code and only when the first result is a
     * grant. A denial or an empty result does nothing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, str: Array<out String>, intArray: IntArray) {
        super.onRequestPermissionsResult(requestCode, str, intArray)
        if (requestCode == RequestCodes.storagePermissionRequestCode() && intArray.size > 0 && intArray[0] == PackageManager.PERMISSION_GRANTED) {
            openImagePicker()
        }
    }

    /**
     * Starts the pick action for images with multiple selection allowed. onActivityResult handles
     * the result under the same request code.
     */
    fun openImagePicker() {
        val intent = Intent("android.intent.action.PICK")
        intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true)
        intent.type = "image/*"
        super.startActivityForResult(intent, RequestCodes.pickImageRequestCode())
    }

    /**
     * The listener fields below are assigned in the constructor and attached to their views in
     * refreshView.
     */
    private val backClickListener: View.OnClickListener

    private val sendClickListener: View.OnClickListener

    private val scrollListener: AbsListView.OnScrollListener

    private val titleClickListener: View.OnClickListener

    private val loginClickListener: View.OnClickListener

    private val pushOffClickListener: View.OnClickListener

    private val pushOnClickListener: View.OnClickListener

    private val uploadImageClickListener: View.OnClickListener

    private val closeMultipleClickListener: View.OnClickListener

    private val closeVerifyClickListener: View.OnClickListener

    private val sendMobileCodeClickListener: View.OnClickListener

    private val verifyCodeClickListener: View.OnClickListener

    private val mobileTouchListener: View.OnTouchListener

    private val mobileCodeTouchListener: View.OnTouchListener

    /**
     * Clears isVerifyShow at once, then slides the panel down by animating its top margin from 0
     * to the stored screen height over 200 ms, and sets it GONE when the animation ends. parseInt
     * fails the same way as in onCreate.
     */
    fun hideVerifyPanel() {
        this.isVerifyShow = false
        val mobileValue = Integer.parseInt(PreferenceStore.loadSetting("setting", "heightPixels"))
        var startPos = 0
        var endPos = mobileValue

        val animator = ValueAnimator.ofInt(startPos, endPos)
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                (findViewById(ViewIds.ll_verify_show) as LinearLayout).visibility = View.GONE
            }
        })
        animator.addUpdateListener {
            val middleGrounds = it.animatedValue as Int
            val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutParams.topMargin = middleGrounds
            (findViewById(ViewIds.ll_verify_show) as LinearLayout).layoutParams = layoutParams
        }
        animator.setDuration(200)
        animator.start()
    }

    /**
     * The reverse of hideVerifyPanel: it closes the soft keyboard, makes the panel VISIBLE when
     * the animation starts, then animates the top margin from the stored screen height down to 0
     * over 200 ms.
     */
    fun showVerifyPanel() {

        this.isVerifyShow = true

        val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

        val mobileValue = Integer.parseInt(PreferenceStore.loadSetting("setting", "heightPixels"))

        var startPos = mobileValue
        var endPos = 0

        val animator = ValueAnimator.ofInt(startPos, endPos)
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                (findViewById(ViewIds.ll_verify_show) as LinearLayout).visibility = View.VISIBLE
            }
        })
        animator.addUpdateListener {
            val middleGrounds = it.animatedValue as Int
            val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutParams.topMargin = middleGrounds
            (findViewById(ViewIds.ll_verify_show) as LinearLayout).layoutParams = layoutParams
        }
        animator.setDuration(200)
        animator.start()

    }


    /**
     * Binds every listener built in the constructor to its view, and registers this activity as
     * the root layout's layout-change listener. The views must exist, so this only works after the
     * layout is set.
     */
    override fun refreshView() {
        (findViewById(ViewIds.imgb_add_msg) as ImageButton).setOnClickListener(this.sendClickListener)
        (findViewById(ViewIds.root_layout) as LinearLayout).addOnLayoutChangeListener(this)
        (findViewById(ViewIds.lv_msg_list) as ListView).setOnScrollListener(this.scrollListener)
        ((findViewById(ViewIds.il_head_main) as View).findViewById(ViewIds.ll_msg_detail_prev) as LinearLayout).setOnClickListener(this.backClickListener)
        (((findViewById(ViewIds.il_head_main) as View).findViewById(ViewIds.tv_head_title) as TextView)).setOnClickListener(this.titleClickListener)
        (findViewById(ViewIds.ib_upload_img) as ImageButton).setOnClickListener(this.uploadImageClickListener)
        (findViewById(ViewIds.ib_yes_push) as ImageButton).setOnClickListener(this.pushOnClickListener)
        (findViewById(ViewIds.ib_no_push) as ImageButton).setOnClickListener(this.pushOffClickListener)

        (findViewById(ViewIds.bt_detail_home_login) as Button).setOnClickListener(this.loginClickListener)


        (findViewById(ViewIds.il_head_verify_main) as View).findViewById<LinearLayout>(ViewIds.ll_close_verify).setOnClickListener(this.closeVerifyClickListener)
        (findViewById(ViewIds.bt_mobile_send_code) as Button).setOnClickListener(this.sendMobileCodeClickListener)
        (findViewById(ViewIds.bt_verify_code_check) as Button).setOnClickListener(this.verifyCodeClickListener)
        (findViewById(ViewIds.et_mobile) as EditText).setOnTouchListener(this.mobileTouchListener)
        (findViewById(ViewIds.et_mobile_code) as EditText).setOnTouchListener(this.mobileCodeTouchListener)

        (findViewById(ViewIds.tv_ask_multiple_close) as TextView).setOnClickListener(this.closeMultipleClickListener)

    }

    /**
     * Assigned in the constructor and replaced in refItemsToView. Callers must go through this
     * field rather than keep their own reference.
     */
    private lateinit var msgAdapter: MsgDetailAdapter
    private var msgHelper: MsgDetailHelper


    /**
     * Adds one non-selectable header and one non-selectable footer to the list the first time it
     * is called. After that the flags make it a no-op, so later list updates do not stack more
     * rows.
     */
    fun addHeaderFooter() {
        if (!headerAdded) {
            if (headerView != null) {
                (findViewById(ViewIds.lv_msg_list) as ListView).removeHeaderView(headerView)
            }
            headerView = LayoutInflater.from(applicationContext).inflate(R.layout.item_msg_header, null, false)
            (findViewById(ViewIds.lv_msg_list) as ListView).addHeaderView(headerView, null, false)
            headerAdded = true
        }
        if (!footerAdded) {
            if (footerView != null) {
                (findViewById(ViewIds.lv_msg_list) as ListView).removeFooterView(footerView)
            }
            footerView = LayoutInflater.from(applicationContext).inflate(R.layout.item_msg_footer, null, false)
            (findViewById(ViewIds.lv_msg_list) as ListView).addFooterView(footerView, null, false)
            footerAdded = true
        }
    }

    /**
     * Appends one item, attaches the adapter on first use, and adds the header and footer. After
     * 100 ms it selects position count, which with the header at 0 is the last item. For example,
     * with 5 items it selects position 5.
     */
    override fun addMsgItem(item: Record2, asMultiple: Boolean) {
        msgAdapter.isAsMultiple = asMultiple
        msgAdapter.addItem(item)
        msgAdapter.notifyDataSetChanged()
        if (!adapterInitialized) {
            (findViewById(ViewIds.lv_msg_list) as ListView).setAdapter(msgAdapter)
            adapterInitialized = true
        }
        addHeaderFooter()
        Handler().postDelayed({
            (findViewById(ViewIds.lv_msg_list) as ListView).setSelection(msgAdapter.count)
        }, 100)

        isLoadingMore = false
        (findViewById(ViewIds.lv_msg_list) as ListView).visibility = View.VISIBLE
        (findViewById(ViewIds.il_loading) as View).visibility = View.GONE
        ToastTools.helper.showFeedbackTaskList(24)
    }

    /**
     * "new" replaces the whole list and works out the id fields from it. Any other section
     * prepends the items and keeps the scroll position. An empty list skips all of this and only
     * refreshes the push buttons.
     */
    override fun applyMsgUpdate(list: ArrayList<Record2>, section: String) {
        if (list.size > 0) {
            var stopItems = 0
            var latestSendIndex = 0
            var messageIndex = 0
            // The local firstMsgId and lastMsgId shadow the fields, so only the "this."
            // assignments below change the fields.
            if (section == "new") {

                var firstMsgId = 0
                var lastMsgId = 0
                var sendItems = 0
                for (book2 in list as ArrayList<Book2>) {
                    messageIndex++
                    if (sendItems == 0 && book2.getTitle() == "out" && book2.getReadStatus() == "") {
                        sendItems = book2.getStartPage()
                    }
                    lastMsgId = book2.getStartPage()

                    if (firstMsgId == 0) {
                        firstMsgId = book2.getStartPage()
                    }

                    // An incoming item with an empty status sets stopItems, and latestSendIndex
                    // keeps the 1-based index of the first one. For example, if the third item is
                    // the first such item, latestSendIndex is 3.
                    if (book2.getTitle() == "in" && book2.getReadStatus() == "") {
                        stopItems = 1
                    }
                    if (book2.getTitle() == "in" && book2.getReadStatus() == "" && latestSendIndex == 0) {
                        latestSendIndex = messageIndex
                    }
                    isPushOn = (book2.getCategory() == "1")
                }

                msgAdapter.replaceItems(list)

                msgAdapter.notifyDataSetChanged()
                if (!adapterInitialized) {
                    (findViewById(ViewIds.lv_msg_list) as ListView).setAdapter(msgAdapter)
                    adapterInitialized = true
                }

                // The field becomes the id of the first outgoing item with an empty status if one
                // exists, otherwise the id of the last item. lastMsgId is only filled in when it
                // is still 0.
                this.firstMsgId = if (sendItems == 0) {
                    lastMsgId
                } else {
                    sendItems
                }
                if (this.lastMsgId == 0) {
                    this.lastMsgId = firstMsgId
                }
                addHeaderFooter()
                // With no such incoming item the list goes to its end. Otherwise position
                // latestSendIndex - 1 is placed at the current top offset. With the header at 0,
                // that is the row just above the first one. For example, an index of 3 selects
                // position 2.
                if (latestSendIndex == 0) {
                    (findViewById(ViewIds.lv_msg_list) as ListView).setSelection(msgAdapter.count)
                } else {
                    (findViewById(ViewIds.lv_msg_list) as ListView).setSelectionFromTop(latestSendIndex - 1, if ((findViewById(ViewIds.lv_msg_list) as ListView).getChildAt(0) != null) (findViewById(ViewIds.lv_msg_list) as ListView).getChildAt(0).top else 0)
                }
                isLoadingMore = false
            } else {
                // The first child's top offset is captured before the prepend so that
                // setSelectionFromTop can reuse it afterwards.
                val top = if ((findViewById(ViewIds.lv_msg_list) as ListView).getChildAt(0) != null) (findViewById(ViewIds.lv_msg_list) as ListView).getChildAt(0).top else 0
                var firstMsgId = 0
                var lastMsgId = 0
                for (book2 in list as ArrayList<Book2>) {
                    if (firstMsgId == 0) {
                        firstMsgId = book2.getStartPage()
                    }
                    lastMsgId = book2.getStartPage()

                    msgAdapter.prependItem(book2)
                    if (book2.getTitle() == "in" && book2.getReadStatus() == "") {
                        stopItems = 1
                    }
                    isPushOn = (book2.getCategory() == "1")
                }
                msgAdapter.notifyDataSetChanged()
                if (!adapterInitialized) {
                    (findViewById(ViewIds.lv_msg_list) as ListView).setAdapter(msgAdapter)
                    adapterInitialized = true
                }
                // For older pages, firstMsgId is set only when it is still 0, and lastMsgId always
                // takes the last item's id.
                if (this.firstMsgId == 0) {
                    this.firstMsgId = firstMsgId
                }
                this.lastMsgId = lastMsgId

                addHeaderFooter()
                (findViewById(ViewIds.lv_msg_list) as ListView).setSelectionFromTop(list.size - 1, top)
                isLoadingMore = false
            }

            // Any incoming item with an empty status in the batch asks the presenter for the
            // target's info.
            if (stopItems != 0) {
                (presenter as MsgDetailPresenter).fetchTargetInfo()
            }
        }


        // Runs even for an empty list, using the last known isPushOn.
        if (isPushOn) {
            (findViewById(ViewIds.ib_yes_push) as ImageButton).visibility = View.VISIBLE
            (findViewById(ViewIds.ib_no_push) as ImageButton).visibility = View.GONE
        } else {
            (findViewById(ViewIds.ib_no_push) as ImageButton).visibility = View.VISIBLE
            (findViewById(ViewIds.ib_yes_push) as ImageButton).visibility = View.GONE
        }

    }

    /**
     * Builds a fresh adapter and always attaches it, so earlier rows and the adapterInitialized
     * flag no longer matter. The header and footer are not added again here.
     */
    override fun refItemsToView(list: ArrayList<Record2>, asMultiple: Boolean) {
        msgAdapter = MsgDetailAdapter(this)
        msgAdapter.isAsMultiple = asMultiple
        this.lastMsgId = 0
        this.firstMsgId = this.lastMsgId
        var lastMsgId = 0
        var firstMsgId = 0
        var stopItems = 0
        for (book2 in list as ArrayList<Book2>) {
            lastMsgId = book2.getStartPage()
            if (firstMsgId == 0) {
                firstMsgId = book2.getStartPage()
            }
            if (book2.getTitle() == "in" && book2.getReadStatus() == "") {
                stopItems = 1
            }
            isPushOn = (book2.getCategory() == "1")
        }

        msgAdapter.replaceItems(list)
        msgAdapter.notifyDataSetChanged()
        (findViewById(ViewIds.lv_msg_list) as ListView).setAdapter(msgAdapter)
        // The field firstMsgId gets the last item's id and the field lastMsgId gets the first
        // item's id. An empty list leaves both at 0.
        this.firstMsgId = lastMsgId
        this.lastMsgId = firstMsgId
        (findViewById(ViewIds.lv_msg_list) as ListView).setSelection(msgAdapter.count)
        isLoadingMore = false
        if (stopItems != 0) {
            (presenter as MsgDetailPresenter).fetchTargetInfo()
        }


        if (isPushOn) {
            (findViewById(ViewIds.ib_yes_push) as ImageButton).visibility = View.VISIBLE
            (findViewById(ViewIds.ib_no_push) as ImageButton).visibility = View.GONE
        } else {
            (findViewById(ViewIds.ib_no_push) as ImageButton).visibility = View.VISIBLE
            (findViewById(ViewIds.ib_yes_push) as ImageButton).visibility = View.GONE
        }
    }

    /**
     * Key code 4 is Android's KEYCODE_BACK. While the verification panel is open, any key closes
     * it, and back is consumed. Otherwise back does the same as the header back button and returns
     * true.
     */
    override fun onKeyDown(key: Int, keyEvent: KeyEvent?): Boolean {
        if (isVerifyShow) {
            hideVerifyPanel()
            return key == 4 || super.onKeyDown(key, keyEvent)
        }
        if (key == 4) {
            (presenter as MsgDetailPresenter).saveConsultant()
            val bundle = Bundle()
            ServerApi.logEventWithBundle("msg_detail", "back", bundle, { ->

            })
            this.closeWithTransition(Routes.UserSession.backRoute())
            return true

        }
        return super.onKeyDown(key, keyEvent)
    }

    @TargetApi(16)
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Results that are cancelled or have no data are dropped without calling super.
        if (resultCode == RESULT_OK && data != null) {
            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode == RequestCodes.pickImageRequestCode()) {
                // Each picked file gets a placeholder with pageCount 2 (image) and its local path
                // as author, like the text placeholder. After all the files are uploaded, the list
                // is fetched again as "new".
                PhotoHelper.handlePickResult(data) { photoFiles ->
                    for (photoFile in photoFiles) {
                        val msg = Book2()
                        msg.setPageIndex(0)
                        msg.setStartPage(0)
                        msg.setTitle("out")
                        msg.setPageCount(2)

                        msg.setAuthor(photoFile.path)
                        msg.setReadStatus("\u9001\u51fa\u4e2d..")
                        msg.setVisible(true)
                        val simpleDateFormat = java.text.SimpleDateFormat("HH:mm", java.util.Locale.TAIWAN)
                        msg.setSortOrder(0)
                        msg.setDescription(simpleDateFormat.format(Date()))
                        msg.setPublisher("")
                        msg.setDate("")
                        msgAdapter.addItem(msg)
                    }
                    msgAdapter.notifyDataSetChanged()
                    (findViewById(ViewIds.lv_msg_list) as ListView).setSelection(msgAdapter.count)
                    (presenter as MsgDetailPresenter).uploadFiles(photoFiles, {
                        (presenter as MsgDetailPresenter).fetchMessages("new", "ref", { })
                    })

                }

            }
        }

    }


}
