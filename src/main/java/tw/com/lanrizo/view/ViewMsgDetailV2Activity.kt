package tw.com.lanrizo.view

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.ChatMessageAdapter
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.model.ReadingState
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.model.ScreenState as StudioInfo
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.PresenterMsgDetailV2Impl
import tw.com.lanrizo.config.RequestCodes
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PhotoHelper
import tw.com.lanrizo.util.ToastTools

/**
 * The chat with one member or studio (extras target_id, name, def_msg, is2020 ...): the messages
 * on a RecyclerView (ChatMessageAdapter), older pages when the list is scrolled to its top, the
 * input with send and picture buttons, the mute buttons, the title that opens a studio's home, the
 * phone-verify panel that sending may ask for, and the login prompt for a visitor.
 * PresenterMsgDetailV2Impl drives it.
 *
 * The presenter reads the message cursors under these names: getFooterHeight() is the oldest
 * message id shown (the next older page starts there), getToolbarHeight() the newest one (new
 * messages come after it). The reply texts the presenter sends are the input (detail text) and
 * the three quick-reply slots footer, subject and sender.
 */
class ViewMsgDetailV2Activity : ActivityAppCompat(), BaseView {

    // Kotlin callers call getPresenter(), so the generated getter takes another JVM name.
    @get:JvmName("presenterLate")
    lateinit var presenter: MainTabPresenter
    lateinit var msgAdapter: ChatMessageAdapter
        private set

    private val layoutId = R.layout.act_msg_detail_v2

    private var targetName = ""
    private var detailText = ""
    private var footerText = ""
    private var subjectText = ""
    private var senderText = ""
    private var studioInfo = StudioInfo()
    private var fastReplyItems = ArrayList<Slot2>()
    private var tmpSerial = 0

    init {
        applyLayout()
    }

    fun applyLayout() {
        ActivityAppCompat.setActivityWithLayout(this, layoutId)
    }

    fun getPresenter() = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        msgAdapter = ChatMessageAdapter(this)
        // The answer's more-info pictures are sized from the screen's width
        msgAdapter.pageIndex = resources.displayMetrics.widthPixels
        val list = findViewById<RecyclerView>(ViewIds.rv_msg_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = msgAdapter
        list.addOnScrollListener(ScrollListener(this))

        presenter = PresenterMsgDetailV2Impl(this)
        presenter.readArguments(intent.extras)

        // A message handed over by the opening screen waits in the input
        val defMsg = intent.extras?.getString("def_msg") ?: ""
        if (defMsg != "") {
            findViewById<EditText>(ViewIds.edit_descri_input).setText(defMsg)
        }
    }

    override fun onResume() {
        applyLayout()
        super.onResume()
        presenter.onResume()
    }

    override fun onDestroy() {
        // What was shown counts as read when the chat is left
        if (::presenter.isInitialized) {
            (presenter as PresenterMsgDetailV2Impl).removeTarget()
        }
        super.onDestroy()
    }

    override fun refreshView() {
        findViewById<LinearLayout>(ViewIds.ll_msg_detail_prev).setOnClickListener {
            (presenter as PresenterMsgDetailV2Impl).saveTarget()
            closeWithTransition(Routes.backPage())
        }
        findViewById<ImageButton>(ViewIds.imgb_add_msg).setOnClickListener { sendInput() }
        findViewById<Button>(ViewIds.bt_detail_home_login).setOnClickListener {
            val intent = Intent(applicationContext, ViewLoginAndRegActivity::class.java)
            intent.putExtra("is_use_fun_login", true)
            startActivity(intent)
        }
        findViewById<LinearLayout>(ViewIds.ll_close_verify).setOnClickListener {
            findViewById<LinearLayout>(ViewIds.ll_verify_show).visibility = View.GONE
        }
        findViewById<Button>(ViewIds.bt_mobile_send_code).setOnClickListener {
            val mobile = findViewById<EditText>(ViewIds.et_mobile).text.toString()
            if (!Regex("09\\d{8}").matches(mobile)) {
                ToastTools.helper.showToast("格式錯誤")
            } else {
                (presenter as PresenterMsgDetailV2Impl).fetchMobileInfo(mobile) { json ->
                    when (json.optString("status")) {
                        "ok" -> ToastTools.helper.showToast("驗證碼已發送")
                        "is_verify" -> ToastTools.helper.showToast("該手機已經被驗證過了")
                        else -> ToastTools.helper.showToast("操作錯誤，請重新操作")
                    }
                }
            }
        }
        findViewById<Button>(ViewIds.bt_verify_code_check).setOnClickListener {
            val mobile = findViewById<EditText>(ViewIds.et_mobile).text.toString()
            val code = findViewById<EditText>(ViewIds.et_mobile_code).text.toString()
            if (code != "") {
                (presenter as PresenterMsgDetailV2Impl).verifyCode(mobile, code) { result ->
                    when (result) {
                        "ok" -> {
                            ToastTools.helper.showToast("手機驗證成功，可以開始回覆訊息囉！")
                            findViewById<LinearLayout>(ViewIds.ll_verify_show).visibility = View.GONE
                        }
                        "code_time_error" -> ToastTools.helper.showToast("驗證碼已失效，請重新發送驗證碼")
                        else -> ToastTools.helper.showToast("驗證碼錯誤，請重新輸入")
                    }
                }
            }
        }
        findViewById<TextView>(ViewIds.tv_ask_multiple_close).setOnClickListener {
            findViewById<LinearLayout>(ViewIds.ll_ask_multiple_main).visibility = View.GONE
        }
        // A studio's chat (target_role "2") opens the studio's home from the title
        findViewById<TextView>(ViewIds.tv_head_title).setOnClickListener {
            val chat = presenter as PresenterMsgDetailV2Impl
            if (chat.subFlag == "2") Navigator.openStudioHome(chat.targetId, false)
        }
        // Mute ("2") and unmute ("1") the chat, as ViewMsgDetailActivity does
        findViewById<ImageButton>(ViewIds.ib_yes_push).setOnClickListener {
            (presenter as PresenterMsgDetailV2Impl).submitNotice("2") {
                ToastTools.helper.showToast("\u8a0a\u606f\u8abf\u6574\u70ba\u975c\u5485")
                showNotice("2")
            }
        }
        findViewById<ImageButton>(ViewIds.ib_no_push).setOnClickListener {
            (presenter as PresenterMsgDetailV2Impl).submitNotice("1") {
                ToastTools.helper.showToast("\u5df2\u958b\u5553\u8a0a\u606f\u901a\u77e5")
                showNotice("1")
            }
        }
        findViewById<ImageButton>(ViewIds.ib_upload_img).setOnClickListener {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                val intent = Intent("android.intent.action.PICK")
                intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true)
                intent.type = "image/*"
                startActivityForResult(intent, RequestCodes.pickImageRequestCode())
            } else {
                ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE), RequestCodes.storagePermissionRequestCode())
            }
        }
    }

    /** The mute buttons for the chat's notice: "2" muted, else on. */
    fun showNotice(notice: String) {
        findViewById<ImageButton>(ViewIds.ib_yes_push).visibility = if (notice == "2") View.GONE else View.VISIBLE
        findViewById<ImageButton>(ViewIds.ib_no_push).visibility = if (notice == "2") View.VISIBLE else View.GONE
    }

    /** Picked pictures: a local "送出中.." entry each, then the upload; the sent ones come with the newest messages. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != RequestCodes.pickImageRequestCode() || resultCode != RESULT_OK || data == null) return
        PhotoHelper.handlePickResult(data) { files ->
            val keys = ArrayList<String>()
            for (file in files) {
                val local = ReadingState()
                local.kind = ViewTypes.UserSession.rightDescri2ViewType()
                local.author = "out"
                local.sectionIndex = 2
                local.coverUrl = file.path
                local.publisher = "送出中.."
                local.title = "tmp_" + (++tmpSerial)
                keys.add(local.title)
                addItem(local)
            }
            (presenter as PresenterMsgDetailV2Impl).uploadFiles(files, keys) {}
        }
    }

    /** The input goes out as a text message; a local entry shows it until the list reloads. */
    private fun sendInput() {
        val input = findViewById<EditText>(ViewIds.edit_descri_input)
        val text = input.text.toString()
        if (text.trim() == "") return
        input.setText("")
        val tmpIdKey = "tmp_" + (++tmpSerial)
        val local = ReadingState()
        local.kind = ViewTypes.UserSession.rightDescri1ViewType()
        local.author = "out"
        local.sectionIndex = 1
        local.coverUrl = text
        // Where the sent time will be, until the list reloads (readStatus keeps only "已讀")
        local.publisher = "送出中.."
        local.title = tmpIdKey
        addItem(local)
        (presenter as PresenterMsgDetailV2Impl).sendMessage(text, tmpIdKey, 1)
        EventTracker.track(Routes.FORWARD)
    }

    // --- what the presenter sets and reads ---

    fun setTargetName(name: String, isCorporation: Boolean, extra: String) {
        targetName = name
        findViewById<TextView>(ViewIds.tv_head_title).text = name
    }

    fun getDetailText() = detailText
    fun setDetailText(text: String) { detailText = text }
    fun getFooter() = footerText
    fun setFooter(text: String) { footerText = text }
    fun getSubject() = subjectText
    fun setSubject(text: String) { subjectText = text }
    fun getSender() = senderText
    fun setSender(text: String) { senderText = text }

    fun setStudioInfo(info: StudioInfo) {
        studioInfo = info
    }

    /** The id of the oldest message shown; 0 when there is none, and no older page is asked for. */
    fun getFooterHeight(): Int = messages().minOfOrNull { it.volumeIndex } ?: 0

    /** The id of the newest message shown. */
    fun getToolbarHeight(): Int = messages().maxOfOrNull { it.volumeIndex } ?: 0

    private fun messages(): List<ReadingState> =
        msgAdapter.items.filterIsInstance<ReadingState>().filter { it.volumeIndex > 0 }

    fun showNotLogin() {
        findViewById<View>(ViewIds.il_loading).visibility = View.GONE
        findViewById<LinearLayout>(ViewIds.ll_not_login).visibility = View.VISIBLE
        findViewById<RecyclerView>(ViewIds.rv_msg_list).visibility = View.GONE
    }

    fun showMessageList() {
        showNotice((presenter as PresenterMsgDetailV2Impl).remark)
        findViewById<View>(ViewIds.il_loading).visibility = View.GONE
        findViewById<LinearLayout>(ViewIds.ll_not_login).visibility = View.GONE
        val list = findViewById<RecyclerView>(ViewIds.rv_msg_list)
        list.visibility = View.VISIBLE
        if (msgAdapter.itemCount > 0) list.scrollToPosition(msgAdapter.itemCount - 1)
    }

    fun showVerifyPanel() {
        findViewById<LinearLayout>(ViewIds.ll_verify_show).visibility = View.VISIBLE
    }

    fun showMultipleAskHint() {
        findViewById<LinearLayout>(ViewIds.ll_ask_multiple_main).visibility = View.VISIBLE
    }

    /** The first page: the list is replaced; the quick replies are kept for the input. */
    fun refreshMsgList(items: ArrayList<ReadingState>, fastReply: ArrayList<Slot2>) {
        fastReplyItems = fastReply
        msgAdapter.setMessages(ArrayList<Slot2>(items))
        msgAdapter.notifyDataSetChanged()
        // The newest message shows (showMessageList ran before the items were in)
        if (msgAdapter.itemCount > 0) findViewById<RecyclerView>(ViewIds.rv_msg_list).scrollToPosition(msgAdapter.itemCount - 1)
    }

    /**
     * An older page: its messages go above the ones shown, under the first page's header row, which stays at the top
     * (the page's own header entry is dropped), and the list goes back to the message the scroll listener kept
     * (setInputOffset) when the top was reached, so the place is not lost.
     */
    fun appendItems(items: ArrayList<ReadingState>) {
        for (item in items.drop(1).reversed()) {
            msgAdapter.prependMessage(item)
        }
        msgAdapter.notifyDataSetChanged()
        findViewById<RecyclerView>(ViewIds.rv_msg_list).scrollToPosition(msgAdapter.indexOfId(getInputOffset()))
    }

    /** The newest messages: those not shown yet are added at the end. */
    fun refreshMessages(items: ArrayList<ReadingState>) {
        val shown = messages().map { it.volumeIndex }.toSet()
        for (item in items.drop(1)) {
            if (item.volumeIndex !in shown) {
                msgAdapter.addMessage(item)
            }
        }
        msgAdapter.notifyDataSetChanged()
        showMessageList()
    }

    /** The other side changed the chat: it is loaded again from its newest page. */
    fun reloadMessages() {
        (presenter as PresenterMsgDetailV2Impl).loadFirstPage {
            showMessageList()
        }
    }

    fun addItem(item: ReadingState) {
        msgAdapter.addMessage(item)
        msgAdapter.notifyDataSetChanged()
        findViewById<RecyclerView>(ViewIds.rv_msg_list).scrollToPosition(msgAdapter.itemCount - 1)
    }

    fun removeItem(position: Int) {
        if (position >= 0 && position < msgAdapter.items.size) {
            msgAdapter.items.removeAt(position)
            msgAdapter.notifyDataSetChanged()
        }
    }

    /** The local entries of sent messages, by their tmp keys, once the real ones are loaded. */
    fun removeTmpItems(keys: ArrayList<String>) {
        for (key in keys) {
            val at = msgAdapter.indexOfTmpId(key)
            if (at >= 0) msgAdapter.items.removeAt(at)
        }
        msgAdapter.notifyDataSetChanged()
    }

    // Positions the scroll listener (MsgDetailScrollListener in ScrollListener.kt) writes back:
    // first and last completely visible rows, and the volume index of the last one at the top
    // (appendItems goes back to it).
    private var scrollOffset = 0
    private var footerOffset = 0
    private var inputOffset = 0

    fun getScrollOffset() = scrollOffset
    fun setScrollOffset(position: Int) { scrollOffset = position }
    fun getFooterOffset() = footerOffset
    fun setFooterOffset(position: Int) { footerOffset = position }
    fun getInputOffset() = inputOffset
    fun setInputOffset(volumeIndex: Int) { inputOffset = volumeIndex }

    fun getAdapter() = msgAdapter

    /** Top margin (dp) the day label slides down from when it appears. */
    fun getSwipeDistance() = -40f

    /** Top margin (dp) the day label rests at. */
    fun getSwipeOffset() = 0f
}
