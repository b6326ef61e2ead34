/*
 * Drives the post-detail screen. On onCreate it reads the post id and mode flags from the launch
 * Bundle, loads the post detail, then a list of extended posts, then the first page of top-level
 * replies, and it also requests the user info used for share links without waiting on that chain.
 * Replies are paged by cursor: pageLastId goes out with each page request and is replaced by the
 * response's last_id, while the dataBottom and notData flags stop loadMoreItems once the response
 * reports the end or no replies. Each reply's JSON is mapped into a Detail with a Summary of its
 * latest sub-reply and Section2 link previews, sorted, wrapped as SlotEntry rows and handed to the
 * activity. Reply, edit, like and upload actions pass straight to the model, using replyTargetId,
 * replyPrId, subjectId and picLink, which the view fills in beforehand.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import java.io.File
import java.util.Collections
import org.json.JSONObject
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.itemcount.PostSubjectDetailModelImpl
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.itemcount.SubjectRepository
import tw.com.lanrizo.itemcount.SubjectDetailCallback
import tw.com.lanrizo.model.BookInfo
import tw.com.lanrizo.model.Detail
import tw.com.lanrizo.model.Header
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.model.Section2
import tw.com.lanrizo.model.ItemPostSubjectItemDescri
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.model.SlotEntry
import tw.com.lanrizo.model.Summary
import tw.com.lanrizo.model.PostImage
import tw.com.lanrizo.sort.PostSubjectItemComparator
import tw.com.lanrizo.sort.PostSubjectReplyComparator
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewPostSubjectDetailActivity

/**
 * Presenter for one post's detail page. It keeps the post id, the reply cursor and the reply and
 * edit targets between the activity's calls, and it turns model responses into rows for the
 * activity.
 */
class PostSubjectDetailPresenter(
    value: BaseView
) : MainTabPresenter {

    /**
     * Assigned in init and never reassigned here. Every call casts it to
     * PostSubjectDetailModelImpl, so assigning any other ProfileListContract would make those
     * calls throw ClassCastException.
     */
    lateinit var model: ProfileListContract

    /**
     * The constructor's view. Every use casts it to ViewPostSubjectDetailActivity, so this
     * presenter works only with that activity.
     */
    lateinit var view: BaseView

    /** A page of replies is loading: from the start until the first page lands, then while a next page loads. */
    var loading = true
    var page = 0
    var pageSize = 0
    var totalCount = 0

    /**
     * Set only by onCreate, from target_id or target_pt_id. Every model call made here sends it as
     * the post id, so it must be set before any load or action method runs.
     */
    var targetId: String = ""
        private set
    /**
     * Same backing storage as replyTargetId (see the delegate below). updateDescri sends this
     * value, so a reply row that sets replyTargetId also decides which reply an edit goes to.
     */
    var subjectId: String = ""

    /**
     * The four flags come from the launch Bundle and are passed to the activity in onCreate. Only
     * hasLastPrId is read again, to choose how the post header is drawn.
     */
    private var toReply = false
    private var isReply = false
    private var hasLastPrId = false
    private var isHomeInfo = false
    /**
     * The reply id the screen was opened at. onCreate also copies it into pageLastId, so the first
     * reply page starts from that id and not from the top.
     */
    var lastPrId: String = ""
        private set

    /**
     * Set only from the target_ps_title Bundle extra. It stays empty when that extra is missing.
     */
    var psTitle: String = "" // 文章Title
        private set
    /**
     * Shares storage with replyPrId and is sent by updateDescri together with subjectId.
     */
    var picLink: String = ""
    var subjectName: String = ""
    var targetName: String = ""
    var cTimeStr: String = ""

    /**
     * Written only through setTargetLastId. No method shown here reads it.
     */
    var lastId: String = ""

    /**
     * Replaced in the detail callback in onCreate, after its author has been overwritten with
     * targetId. firstPage then sends its title as post_type and that author as ps_id_by_extend.
     */
    var postSubjectDetail: BookInfo = BookInfo()
    /**
     * Replaced by the sorted extended-post list only when the first extended response has data.
     * Otherwise it keeps its earlier contents, which is empty on a new presenter.
     */
    var items: ArrayList<Record2> = ArrayList()
    /**
     * Cursor for the top-level replies. It starts empty, or at last_pr_id, and after each page
     * that has data it becomes that page's last_id. For example, a response with last_id "R9"
     * makes the next loadMoreItems send "R9".
     */
    var pageLastId: String = ""
    /**
     * Once dataBottom or notData is set true, nothing in this class clears it, so loadMoreItems
     * stops fetching for the rest of this presenter's life.
     */
    var dataBottom = false
    var notData = false
    /**
     * Kept as the raw strings from total_count and total_count_n, with no number parsing. Each
     * page with data overwrites them, and they stay "0" until the first such page.
     */
    var totalCountText = "0"
    var totalCountN = "0"

    /**
     * The reply being answered (replyTargetId, replyPrId, replyName) or edited (editPrId with its
     * text, picture, page and counts), set by the reply rows before the reply bar opens; a reply's
     * and a last sub-reply's 回覆 set the first three as subjectId, picLink and subjectName.
     */
    var replyTargetId by ::subjectId
    /**
     * A delegate to a property reference makes the two names read and write one field. Writing
     * replyTargetId therefore also changes subjectId, and in the same way replyPrId changes
     * picLink and replyName changes subjectName.
     */
    var replyPrId by ::picLink
    var replyName by ::subjectName
    var isEditMode = false
    var editPrId = ""
    var editDescri = ""
    var editPicLink = ""
    var editPage = 0
    var editCount = 0
    var editTotal = 0
    /** The reply whose sub-replies are opened: its count of items and last sub-reply id. */
    var targetItems = ""

    /**
     * Each setter accepts any non-null value and stores its toString() form. For example, an Int
     * 42 is stored as "42".
     */
    fun setTargetSubjectName(value: Any) { subjectName = value.toString() }
    fun setTargetPicLink(value: Any) { picLink = value.toString() }
    fun setTargetName(value: Any) { targetName = value.toString() }
    fun setTargetLastId(value: Any) { lastId = value.toString() }
    fun setTargetItems(value: Any) { targetItems = value.toString() }
    fun setTargetCTimeStr(value: Any) { cTimeStr = value.toString() }
    /**
     * Lets the activity set or clear the paging flag around its own calls. onCreate clears it only
     * after the first reply page's callback has run.
     */
    fun setIsLoading(value: Boolean) { loading = value }

    /**
     * Sends the reply bar's text ("post","reply"): to the post itself, or under the reply
     * replyTargetId when one was picked (answering replyPrId). No picture is attached.
     */
    fun sendReply(descri: String, f: (Boolean) -> Unit) {
        // An empty replyTargetId becomes parent "0", so the text posts under the post itself. A
        // picked reply id is sent as the parent as it is, and replyPrId goes along in either case.
        val parentId = if (replyTargetId == "") "0" else replyTargetId
        (model as PostSubjectDetailModelImpl).replyPost(this.targetId, parentId, this.replyPrId, descri, 0, f)
    }

    /**
     * view and model are set here, before any other method can run, because onCreate and every
     * action method read both of them.
     */
    init {
        view = value
        model = PostSubjectDetailModelImpl()
    }

    /**
     * Requires a non-null Bundle: the data!! throws on null. Steps run in this order: refresh the
     * activity, read the extras, start the detail → extended posts → first reply page chain, then
     * request the user info.
     */
    override fun onCreate(data: Bundle?) {
        (view as ViewPostSubjectDetailActivity).refreshView()
        // When both target_id and target_pt_id are present, the next check runs later and its
        // value wins. The activity is told the id each time.
        if (data!!.containsKey("target_id")) {
            this.targetId = data.getString("target_id")!!
            (view as ViewPostSubjectDetailActivity).setPostId(this.targetId)
        }
        if (data.containsKey("target_pt_id")) {
            this.targetId = data.getString("target_pt_id")!!
            (view as ViewPostSubjectDetailActivity).setPostId(this.targetId)
        }
        // Setting hasLastPrId here later picks renderSubjectHeader over bindSubject, and seeding
        // pageLastId makes the first loadItems start from this reply.
        if (data.containsKey("last_pr_id")) {
            this.lastPrId = data.getString("last_pr_id")!!
            this.pageLastId = this.lastPrId
            this.hasLastPrId = true
            (view as ViewPostSubjectDetailActivity).setReplyMode(this.hasLastPrId)
        }
        // The title is only stored here. This method does not pass it to the view.
        if (data.containsKey("target_ps_title")) {
            this.psTitle = data.getString("target_ps_title")!!
        }
        // Each mode flag is copied and also forwarded to the activity right away, before any
        // network call starts.
        if (data.containsKey("to_reply")) {
            this.toReply = data.getBoolean("to_reply")
            (view as ViewPostSubjectDetailActivity).setToReply(this.toReply)
        }
        if (data.containsKey("is_reply")) {
            this.isReply = data.getBoolean("is_reply")
            (view as ViewPostSubjectDetailActivity).setIsReply(this.isReply)
        }
        if (data.containsKey("is_home_info")) {
            this.isHomeInfo = data.getBoolean("is_home_info")
            (view as ViewPostSubjectDetailActivity).setHomeInfo(this.isHomeInfo)
        }
        // 載入延伸文章後，再載入第一頁留言
        val firstPage: () -> Unit = {
            val loadItemsLink = SubjectRepository()
            val param = Bundle()
            param.putString("post_type", this.postSubjectDetail.title)
            param.putString("is_extend", "1")
            param.putString("ps_id_by_extend", this.postSubjectDetail.author)
            loadItemsLink.loadSubjectItems(param, "first") { data ->
                if (!data.optBoolean("dataBottom") && !data.optBoolean("notData")) {
                    // Reached only when the response has neither dataBottom nor notData. data, and
                    // the item inside it, must each be a JSON object string, or the JSONObject
                    // constructor throws.
                    val dataInfo = JSONObject(data.optString("data"))
                    val itemInfo = JSONObject(dataInfo.optString("item"))
                    // Each key of item holds one extended post. The sort below sets the final
                    // order, whatever order the keys arrive in.
                    val iterp = itemInfo.keys()
                    val itemInfos: ArrayList<Record2> = ArrayList()
                    while (iterp.hasNext()) {
                        val key = iterp.next()
                        val itemInfo2 = JSONObject(itemInfo.optString(key))
                        // The BookInfo fields do not match the JSON keys by name. For example,
                        // ps_id goes to author, post_subject_type to title and reply_count to
                        // viewCount, so code reading these items must follow this mapping.
                        val subjectItem = BookInfo()
                        subjectItem.index = itemInfo2.optInt("sort_id")
                        subjectItem.author = itemInfo2.optString("ps_id")
                        subjectItem.publisher = itemInfo2.optString("m_id")
                        subjectItem.subtitle = itemInfo2.optString("title")
                        subjectItem.title = itemInfo2.optString("post_subject_type")
                        subjectItem.level = itemInfo2.optInt("is_like")
                        subjectItem.chapterCount = itemInfo2.optInt("view_count")
                        subjectItem.wordCount = itemInfo2.optInt("like_count")
                        subjectItem.viewCount = itemInfo2.optInt("reply_count")
                        subjectItem.downloadCount = itemInfo2.optInt("share_count")
                        subjectItem.likeCount = itemInfo2.optInt("favorites_count")
                        subjectItem.summary = itemInfo2.optString("target_name")
                        subjectItem.tagline = itemInfo2.optString("target_pic_link")
                        subjectItem.language = itemInfo2.optString("c_time_str")
                        subjectItem.format = itemInfo2.optString("descri_text_show")
                        // premium is true only when is_official is exactly 1. A missing key or any
                        // other number gives false.
                        subjectItem.premium = (itemInfo2.optInt("is_official") == 1)
                        subjectItem.edition = itemInfo2.optString("cltk")
                        // 圖片
                        val segmentInfo = itemInfo2.optString("pic_item")
                        // Stays empty when pic_item is missing or the literal null, so each item
                        // always gets a list, never null.
                        val segments: ArrayList<ItemPostSubjectItemDescri> = ArrayList()
                        // A "null" or absent pic_item is skipped. Any other value must be a
                        // JSON object string.
                        if (!segmentInfo.equals("null") && segmentInfo != "") {
                            val segmentInfo2 = JSONObject(segmentInfo)
                            val iterp2 = segmentInfo2.keys()
                            // Only the first entry of pic_item is read. Any further pictures are
                            // ignored.
                            if (iterp2.hasNext()) {
                                val key2 = iterp2.next()
                                val segmentInfo3 = JSONObject(segmentInfo2.optString(key2))
                                val segment = ItemPostSubjectItemDescri()
                                segment.name = "image"
                                segment.url = segmentInfo3.optString("pic_link")
                                // The picture's width is stored in startTime and its height in
                                // endTime. The segment name "image" marks it as a picture.
                                segment.startTime = segmentInfo3.optInt("pic_width")
                                segment.endTime = segmentInfo3.optInt("pic_height")
                                segments.add(segment)
                            }
                        }
                        subjectItem.segments = segments
                        itemInfos.add(subjectItem)
                    }
                    // Orders the extended posts with PostSubjectItemComparator under
                    // Flags.FlagValues.firstFlag before they replace items.
                    Collections.sort(itemInfos, PostSubjectItemComparator(Flags.FlagValues.firstFlag))
                    this.items = itemInfos
                }
                // Runs after both branches, so the first reply page loads even when there are no
                // extended posts. loading turns false only when that page's callback fires.
                this.loadItems { this.loading = false }
            }
        }
        // Both branches store the detail and then start firstPage. They differ only in which
        // activity method draws the post: renderSubjectHeader when opened at a reply, bindSubject
        // otherwise.
        if (this.hasLastPrId) {
            this.loadSubjectDetail(this.targetId) { value ->
                value.author = this.targetId
                this.postSubjectDetail = value
                (this.view as ViewPostSubjectDetailActivity).renderSubjectHeader(value)
                // firstPage runs inside this callback because it reads postSubjectDetail.title and
                // author, which are only set at this point.
                firstPage.invoke()
            }
        } else {
            // Same as the branch above except that bindSubject draws the post.
            this.loadSubjectDetail(this.targetId) { value ->
                value.author = this.targetId
                this.postSubjectDetail = value
                (this.view as ViewPostSubjectDetailActivity).bindSubject(value)
                firstPage.invoke()
            }
        }
        // Not chained to the detail load. Its callback reaches applyShareLinks only when
        // loadUserInfo finds a stored login.
        this.loadUserInfo { data ->
            (this.view as ViewPostSubjectDetailActivity).applyShareLinks(data)
        }
    }

    override fun onResume() {

    }

    override fun onDestroy() {

    }

    /**
     * Wraps the Kotlin callback in a SubjectDetailCallback so the model can return the parsed
     * BookInfo.
     */
    fun loadSubjectDetail(post_subject_id: String, f: (BookInfo) -> Unit) {
        (model as PostSubjectDetailModelImpl).loadSubjectDetail(post_subject_id, SubjectDetailCallback(f))
    }

    /**
     * Edits the text of reply pr_id_tmp under this post. itemPos is passed through with the
     * request, and f receives the model's success flag.
     */
    fun updateReply(pr_id_tmp: String, descri: String, itemPos: Int
    , f: (Boolean) -> Unit) {
        (model as PostSubjectDetailModelImpl).updateReply(this.targetId, pr_id_tmp, descri, itemPos, f)
    }

    /**
     * Fetches one page of sub-replies under parent_id_tmp, starting after last_id_tmp. It then
     * calls f with the rows, the next cursor and the dataBottom and notData flags. It does not
     * touch the view or this presenter's paging fields.
     */
    fun loadReplies(parent_id_tmp: String, last_id_tmp: String, f: (ArrayList<SlotEntry>, String, Boolean, Boolean) -> Unit) {
        // These locals are captured and changed inside the callback. When the response is
        // dataBottom or notData, f gets back the caller's own last_id_tmp.
        var last_id = last_id_tmp
        var dataBottom:Boolean = false
        var notData: Boolean = false

        // A fresh list on each call, so pages of different parents never mix. It stays empty on
        // the dataBottom and notData paths.
        val items: ArrayList<SlotEntry> = ArrayList()
        (model as PostSubjectDetailModelImpl).fetchReplies(this.targetId, parent_id_tmp, last_id_tmp) { data ->
            if (data.optBoolean("dataBottom"))
                dataBottom = true
            else if (data.optBoolean("notData"))
                notData = true
            else {
                val dataInfo = JSONObject(data.optString("data"))
                // The cursor f receives for the next sub-reply page, taken from data.last_id.
                last_id = dataInfo.optString("last_id")
                val dataItem: JSONObject = JSONObject(JSONObject(data.optString("data")).optString("item"))
                var replies: ArrayList<Detail> = ArrayList<Detail>()
                val iterator = dataItem.keys()
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    val itemJSON = JSONObject(dataItem.optString(key))
                    // Maps one reply. sort_id goes to level and orders the rows, pr_id goes to
                    // name, and the text and its picture go to title, subtitle, count (width) and
                    // total (height).
                    val replyItem: Detail = Detail()
                    replyItem.level = itemJSON.optInt("sort_id")
                    replyItem.name = itemJSON.optString("pr_id")
                    replyItem.note = itemJSON.optString("m_id")
                    replyItem.title = itemJSON.optString("descri")
                    replyItem.subtitle = itemJSON.optString("descri_pic_link")
                    replyItem.count = itemJSON.optInt("descri_pic_width")
                    replyItem.total = itemJSON.optInt("descri_pic_height")
                    replyItem.page = itemJSON.optInt("descri_m_image_id")
                    replyItem.size = itemJSON.optInt("like_count")
                    // Set true only when is_like is exactly 1.
                    replyItem.open = itemJSON.optInt("is_like") == 1
                    replyItem.code = itemJSON.optString("c_time_style")
                    replyItem.url = itemJSON.optString("target_name")
                    replyItem.image = itemJSON.optString("target_pic_link")
                    // parent_id goes to tag, and the answered reply's id, name and picture go to
                    // header, footer and caption.
                    replyItem.tag = itemJSON.optString("parent_id")
                    replyItem.header = itemJSON.optString("reply_by_pr_id")
                    replyItem.footer = itemJSON.optString("reply_by_target_name")
                    replyItem.caption = itemJSON.optString("reply_by_target_pic_link")
                    // reply_data must be a JSON object string. A missing key gives "" and the
                    // JSONObject constructor throws, which stops this whole page.
                    val summaryItem2 = JSONObject(itemJSON.optString("reply_data"))
                    // Summary holds reply_count and the newest sub-reply's preview: name, picture,
                    // text, image size, like state and last_pr_id in url.
                    val summaryItem: Summary = Summary()
                    summaryItem.total = summaryItem2.optInt("reply_count")
                    summaryItem.title = summaryItem2.optString("last_name")
                    summaryItem.subtitle = summaryItem2.optString("last_pic_link")
                    summaryItem.author = summaryItem2.optString("last_descri")
                    summaryItem.date = summaryItem2.optString("last_descri_pic_link")
                    summaryItem.count = summaryItem2.optInt("last_descri_pic_width")
                    summaryItem.rank = summaryItem2.optInt("last_descri_pic_height")
                    summaryItem.page = summaryItem2.optInt("last_descri_m_image_id")
                    summaryItem.size = summaryItem2.optInt("last_like_count")
                    summaryItem.open = summaryItem2.optInt("last_is_like") == 1
                    summaryItem.note = summaryItem2.optString("last_c_time_style")
                    summaryItem.url = summaryItem2.optString("last_pr_id")
                    summaryItem.image = summaryItem2.optString("last_m_id")
                    val sections: ArrayList<Section2> = ArrayList()
                    val tagMentionStr: String = summaryItem2.optString("last_link_item")
                    // Only the literal text null skips the links. Any other value, including "",
                    // must parse as a JSON object.
                    if (!tagMentionStr.equals("null")) {
                        val tagMention: JSONObject = JSONObject(tagMentionStr)
                        val iterator = tagMention.keys()
                        while (iterator.hasNext()) {
                            val key = iterator.next()
                            val itemJSON = JSONObject(tagMention.optString(key))
                            var section: Section2 = Section2()
                            // flag, link and type go to heading, subheading and body, and the
                            // preview title, text, picture and size go to caption, hint, footer,
                            // rank and count.
                            section.heading = itemJSON.optString("flag")
                            section.subheading = itemJSON.optString("link")
                            section.body = itemJSON.optString("type")
                            section.caption = itemJSON.optString("preview_title")
                            section.hint = itemJSON.optString("preview_descri")
                            section.footer = itemJSON.optString("preview_pic_link")
                            section.rank = itemJSON.optInt("preview_pic_width")
                            section.count = itemJSON.optInt("preview_pic_height")
                            val head: Header = Header()
                            // With an empty type, param is never parsed and the Header keeps its
                            // defaults.
                            if (!section.body.equals("")) {
                                val tagHead: JSONObject = JSONObject(itemJSON.optString("param"))
                                head.title = tagHead.optString("title")
                                // type chooses which param keys fill the header. For example,
                                // studio_works_pic fills date, source and prefix from m_id_e,
                                // w_id_e and p_id_e, topic_list fills only author from bt, and
                                // unknown types keep only title.
                                when (section.body) {
                                    "studio_works" -> {
                                        head.date = tagHead.optString("m_id_e")
                                        head.source = tagHead.optString("w_id_e")
                                    }

                                    "topic_list" -> {
                                        head.author = tagHead.optString("bt")
                                    }

                                    "studio_works_pic" -> {
                                        head.date = tagHead.optString("m_id_e")
                                        head.source = tagHead.optString("w_id_e")
                                        head.prefix = tagHead.optString("p_id_e")
                                    }

                                    "studio_service_detail" -> {
                                        head.date = tagHead.optString("m_id_e")
                                        head.image = tagHead.optString("s_id_e")
                                    }

                                    "marrybar_detail" -> {
                                        head.url = tagHead.optString("ps_id_e")
                                    }

                                    "topic_detail" -> {
                                        head.subtitle = tagHead.optString("topic_id")
                                    }

                                    "studio_home" -> {
                                        head.date = tagHead.optString("m_id_e")
                                    }

                                    else -> {
                                    }
                                }
                            }
                            // The header is attached even when it is empty, so each section always
                            // has one.
                            section.header = head
                            sections.add(section)
                        }
                    }
                    summaryItem.sections = sections
                    replyItem.summary = summaryItem
                    // The reply's own link_item is parsed the same way as last_link_item above. It
                    // goes to replyItem.sections, not to the summary.
                    val segments: ArrayList<Section2> = ArrayList()
                    val tagMentionStr2: String = itemJSON.optString("link_item")
                    if (!tagMentionStr2.equals("null")) {
                        val tagMention2: JSONObject = JSONObject(tagMentionStr2)
                        val iterator2 = tagMention2.keys()
                        while (iterator2.hasNext()) {
                            val key2 = iterator2.next()
                            val itemJSON2 = JSONObject(tagMention2.optString(key2))
                            var section: Section2 = Section2()
                            section.heading = itemJSON2.optString("flag")
                            section.subheading = itemJSON2.optString("link")
                            section.body = itemJSON2.optString("type")
                            section.caption = itemJSON2.optString("preview_title")
                            section.hint = itemJSON2.optString("preview_descri")
                            section.footer = itemJSON2.optString("preview_pic_link")
                            section.rank = itemJSON2.optInt("preview_pic_width")
                            section.count = itemJSON2.optInt("preview_pic_height")
                            val head: Header = Header()
                            // As above, param is read only when type is non-empty.
                            if (!section.body.equals("")) {
                                val tagHead: JSONObject = JSONObject(itemJSON2.optString("param"))
                                head.title = tagHead.optString("title")
                                when (section.body) {
                                    "studio_works" -> {
                                        head.date = tagHead.optString("m_id_e")
                                        head.source = tagHead.optString("w_id_e")
                                    }
                                    "topic_list" -> {
                                        head.author = tagHead.optString("bt")
                                    }
                                    "studio_works_pic" -> {
                                        head.date = tagHead.optString("m_id_e")
                                        head.source = tagHead.optString("w_id_e")
                                        head.prefix = tagHead.optString("p_id_e")
                                    }
                                    "studio_service_detail" -> {
                                        head.date = tagHead.optString("m_id_e")
                                        head.image = tagHead.optString("s_id_e")
                                    }
                                    "marrybar_detail" -> {
                                        head.url = tagHead.optString("ps_id_e")
                                    }
                                    "topic_detail" -> {
                                        head.subtitle = tagHead.optString("topic_id")
                                    }
                                    "studio_home" -> {
                                        head.date = tagHead.optString("m_id_e")
                                    }
                                    else -> {
                                    }
                                }
                            }
                            section.header = head
                            segments.add(section)
                        }
                    }
                    replyItem.sections = segments
                    replies.add(replyItem)
                }
                // Orders this page's replies with PostSubjectReplyComparator before they are
                // wrapped as rows.
                Collections.sort(replies, PostSubjectReplyComparator(Flags.FlagValues.firstFlag))
                var itemEntry = SlotEntry()
                for (item in replies) {
                    val itemEntry = SlotEntry()
                    // Each row gets the reply view type, its sort_id as index and the Detail
                    // itself. label is this.pageLastId, the top-level cursor at the time the
                    // callback runs.
                    itemEntry.kind = ViewTypes.replyItemType()
                    itemEntry.index = item.level
                    itemEntry.label = this.pageLastId
                    itemEntry.detail = item
                    items.add(itemEntry)
                }
            }
            // Runs for every response, including the dataBottom and notData cases, so the caller
            // always gets its callback.
            f(items, last_id, dataBottom, notData)
        }
    }

    /**
     * Fetches the next page of top-level replies after pageLastId and appends it through
     * appendReplies. f runs after the response arrives.
     */
    fun loadMoreItems(f: () -> Unit) {
        // After either end flag is set this returns at once and f is never called. A caller that
        // set loading before calling must clear it itself.
        if (!this.dataBottom && !this.notData) {
            (model as PostSubjectDetailModelImpl).fetchReplies(this.targetId, "", this.pageLastId) { data ->
                if (data.optBoolean("dataBottom")) {
                    // Marks the end and lets the activity update its last row. pageLastId keeps
                    // its value.
                    this.dataBottom = true
                    (view as ViewPostSubjectDetailActivity).updateLastReplyItem()
                } else if (data.optBoolean("notData")) {
                    // No replies at all: the activity shows its empty state.
                    this.notData = true
                    (view as ViewPostSubjectDetailActivity).bindEmptyReplies()
                } else {
                    // Advances the cursor and refreshes both totals from this page's data. data is
                    // parsed once for each field.
                    this.pageLastId = JSONObject(data.optString("data")).optString("last_id")
                    this.totalCountText = JSONObject(data.optString("data")).optString("total_count")
                    this.totalCountN = JSONObject(data.optString("data")).optString("total_count_n")
                    // item must be a JSON object string whose values are the replies. The mapping
                    // below matches loadReplies field for field.
                    val dataItem: JSONObject = JSONObject(JSONObject(data.optString("data")).optString("item"))
                    var replies: ArrayList<Detail> = ArrayList<Detail>()
                    val iterator = dataItem.keys()
                    while (iterator.hasNext()) {
                        val key = iterator.next()
                        val itemJSON = JSONObject(dataItem.optString(key))
                        val replyItem: Detail = Detail()
                        // level (sort_id) orders the rows and becomes SlotEntry.index below.
                        replyItem.level = itemJSON.optInt("sort_id")
                        replyItem.name = itemJSON.optString("pr_id")
                        replyItem.note = itemJSON.optString("m_id")
                        replyItem.title = itemJSON.optString("descri")
                        replyItem.subtitle = itemJSON.optString("descri_pic_link")
                        replyItem.count = itemJSON.optInt("descri_pic_width")
                        replyItem.total = itemJSON.optInt("descri_pic_height")
                        replyItem.page = itemJSON.optInt("descri_m_image_id")
                        replyItem.size = itemJSON.optInt("like_count")
                        replyItem.open = itemJSON.optInt("is_like") == 1
                        replyItem.code = itemJSON.optString("c_time_style")
                        replyItem.url = itemJSON.optString("target_name")
                        replyItem.image = itemJSON.optString("target_pic_link")
                        replyItem.tag = itemJSON.optString("parent_id")
                        replyItem.header = itemJSON.optString("reply_by_pr_id")
                        replyItem.footer = itemJSON.optString("reply_by_target_name")
                        replyItem.caption = itemJSON.optString("reply_by_target_pic_link")
                        // As in loadReplies, a missing or non-object reply_data throws and stops
                        // this page.
                        val summaryItem2 = JSONObject(itemJSON.optString("reply_data"))
                        val summaryItem: Summary = Summary()
                        summaryItem.total = summaryItem2.optInt("reply_count")
                        summaryItem.title = summaryItem2.optString("last_name")
                        summaryItem.subtitle = summaryItem2.optString("last_pic_link")
                        summaryItem.author = summaryItem2.optString("last_descri")
                        summaryItem.date = summaryItem2.optString("last_descri_pic_link")
                        summaryItem.count = summaryItem2.optInt("last_descri_pic_width")
                        summaryItem.rank = summaryItem2.optInt("last_descri_pic_height")
                        summaryItem.page = summaryItem2.optInt("last_descri_m_image_id")
                        summaryItem.size = summaryItem2.optInt("last_like_count")
                        summaryItem.open = summaryItem2.optInt("last_is_like") == 1
                        summaryItem.note = summaryItem2.optString("last_c_time_style")
                        summaryItem.url = summaryItem2.optString("last_pr_id")
                        summaryItem.image = summaryItem2.optString("last_m_id")
                        val sections: ArrayList<Section2> = ArrayList()
                        val tagMentionStr: String = summaryItem2.optString("last_link_item")
                        // Only the literal null skips the sub-reply's links.
                        if (!tagMentionStr.equals("null")) {
                            val tagMention: JSONObject = JSONObject(tagMentionStr)
                            val iterator = tagMention.keys()
                            while (iterator.hasNext()) {
                                val key = iterator.next()
                                val itemJSON = JSONObject(tagMention.optString(key))
                                var section: Section2 = Section2()
                                section.heading = itemJSON.optString("flag")
                                section.subheading = itemJSON.optString("link")
                                section.body = itemJSON.optString("type")
                                section.caption = itemJSON.optString("preview_title")
                                section.hint = itemJSON.optString("preview_descri")
                                section.footer = itemJSON.optString("preview_pic_link")
                                section.rank = itemJSON.optInt("preview_pic_width")
                                section.count = itemJSON.optInt("preview_pic_height")
                                val head: Header = Header()
                                // The type decides which header fields are read, as in
                                // loadReplies.
                                if (!section.body.equals("")) {
                                    val tagHead: JSONObject = JSONObject(itemJSON.optString("param"))
                                    head.title = tagHead.optString("title")
                                    when (section.body) {
                                        "studio_works" -> {
                                            head.date = tagHead.optString("m_id_e")
                                            head.source = tagHead.optString("w_id_e")
                                        }

                                        "topic_list" -> {
                                            head.author = tagHead.optString("bt")
                                        }

                                        "studio_works_pic" -> {
                                            head.date = tagHead.optString("m_id_e")
                                            head.source = tagHead.optString("w_id_e")
                                            head.prefix = tagHead.optString("p_id_e")
                                        }

                                        "studio_service_detail" -> {
                                            head.date = tagHead.optString("m_id_e")
                                            head.image = tagHead.optString("s_id_e")
                                        }

                                        "marrybar_detail" -> {
                                            head.url = tagHead.optString("ps_id_e")
                                        }

                                        "topic_detail" -> {
                                            head.subtitle = tagHead.optString("topic_id")
                                        }

                                        "studio_home" -> {
                                            head.date = tagHead.optString("m_id_e")
                                        }

                                        else -> {
                                        }
                                    }
                                }
                                section.header = head
                                sections.add(section)
                            }
                        }
                        // The summary carries the latest sub-reply's link previews.
                        summaryItem.sections = sections
                        replyItem.summary = summaryItem
                        val segments: ArrayList<Section2> = ArrayList()
                        val tagMentionStr2: String = itemJSON.optString("link_item")
                        // The reply's own links, stored in replyItem.sections.
                        if (!tagMentionStr2.equals("null")) {
                            val tagMention2: JSONObject = JSONObject(tagMentionStr2)
                            val iterator2 = tagMention2.keys()
                            while (iterator2.hasNext()) {
                                val key2 = iterator2.next()
                                val itemJSON2 = JSONObject(tagMention2.optString(key2))
                                var section: Section2 = Section2()
                                section.heading = itemJSON2.optString("flag")
                                section.subheading = itemJSON2.optString("link")
                                section.body = itemJSON2.optString("type")
                                section.caption = itemJSON2.optString("preview_title")
                                section.hint = itemJSON2.optString("preview_descri")
                                section.footer = itemJSON2.optString("preview_pic_link")
                                section.rank = itemJSON2.optInt("preview_pic_width")
                                section.count = itemJSON2.optInt("preview_pic_height")
                                val head: Header = Header()
                                // An empty type leaves the header at its defaults.
                                if (!section.body.equals("")) {
                                    val tagHead: JSONObject = JSONObject(itemJSON2.optString("param"))
                                    head.title = tagHead.optString("title")
                                    when (section.body) {
                                        "studio_works" -> {
                                            head.date = tagHead.optString("m_id_e")
                                            head.source = tagHead.optString("w_id_e")
                                        }
                                        "topic_list" -> {
                                            head.author = tagHead.optString("bt")
                                        }
                                        "studio_works_pic" -> {
                                            head.date = tagHead.optString("m_id_e")
                                            head.source = tagHead.optString("w_id_e")
                                            head.prefix = tagHead.optString("p_id_e")
                                        }
                                        "studio_service_detail" -> {
                                            head.date = tagHead.optString("m_id_e")
                                            head.image = tagHead.optString("s_id_e")
                                        }
                                        "marrybar_detail" -> {
                                            head.url = tagHead.optString("ps_id_e")
                                        }
                                        "topic_detail" -> {
                                            head.subtitle = tagHead.optString("topic_id")
                                        }
                                        "studio_home" -> {
                                            head.date = tagHead.optString("m_id_e")
                                        }
                                        else -> {
                                        }
                                    }
                                }
                                section.header = head
                                segments.add(section)
                            }
                        }
                        // Each reply has one Summary and its own list of link sections.
                        replyItem.sections = segments
                        replies.add(replyItem)
                    }
                    // Sorts only this page's replies. Each page is appended after the rows already
                    // shown.
                    Collections.sort(replies, PostSubjectReplyComparator(Flags.FlagValues.firstFlag))
                    // This local list hides the field this.items, so the extended posts stored
                    // there are not changed.
                    val items: ArrayList<Slot2> = ArrayList()
                    var itemEntry = SlotEntry()
                    for (item in replies) {
                        val itemEntry = SlotEntry()
                        itemEntry.kind = ViewTypes.replyItemType()
                        itemEntry.index = item.level
                        // The label is the cursor after the advance above, so each row of a page
                        // carries the id of that page's end.
                        itemEntry.label = this.pageLastId
                        itemEntry.detail = item
                        items.add(itemEntry)
                    }
                    (view as ViewPostSubjectDetailActivity).appendReplies(items)
                }
                // Runs after every response branch, but only when the guard above let the request
                // go out.
                f.invoke()
            }
        }
    }

    /**
     * Loads the first reply page. Unlike loadMoreItems it has no end-flag guard, and it passes the
     * rows to showReplies instead of appendReplies. onCreate uses it to clear loading.
     */
    fun loadItems(f: () -> Unit) {
        (model as PostSubjectDetailModelImpl).fetchReplies(this.targetId, "", this.pageLastId) { data ->
            if (data.optBoolean("dataBottom")) {
                // Sets the same end flags loadMoreItems checks, so a first page that ends the list
                // also stops later paging.
                this.dataBottom = true
                (view as ViewPostSubjectDetailActivity).updateLastReplyItem()
            } else if (data.optBoolean("notData")) {
                this.notData = true
                (view as ViewPostSubjectDetailActivity).bindEmptyReplies()
            } else {
                // Starts from pageLastId, which is empty or last_pr_id. After this the cursor
                // points past the first page.
                this.pageLastId = JSONObject(data.optString("data")).optString("last_id")
                this.totalCountText = JSONObject(data.optString("data")).optString("total_count")
                this.totalCountN = JSONObject(data.optString("data")).optString("total_count_n")
                // item's values are the replies, mapped exactly as in loadMoreItems.
                val dataItem: JSONObject = JSONObject(JSONObject(data.optString("data")).optString("item"))
                var replies: ArrayList<Detail> = ArrayList<Detail>()
                val iterator = dataItem.keys()
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    val itemJSON = JSONObject(dataItem.optString(key))
                    val replyItem: Detail = Detail()
                    replyItem.level = itemJSON.optInt("sort_id")
                    replyItem.name = itemJSON.optString("pr_id")
                    replyItem.note = itemJSON.optString("m_id")
                    replyItem.title = itemJSON.optString("descri")
                    replyItem.subtitle = itemJSON.optString("descri_pic_link")
                    replyItem.count = itemJSON.optInt("descri_pic_width")
                    replyItem.total = itemJSON.optInt("descri_pic_height")
                    replyItem.page = itemJSON.optInt("descri_m_image_id")
                    replyItem.size = itemJSON.optInt("like_count")
                    replyItem.open = itemJSON.optInt("is_like") == 1
                    replyItem.code = itemJSON.optString("c_time_style")
                    replyItem.url = itemJSON.optString("target_name")
                    replyItem.image = itemJSON.optString("target_pic_link")
                    replyItem.tag = itemJSON.optString("parent_id")
                    replyItem.header = itemJSON.optString("reply_by_pr_id")
                    replyItem.footer = itemJSON.optString("reply_by_target_name")
                    replyItem.caption = itemJSON.optString("reply_by_target_pic_link")
                    // reply_data is required here as well. Without it the JSONObject constructor
                    // throws.
                    val summaryItem2 = JSONObject(itemJSON.optString("reply_data"))
                    val summaryItem: Summary = Summary()
                    summaryItem.total = summaryItem2.optInt("reply_count")
                    summaryItem.title = summaryItem2.optString("last_name")
                    summaryItem.subtitle = summaryItem2.optString("last_pic_link")
                    summaryItem.author = summaryItem2.optString("last_descri")
                    summaryItem.date = summaryItem2.optString("last_descri_pic_link")
                    summaryItem.count = summaryItem2.optInt("last_descri_pic_width")
                    summaryItem.rank = summaryItem2.optInt("last_descri_pic_height")
                    summaryItem.page = summaryItem2.optInt("last_descri_m_image_id")
                    summaryItem.size = summaryItem2.optInt("last_like_count")
                    summaryItem.open = summaryItem2.optInt("last_is_like") == 1
                    summaryItem.note = summaryItem2.optString("last_c_time_style")
                    summaryItem.url = summaryItem2.optString("last_pr_id")
                    summaryItem.image = summaryItem2.optString("last_m_id")
                    val sections: ArrayList<Section2> = ArrayList()
                    val tagMentionStr: String = summaryItem2.optString("last_link_item")
                    // The literal null skips the sub-reply's links. Any other value is parsed.
                    if (!tagMentionStr.equals("null")) {
                        val tagMention: JSONObject = JSONObject(tagMentionStr)
                        val iterator = tagMention.keys()
                        while (iterator.hasNext()) {
                            val key = iterator.next()
                            val itemJSON = JSONObject(tagMention.optString(key))
                            var section: Section2 = Section2()
                            section.heading = itemJSON.optString("flag")
                            section.subheading = itemJSON.optString("link")
                            section.body = itemJSON.optString("type")
                            section.caption = itemJSON.optString("preview_title")
                            section.hint = itemJSON.optString("preview_descri")
                            section.footer = itemJSON.optString("preview_pic_link")
                            section.rank = itemJSON.optInt("preview_pic_width")
                            section.count = itemJSON.optInt("preview_pic_height")
                            val head: Header = Header()
                            // param is read only for a non-empty type.
                            if (!section.body.equals("")) {
                                val tagHead: JSONObject = JSONObject(itemJSON.optString("param"))
                                head.title = tagHead.optString("title")
                                when (section.body) {
                                    "studio_works" -> {
                                        head.date = tagHead.optString("m_id_e")
                                        head.source = tagHead.optString("w_id_e")
                                    }

                                    "topic_list" -> {
                                        head.author = tagHead.optString("bt")
                                    }

                                    "studio_works_pic" -> {
                                        head.date = tagHead.optString("m_id_e")
                                        head.source = tagHead.optString("w_id_e")
                                        head.prefix = tagHead.optString("p_id_e")
                                    }

                                    "studio_service_detail" -> {
                                        head.date = tagHead.optString("m_id_e")
                                        head.image = tagHead.optString("s_id_e")
                                    }

                                    "marrybar_detail" -> {
                                        head.url = tagHead.optString("ps_id_e")
                                    }

                                    "topic_detail" -> {
                                        head.subtitle = tagHead.optString("topic_id")
                                    }

                                    "studio_home" -> {
                                        head.date = tagHead.optString("m_id_e")
                                    }

                                    else -> {
                                    }
                                }
                            }
                            section.header = head
                            sections.add(section)
                        }
                    }
                    summaryItem.sections = sections
                    replyItem.summary = summaryItem
                    val segments: ArrayList<Section2> = ArrayList()
                    val tagMentionStr2: String = itemJSON.optString("link_item")
                    // The reply's own link_item sections.
                    if (!tagMentionStr2.equals("null")) {
                        val tagMention2: JSONObject = JSONObject(tagMentionStr2)
                        val iterator2 = tagMention2.keys()
                        while (iterator2.hasNext()) {
                            val key2 = iterator2.next()
                            val itemJSON2 = JSONObject(tagMention2.optString(key2))
                            var section: Section2 = Section2()
                            section.heading = itemJSON2.optString("flag")
                            section.subheading = itemJSON2.optString("link")
                            section.body = itemJSON2.optString("type")
                            section.caption = itemJSON2.optString("preview_title")
                            section.hint = itemJSON2.optString("preview_descri")
                            section.footer = itemJSON2.optString("preview_pic_link")
                            section.rank = itemJSON2.optInt("preview_pic_width")
                            section.count = itemJSON2.optInt("preview_pic_height")
                            val head: Header = Header()
                            // Same type-to-header mapping as above.
                            if (!section.body.equals("")) {
                                val tagHead: JSONObject = JSONObject(itemJSON2.optString("param"))
                                head.title = tagHead.optString("title")
                                when (section.body) {
                                    "studio_works" -> {
                                        head.date = tagHead.optString("m_id_e")
                                        head.source = tagHead.optString("w_id_e")
                                    }
                                    "topic_list" -> {
                                        head.author = tagHead.optString("bt")
                                    }
                                    "studio_works_pic" -> {
                                        head.date = tagHead.optString("m_id_e")
                                        head.source = tagHead.optString("w_id_e")
                                        head.prefix = tagHead.optString("p_id_e")
                                    }
                                    "studio_service_detail" -> {
                                        head.date = tagHead.optString("m_id_e")
                                        head.image = tagHead.optString("s_id_e")
                                    }
                                    "marrybar_detail" -> {
                                        head.url = tagHead.optString("ps_id_e")
                                    }
                                    "topic_detail" -> {
                                        head.subtitle = tagHead.optString("topic_id")
                                    }
                                    "studio_home" -> {
                                        head.date = tagHead.optString("m_id_e")
                                    }
                                    else -> {
                                    }
                                }
                            }
                            section.header = head
                            segments.add(section)
                        }
                    }
                    replyItem.sections = segments
                    replies.add(replyItem)
                }
                // Sorted with the same comparator and flag as the other reply lists.
                Collections.sort(replies, PostSubjectReplyComparator(Flags.FlagValues.firstFlag))
                // A local list that hides the field items.
                val items: ArrayList<Slot2> = ArrayList()
                var itemEntry = SlotEntry()
                for (item in replies) {
                    val itemEntry = SlotEntry()
                    itemEntry.kind = ViewTypes.replyItemType()
                    itemEntry.index = item.level
                    // Each row carries the cursor that was just taken from this response.
                    itemEntry.label = this.pageLastId
                    itemEntry.detail = item
                    items.add(itemEntry)
                }
                (view as ViewPostSubjectDetailActivity).showReplies(items)
            }
            // Runs on every branch, so onCreate's callback always clears loading once the response
            // arrives.
            f.invoke()
        }
    }

    /**
     * Updates text under this post for the entry in subjectId with picLink. These share storage
     * with replyTargetId and replyPrId, so the reply row's last choice decides the target.
     */
    fun updateDescri(descri: String, itemPos: Int
               , f: (Boolean) -> Unit) {
        (model as PostSubjectDetailModelImpl).updateDescri(this.targetId, this.subjectId, this.picLink, descri, itemPos, f)
    }

    /**
     * Toggles the like on this post. f gets the model's result.
     */
    fun toggleLike(f: (Boolean) -> Unit) {
        (model as PostSubjectDetailModelImpl).toggleLike(this.targetId, f)
    }

    /**
     * Passes the files straight to the model. f receives the resulting PostImage list.
     */
    fun uploadImages(fileData: ArrayList<File>, f: (ArrayList<PostImage>) -> Unit) {
        (model as PostSubjectDetailModelImpl).uploadImages(fileData, f)
    }

    fun loadUserInfo(f: (JSONObject) -> Unit) {
        // Calls the model only when the stored login_data setting is not empty. Otherwise f is
        // never called.
        if (!(PreferenceStore.loadSetting("login_data", "mick").equals(""))) {
            (model as PostSubjectDetailModelImpl).loadUserInfo(f)
        }
    }

}
