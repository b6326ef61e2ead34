/*
 * Drives a paged list of post subjects. It asks SubjectRepository for the page named by pageKey,
 * turns the JSON reply into BookInfo records wrapped in ReaderConfig rows, and hands them to
 * ViewPostSubjectActivity. loadFirstPage and loadNextPage parse replies the same way; they differ
 * only in whether the rows replace the list (showPosts) or extend it (appendPosts). The paging
 * keys and totals are shared state that every normal reply rewrites, so each request depends on
 * the key the previous reply left behind. Every method casts view and model to their concrete
 * types, so the view passed in must be a ViewPostSubjectActivity.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import org.json.JSONObject
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.itemcount.SubjectRepository
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.model.BookInfo
import tw.com.lanrizo.model.ReaderConfig
import tw.com.lanrizo.model.ItemPostSubjectItemDescri
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.sort.PostSubjectItemComparator
import tw.com.lanrizo.sort.PostSubjectItemDescriComparator
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewPostSubjectActivity

/**
 * 貼文主題列表 Presenter 層
 * 負責處理貼文主題列表的業務邏輯與資料綁定
 */
class PostSubjectPresenter(value: BaseView) : MainTabPresenter {

    /**
     * Set once in init from the constructor argument; the later casts to ViewPostSubjectActivity
     * throw ClassCastException for any other BaseView.
     */
    lateinit var view: BaseView
    /**
     * Always a SubjectRepository here, which the load methods rely on when they cast it.
     */
    lateinit var model: ProfileListContract

    init {
        view = value
        model = SubjectRepository()
    }

    /**
     * lastPk holds lpk and currentPk holds nowpk from the latest normal reply; both start empty
     * and are copied into every parsed item and row.
     */
    var lastPk = ""
    var currentPk = ""
    /**
     * Key sent with the next request: "first" before any reply, the reply's npk after a normal
     * page, and "" once the server reports dataBottom.
     */
    @JvmField
    var pageKey = "first"
    fun getPageKey() = pageKey
    fun setPageKey(v: String) { pageKey = v }
    /**
     * Kept as the raw strings from total_count and total_count_n, "0" until a normal page arrives;
     * nothing in this class reads them afterwards.
     */
    var totalCount = "0"
    var totalCountNew = "0"

    /**
     * The bundle is not used; the view is refreshed and then the first page is requested with a
     * completion callback that does nothing.
     */
    override fun init(bundle: Bundle?) {
        (view as ViewPostSubjectActivity).refreshView()
        loadFirstPage { }
    }

    override fun onStart() {

    }

    override fun onStop() {

    }

    /**
     * 訂閱通知更新
     */
    fun subscribeUpdates(){
        (model as SubjectRepository).loadNoticeUnreadCount { countNotice ->
            (view as ViewPostSubjectActivity).setBadgeCount(countNotice)
        }
    }

    /**
     * 載入第一頁資料
     * @param f 完成回調
     */
    fun loadFirstPage(f: () -> Unit){
        // Only pageKey selects the page, since the Bundle is empty; this method does not reset
        // pageKey to "first", so a later call requests whatever key is current.
        val data = Bundle()
        (model as SubjectRepository).loadSubjectItems(data, pageKey) { response ->
            when {
                // dataBottom is tested before notData, so a reply with both set only hides the
                // footer; clearing pageKey makes any later load send "".
                response.optBoolean("dataBottom") -> {
                    pageKey = ""
                    (view as ViewPostSubjectActivity).hideFooter()
                }
                response.optBoolean("notData") -> {
                    (view as ViewPostSubjectActivity).showEmptyState()
                }
                else -> {
                    // Each field re-parses the data string; a missing or non-JSON data value makes
                    // the JSONObject constructor throw JSONException, which leaves the callback
                    // before f(). Example: data {"lpk":"a","npk":"b","nowpk":"c"} leaves lastPk
                    // "a", pageKey "b" and currentPk "c".
                    lastPk = JSONObject(response.optString("data")).optString("lpk")
                    pageKey = JSONObject(response.optString("data")).optString("npk")
                    currentPk = JSONObject(response.optString("data")).optString("nowpk")
                    totalCount = JSONObject(response.optString("data")).optString("total_count")
                    totalCountNew = JSONObject(response.optString("data")).optString("total_count_n")

                    val dataItem = (JSONObject(response.optString("data"))).optString("item")
                    val jsonDataItem = (JSONObject(dataItem))

                    val bookInfoList: MutableList<BookInfo> = mutableListOf()
                    // The order in which keys come out of the item object does not matter here,
                    // because the list is sorted after the loop.
                    jsonDataItem.keys().forEach {
                        val dataItemVal = JSONObject(jsonDataItem.optString(it))
                        val bookInfo = BookInfo()
                        // optInt yields 0 for a missing or non-numeric sort_id, and the same
                        // default applies to the other numeric fields below.
                        bookInfo.index = dataItemVal.optInt("sort_id")             // 排序 ID
                        bookInfo.coverUrl = currentPk.toString()
                        bookInfo.description = lastPk.toString()
                        // pageKey has already been replaced by npk above, so each item stores the
                        // key of the following page, "b" in the example.
                        bookInfo.category = pageKey.toString()
                        bookInfo.author = dataItemVal.optString("ps_id")
                        bookInfo.publisher = dataItemVal.optString("m_id")
                        bookInfo.subtitle = dataItemVal.optString("title")
                        bookInfo.title = dataItemVal.optString("post_subject_type")
                        bookInfo.level = dataItemVal.optInt("is_like")
                        bookInfo.chapterCount = dataItemVal.optInt("view_count")
                        bookInfo.wordCount = dataItemVal.optInt("like_count")
                        bookInfo.viewCount = dataItemVal.optInt("reply_count")
                        bookInfo.summary = dataItemVal.optString("target_name")
                        bookInfo.tagline = dataItemVal.optString("target_pic_link")
                        bookInfo.language = dataItemVal.optString("c_time_str")
                        bookInfo.format = dataItemVal.optString("descri_text_show")
                        // Only an is_official of exactly 1 marks the item premium; missing, 0 or
                        // any other number gives false.
                        bookInfo.premium = dataItemVal.optInt("is_official") == 1
                        bookInfo.edition = dataItemVal.optString("cltk")
                        val dataItemSegments = dataItemVal.optString("pic_item")
                        val segments: MutableList<ItemPostSubjectItemDescri> = mutableListOf()
                        // optString returns "" for a missing pic_item, and the "null" test skips a
                        // JSON null, so a post without pictures gets an empty segment list.
                        if(dataItemSegments != "null" && dataItemSegments.isNotEmpty()) {
                            JSONObject(dataItemSegments).keys().forEach {
                                // Each picture entry is itself a JSON object holding pic_link,
                                // pic_width and pic_height.
                                val dataItemSegment = JSONObject(JSONObject(dataItemSegments).optString(it))
                                val segment = ItemPostSubjectItemDescri()
                                segment.name = "image"
                                segment.url = dataItemSegment.optString("pic_link")
                                // Width and height go into startTime and endTime, 0 when absent.
                                segment.startTime = dataItemSegment.optInt("pic_width")
                                segment.endTime = dataItemSegment.optInt("pic_height")
                                segments.add(segment)
                            }
                        }
                        // Pictures are ordered by PostSubjectItemDescriComparator with firstFlag
                        // before being copied into a new ArrayList on the item.
                        segments.sortWith(PostSubjectItemDescriComparator(Flags.FlagValues.firstFlag))
                        // 將 segments 賦值給結構體
                        bookInfo.segments = ArrayList(segments)
                        bookInfoList.add(bookInfo)
                    }
                    // Row order follows PostSubjectItemComparator with firstFlag, not the order of
                    // keys in the reply.
                    bookInfoList.sortWith(PostSubjectItemComparator(Flags.FlagValues.firstFlag))

                    val configs = mutableListOf<Slot2>()
                    val config = ReaderConfig()

                    // One row per item: the type comes from
                    // ViewTypes.UserSession.postSubjectType(), index mirrors sort_id, and the
                    // current and last page keys ride along in fontFamily and colorScheme.
                    for (bookInfo in bookInfoList) {
                        val item = ReaderConfig().apply {
                            type = ViewTypes.UserSession.postSubjectType()
                            index = bookInfo.index
                            fontFamily = currentPk.toString()
                            colorScheme = lastPk
                            layout = bookInfo
                        }
                        configs.add(item)
                    }
                    (view as ViewPostSubjectActivity).showPosts(configs)
                }
            }
            // Runs after every branch, including dataBottom and notData; it is skipped only when
            // parsing throws.
            f()
        }
    }

    /**
     * 載入下一頁資料
     */
    fun loadNextPage(f: () -> Unit){
        // Sends whatever pageKey the previous reply left, normally its npk; after dataBottom that
        // key is "", and this still issues the request with "".
        val data = Bundle()
        (model as SubjectRepository).loadSubjectItems(data, pageKey) { response ->
            when {
                response.optBoolean("dataBottom") -> {
                    pageKey = ""
                    (view as ViewPostSubjectActivity).hideFooter()
                }
                // showEmptyState is called here too, even when earlier pages are already on
                // screen.
                response.optBoolean("notData") -> {
                    (view as ViewPostSubjectActivity).showEmptyState()
                }
                else -> {
                    lastPk = JSONObject(response.optString("data")).optString("lpk")
                    pageKey = JSONObject(response.optString("data")).optString("npk")
                    currentPk = JSONObject(response.optString("data")).optString("nowpk")
                    totalCount = JSONObject(response.optString("data")).optString("total_count")
                    totalCountNew = JSONObject(response.optString("data")).optString("total_count_n")

                    val dataItem = (JSONObject(response.optString("data"))).optString("item")

                    val jsonDataItem = (JSONObject(dataItem))

                    val bookInfoList: MutableList<BookInfo> = mutableListOf()
                    jsonDataItem.keys().forEach {
                        val dataItemVal = JSONObject(jsonDataItem.optString(it))
                        val bookInfo = BookInfo()
                        bookInfo.index = dataItemVal.optInt("sort_id")             // 排序 ID
                        bookInfo.coverUrl = currentPk.toString()
                        bookInfo.description = lastPk.toString()
                        // As in loadFirstPage, this is the already-updated key of the page after
                        // this one.
                        bookInfo.category = pageKey.toString()
                        bookInfo.author = dataItemVal.optString("ps_id")
                        bookInfo.publisher = dataItemVal.optString("m_id")
                        bookInfo.subtitle = dataItemVal.optString("title")
                        bookInfo.title = dataItemVal.optString("post_subject_type")
                        bookInfo.level = dataItemVal.optInt("is_like")
                        bookInfo.chapterCount = dataItemVal.optInt("view_count")
                        bookInfo.wordCount = dataItemVal.optInt("like_count")
                        bookInfo.viewCount = dataItemVal.optInt("reply_count")
                        bookInfo.summary = dataItemVal.optString("target_name")
                        bookInfo.tagline = dataItemVal.optString("target_pic_link")
                        bookInfo.language = dataItemVal.optString("c_time_str")
                        bookInfo.format = dataItemVal.optString("descri_text_show")
                        bookInfo.premium = dataItemVal.optInt("is_official") == 1
                        bookInfo.edition = dataItemVal.optString("cltk")
                        val dataItemSegments = dataItemVal.optString("pic_item")
                        val segments: MutableList<ItemPostSubjectItemDescri> = mutableListOf()
                        if(dataItemSegments != "null" && dataItemSegments.isNotEmpty()) {
                            JSONObject(dataItemSegments).keys().forEach {
                                val dataItemSegment =
                                    JSONObject(JSONObject(dataItemSegments).optString(it))
                                val segment = ItemPostSubjectItemDescri()
                                segment.name = "image"
                                segment.url = dataItemSegment.optString("pic_link")
                                segment.startTime = dataItemSegment.optInt("pic_width")
                                segment.endTime = dataItemSegment.optInt("pic_height")
                                segments.add(segment)
                            }
                        }
                        segments.sortWith(PostSubjectItemDescriComparator(Flags.FlagValues.firstFlag))
                        // 將 segments 賦值給結構體
                        bookInfo.segments = ArrayList(segments)
                        bookInfoList.add(bookInfo)
                    }
                    bookInfoList.sortWith(PostSubjectItemComparator(Flags.FlagValues.firstFlag))

                    val configs = mutableListOf<Slot2>()
                    val config = ReaderConfig()

                    // Rows are built exactly as in loadFirstPage but go to appendPosts, so rows
                    // from earlier pages stay in the list.
                    for (bookInfo in bookInfoList) {
                        val item = ReaderConfig().apply {
                            type = ViewTypes.UserSession.postSubjectType()
                            index = bookInfo.index
                            fontFamily = currentPk.toString()
                            colorScheme = lastPk
                            layout = bookInfo
                        }
                        configs.add(item)
                    }
                    (view as ViewPostSubjectActivity).appendPosts(configs)
                }
            }
            // Called after every branch, as in loadFirstPage, unless parsing throws first.
            f()
        }
    }
}
