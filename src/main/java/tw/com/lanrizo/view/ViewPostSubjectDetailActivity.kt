package tw.com.lanrizo.view

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.PostSubjectDetailAdapter
import tw.com.lanrizo.model.BookInfo
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.PostSubjectDetailPresenter
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ToastTools

/**
 * 貼文內容: one post with its replies. Started by Navigator.openPostSubjectDetail (extras target_id
 * or target_pt_id, last_pr_id, target_ps_title, to_reply, is_reply, is_home_info); the presenter
 * reads the extras and calls back the members below. The reply bar at the bottom sends new replies
 * and edits of one's own.
 */
class ViewPostSubjectDetailActivity : ActivityAppCompat(), BaseView {

    lateinit var presenter: MainTabPresenter
    lateinit var adapter: PostSubjectDetailAdapter

    /** First and last completely visible rows, as the scroll listener last saw them. */
    var replyPosition = 0
    var lastPosition = 0

    private var layoutResId: Int = R.layout.act_post_subject_detail

    init {
        ActivityAppCompat.setActivityWithLayout(this, layoutResId)
    }

    var extras: Bundle = Bundle()
    var postId = ""
    /** Opened on one reply (last_pr_id): the post shows as a header only, above that reply. */
    var replyMode = false
    var toReply = false
    var isReply = false
    var isHomeInfo = false
    /** The page of the reply being answered or edited, set by the reply list before showReplyInput. */
    var replyPage = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.extras != null) {
            extras = intent.extras!!
        }
        adapter = PostSubjectDetailAdapter(this)
        val list = findViewById<RecyclerView>(R.id.rv_post_subject_reply_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        findViewById<SwipeRefreshLayout>(R.id.srl_post_subject_detail).setOnRefreshListener {
            refreshPostDetail()
        }
        findViewById<View>(R.id.ll_post_subject_detail_prev).setOnClickListener { finish() }
        // The next page of replies loads when the list reaches its end.
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val p = presenter as PostSubjectDetailPresenter
                if (dy > 0 && !recyclerView.canScrollVertically(1) && !p.loading) {
                    p.setIsLoading(true)
                    p.loadMoreItems { p.setIsLoading(false) }
                }
            }
        })
        findViewById<TextView>(R.id.tv_post_subject_detail_reply_send).setOnClickListener { sendReply() }
        presenter = PostSubjectDetailPresenter(this)
        presenter.onCreate(extras)
    }

    override fun onResume() {
        super.onResume()
        if (::presenter.isInitialized) presenter.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::presenter.isInitialized) presenter.onDestroy()
    }

    /** The load starts: the spinner shows until the post and its first replies are in. */
    override fun refreshView() {
        findViewById<View>(R.id.il_loading)?.visibility = View.VISIBLE
    }

    /** The post opened is remembered as read, so the lists show its title as read. */
    @JvmName("setPostIdFn")
    fun setPostId(id: String) {
        postId = id
        PreferenceStore.saveSetting("isRead", "post_subject_detail_$id", "1")
    }

    @JvmName("setReplyModeFn")
    fun setReplyMode(flag: Boolean) {
        replyMode = flag
    }

    @JvmName("setToReplyFn")
    fun setToReply(flag: Boolean) {
        toReply = flag
    }

    fun setIsReply(flag: Boolean) {
        isReply = flag
    }

    @JvmName("setHomeInfoFn")
    fun setHomeInfo(flag: Boolean) {
        isHomeInfo = flag
    }

    /** Opened on one reply: only the post's header is shown above the replies. */
    fun renderSubjectHeader(item: BookInfo) {
        adapter.subject = item
        adapter.detailVisible = false
        showSubject(item)
    }

    /** The whole post: header, text and pictures, then the replies. */
    fun bindSubject(item: BookInfo) {
        adapter.subject = item
        adapter.detailVisible = true
        showSubject(item)
        if (toReply) {
            toReply = false
            showReplyInput()
        }
    }

    private fun showSubject(item: BookInfo) {
        // The head names the post's type: its code (title) looked up in the config's post_subject_type.
        val types = JSONObject(JSONObject(PreferenceStore.loadSetting("setting", "inc")).optString("post_subject_type", "{}"))
        findViewById<TextView>(R.id.tv_head_title)?.text = types.optString(item.title)
        findViewById<SwipeRefreshLayout>(R.id.srl_post_subject_detail).isRefreshing = false
        adapter.notifyDataSetChanged()
    }

    /** The signed-in member's own info (get_self_info data: name, pic_link), shown in the reply bar. */
    fun applyShareLinks(data: JSONObject) {
        if (data.optString("name") != "") {
            findViewById<EditText>(R.id.et_post_subject_reply_descri).hint = data.optString("name") + " 留言..."
        }
    }

    /** The first page of replies. */
    fun showReplies(items: ArrayList<Slot2>) {
        adapter.showItems(items)
        adapter.replyListEnd = false
        findViewById<View>(R.id.il_loading)?.visibility = View.GONE
        findViewById<SwipeRefreshLayout>(R.id.srl_post_subject_detail).isRefreshing = false
        adapter.notifyDataSetChanged()
    }

    /** A next page of replies, added before the footer. */
    fun appendReplies(items: ArrayList<Slot2>) {
        items.forEach { adapter.addItem(it) }
        adapter.notifyDataSetChanged()
    }

    /** No more replies: the footer stops loading. */
    fun updateLastReplyItem() {
        adapter.replyListEnd = true
        findViewById<View>(R.id.il_loading)?.visibility = View.GONE
        adapter.notifyDataSetChanged()
    }

    /** The post has no replies yet. */
    fun bindEmptyReplies() {
        adapter.showItems(ArrayList())
        adapter.replyListEnd = true
        findViewById<View>(R.id.il_loading)?.visibility = View.GONE
        findViewById<SwipeRefreshLayout>(R.id.srl_post_subject_detail).isRefreshing = false
        adapter.notifyDataSetChanged()
    }

    /** Reloads the post and its replies from the start (after a like, an edit or a pull). */
    fun refreshPostDetail() {
        // The first page again, from a new presenter: a next page still in flight lands on the old one's cursor and end flags
        presenter = PostSubjectDetailPresenter(this)
        presenter.onCreate(extras)
    }

    fun updateReplyPage(page: Int) {
        replyPage = page
    }

    /** Answer or edit a reply: the bar opens with the text being edited, if any. */
    fun showReplyEditor() {
        val p = presenter as PostSubjectDetailPresenter
        val input = findViewById<EditText>(R.id.et_post_subject_reply_descri)
        input.setText(if (p.isEditMode) p.editDescri else "")
        showReplyInput()
    }

    /**
     * The reply bar's text goes out as an edit of one's own reply (edit mode) or as a new reply;
     * on success the post and its replies are loaded again.
     */
    private fun sendReply() {
        val p = presenter as PostSubjectDetailPresenter
        val input = findViewById<EditText>(R.id.et_post_subject_reply_descri)
        val text = input.text.toString().trim()
        if (text == "") {
            ToastTools.helper.showToast("請輸入內容")
            return
        }
        val done: (Boolean) -> Unit = { ok ->
            if (ok) {
                input.setText("")
                p.isEditMode = false
                p.editPrId = ""
                p.editDescri = ""
                refreshPostDetail()
            } else {
                ToastTools.helper.showToast("回覆貼文失敗")
            }
        }
        if (p.isEditMode) {
            p.subjectId = p.editPrId
            p.picLink = p.editPage.toString()
            p.updateDescri(text, replyPage, done)
        } else {
            p.sendReply(text, done)
        }
    }

    /** Shows the reply bar and the keyboard. */
    fun showReplyInput() {
        findViewById<LinearLayout>(R.id.ll_add_post_subject_reply).visibility = View.VISIBLE
        val input = findViewById<EditText>(R.id.et_post_subject_reply_descri)
        input.requestFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT)
    }
}
