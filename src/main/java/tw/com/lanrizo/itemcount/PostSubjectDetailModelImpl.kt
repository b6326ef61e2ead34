/*
 * Fetches a post subject and the requests around it (replies, edits, likes, shares, image uploads)
 * from the server, and turns the JSON answers into model objects or plain callback values. Each
 * request method builds a map of form fields, sends it through ApiTools with a group and action
 * name, and in the response callback branches on postDataCode against the ApiCodes constants. A
 * code matching none of them calls no callback. parseBookInfo maps the detail reply into a
 * BookInfo, adding a sorted list of description segments and a list of link entries with per-type
 * parameters. The request methods return nothing, so results reach callers only through the
 * lambdas passed in.
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject
import java.io.File
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.BookInfo
import tw.com.lanrizo.model.ChapterDetails
import tw.com.lanrizo.model.ChapterInfo
import tw.com.lanrizo.model.PostImage
import tw.com.lanrizo.model.imageId
import tw.com.lanrizo.model.url
import tw.com.lanrizo.model.width
import tw.com.lanrizo.model.height
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.model.ItemPostSubjectItemDescri
import tw.com.lanrizo.sort.ImageIdComparator
import tw.com.lanrizo.sort.PostSubjectItemDescriComparator
import tw.com.lanrizo.util.ApiTools
import tw.com.lanrizo.util.StringResolver
import tw.com.lanrizo.util.ToastTools

/**
 * Has no fields, so one instance can serve many requests; every answer arrives only on the
 * callback passed to the call.
 */
class PostSubjectDetailModelImpl : PostSubjectDetailModel {
    override fun loadPostSubjectDetail(target_id: String, f: (BookInfo?) -> Unit) {
        // post_subject_id is the only form field the get_data action receives.
        val postData = HashMap<String, String>().apply {
            this["post_subject_id"] = target_id
        }
        ApiTools.sendRequest("post", "get_data", postData  ) { jsonObject ->
            val postDataCode = jsonObject.optInt("postDataCode")
            // Network error, failure and no-data are treated alike: a toast, then finishing
            // whatever activity ActivityAppCompat reports as current. f is not called, so a caller
            // waiting on it gets nothing.
            if(postDataCode == ApiCodes.PostDataCodes.networkError() || postDataCode == ApiCodes.PostDataCodes.failure() || postDataCode == ApiCodes.PostDataCodes.noData()){
                ToastTools.helper.showToast( "貼文不存在！")
                ActivityAppCompat.currentActivity().finish()
            }else if(postDataCode == ApiCodes.PostDataCodes.success()){
                // Only the success code reaches parseBookInfo, so f here always receives a
                // non-null BookInfo.
                f(parseBookInfo(jsonObject))
            }
        }
    }

    /**
     * Reads the "data" field of the get_data reply, which holds a JSON object as text, and fills
     * BookInfo from its keys. The two lists below parse the same text again.
     */
    fun parseBookInfo(it: JSONObject): BookInfo {
        val ljObject = JSONObject(it.optString("data"))
        val bookInfo = BookInfo()
        bookInfo.publisher = ljObject.optString("m_id")
        bookInfo.subtitle = ljObject.optString("title")
        bookInfo.publisher = ljObject.optString("m_id")
        bookInfo.subtitle = ljObject.optString("title")
        // post_subject_type goes into title, while the post's own title went into subtitle above.
        bookInfo.title = ljObject.optString("post_subject_type")
        bookInfo.level = ljObject.optInt("is_like") //按讚
        bookInfo.pageCount = ljObject.optInt("is_favorites")//收藏
        bookInfo.rating = ljObject.optInt("is_track") //追蹤
        bookInfo.chapterCount = ljObject.optInt("view_count") //檢視
        bookInfo.wordCount = ljObject.optInt("like_count") //按讚
        bookInfo.viewCount = ljObject.optInt("reply_count") //回復
        bookInfo.downloadCount = ljObject.optInt("share_count") //分享
        bookInfo.likeCount = ljObject.optInt("favorites_count") //收藏
        bookInfo.summary = ljObject.optString("target_name")
        bookInfo.tagline = ljObject.optString("target_pic_link")
        bookInfo.language = ljObject.optString("c_time_str")
        // premium is true only when is_official is exactly 1; a missing key gives optInt's 0 and
        // so false.
        bookInfo.premium = (ljObject.optInt("is_official") == 1)
        bookInfo.format = ljObject.optString("descri_text_show")


        val segments = ArrayList<ItemPostSubjectItemDescri>()
        //======================================================================================
        //======================segments==============================================================
        //======================================================================================
        if(JSONObject(it.optString("data")).optString("descri_item") != "null"){
            val desc = JSONObject(JSONObject(it.optString("data")).optString("descri_item"))
            // 1. 用 desc.keys() 取得所有鍵值 (Iterator<String>)
            val keys = desc.keys()
            // 2. 遍歷每個鍵值
            while (keys.hasNext()) {
                val key = keys.next()

                // 3. 透過 optString(key) 取得對應的值 (也是一個 JSON 物件字串)
                val valueObjectString = desc.optString(key)
                val valueObject = JSONObject(valueObjectString)

                val segment = ItemPostSubjectItemDescri()
                // A missing or non-numeric sort_id gives 0, so such entries sort together.
                segment.index = valueObject.optInt("sort_id").toInt() // 索引
                segment.name = valueObject.optString("type")
                segment.text = valueObject.optString("val")     // 獲取對應的文字
                segment.url = valueObject.optString("pic_link")
                // The picture's width and height are stored in startTime and endTime, each 0 when
                // the key is absent.
                segment.startTime = valueObject.optInt("pic_width")
                segment.endTime = valueObject.optInt("pic_height")
                segments.add(segment)
            }
        }

        // JSON object keys carry no order the code can rely on, so the segments are ordered here,
        // after all entries are added, with the comparator built from Flags.FlagValues.firstFlag.
        segments.sortWith(PostSubjectItemDescriComparator(Flags.FlagValues.firstFlag))

        bookInfo.segments = segments

        //======================================================================================
        //=======================chapters===========================================================
        //======================================================================================

        val chapters = ArrayList<ChapterInfo>()
        // Same "null" text check as for descri_item; with a null link_item, chapters stays empty
        // but is still assigned below.
        if(JSONObject(it.optString("data")).optString("link_item") != "null"){
            val link = JSONObject(JSONObject(it.optString("data")).optString("link_item"))
            // 1. 用 link.keys() 取得所有鍵值 (Iterator<String>)
            val keys = link.keys()
            // 2. 遍歷每個鍵值
            while (keys.hasNext()) {
                val key = keys.next()
                // 3. 透過 optString(key) 取得對應的值 (也是一個 JSON 物件字串)
                val valueObjectString = link.optString(key)
                val valueObject = JSONObject(valueObjectString)
                val chapter = ChapterInfo()
                chapter.title =  valueObject.optString("flag")
                chapter.subtitle = valueObject.optString("link")
                // The link's type string is kept in chapter.url and selects which ids are read
                // from param below.
                chapter.url = valueObject.optString("type")
                chapter.imageUrl = valueObject.optString("preview_title")
                chapter.summary  = valueObject.optString("preview_descri")     // 獲取對應的文字
                chapter.footer = valueObject.optString("preview_pic_link")
                chapter.startOffset = valueObject.optInt("preview_pic_width")
                chapter.endOffset = valueObject.optInt("preview_pic_height")

                val chapterDetails = ChapterDetails()

                // An empty type, which is also what optString returns when "type" is missing,
                // leaves chapterDetails at its defaults and param is never parsed.
                if(chapter.url !=""){
                    // param is itself JSON text. Its title is taken for every non-empty type, and
                    // the when below adds ids only for the listed types. For example, type
                    // "studio_works" with param {"title":"A","m_id_e":"x","w_id_e":"y"} gives
                    // author "A", year "x", edition "y"; an unlisted type keeps only author.
                    val arg = JSONObject(valueObject.optString("param"))
                    chapterDetails.author = arg.optString("title")
                    when(chapter.url){
                        "topic_detail" ->{
                            chapterDetails.publisher = arg.optString("topic_id")
                        }
                        "studio_service_detail" ->{
                            chapterDetails.year = arg.optString("m_id_e")
                            chapterDetails.dimensions = arg.optString("s_id_e")
                        }
                        "studio_home" ->{
                            chapterDetails.year = arg.optString("m_id_e")
                        }
                        "studio_works" ->{
                            chapterDetails.year = arg.optString("m_id_e")
                            chapterDetails.edition = arg.optString("w_id_e")
                        }
                        "studio_works_pic" ->{
                            chapterDetails.year = arg.optString("m_id_e")
                            chapterDetails.edition = arg.optString("w_id_e")
                            chapterDetails.format = arg.optString("p_id_e")
                        }
                        "marrybar_detail" ->{
                            chapterDetails.pageRange = arg.optString("ps_id_e")
                        }
                        "topic_list" ->{
                            chapterDetails.isbn = arg.optString("bt")
                        }
                    }
                }

                // Every entry gets its own ChapterDetails, even one left at defaults, so
                // chapter.details is always set by this loop.
                chapter.details = chapterDetails
                chapters.add(chapter)
            }
        }

        bookInfo.chapters = chapters

        return bookInfo
    }

    /**
     * Posts a reply. parent_id and reply_by_pr_id are sent as given, and descri_m_image_id travels
     * as its decimal text, e.g. 0 as "0".
     */
    override fun replyPost(
        post_subject_id: String,
        parent_id: String,
        reply_by_pr_id: String,
        descri: String,
        descri_m_image_id: Int,
        f: (Boolean) -> Unit
    ) {
        val postData = HashMap<String, String>().apply {
            this["post_subject_id"] = post_subject_id
            this["parent_id"] = parent_id
            this["reply_by_pr_id"] = reply_by_pr_id
            this["descri"] = descri
            this["descri_m_image_id"] = descri_m_image_id.toString()
        }
        ApiTools.sendRequest("post", "reply", postData  ) { jsonObject ->
            val dataCode = jsonObject.optInt("postDataCode")
            val status = jsonObject.optString("status")
            // On the three error codes the server's status decides. input_error and ban_error only
            // show a localized toast and leave f uncalled; any other status calls f(false).
            if(dataCode == ApiCodes.PostDataCodes.networkError() || dataCode == ApiCodes.PostDataCodes.failure() || dataCode == ApiCodes.PostDataCodes.noData()){
                when(status){
                    "input_error" -> ToastTools.helper.showToast(StringResolver.getString2(R.string.api_input_error))
                    "ban_error" -> ToastTools.helper.showToast(StringResolver.getString2(R.string.api_ban_error))
                    else -> f(false)
                }
            }else if(dataCode == ApiCodes.PostDataCodes.success()){
                // Success still needs data.reply_status to equal "ok"; any other or missing value
                // gives f(false).
                f(JSONObject(jsonObject.optString("data")).optString("reply_status")  == "ok" )
            }
        }
    }

    /**
     * Sends the edited text and picture id for the reply pr_id to update_post_reply, reporting
     * through f in the same way as replyPost.
     */
    override fun updateReply(
        post_subject_id: String,
        pr_id: String,
        descri: String,
        descri_m_image_id: Int,
        f: (Boolean) -> Unit
    ) {
        val postData = HashMap<String, String>().apply {
            this["post_subject_id"] = post_subject_id
            this["pr_id"] = pr_id
            this["descri"] = descri
            this["descri_m_image_id"] = descri_m_image_id.toString()
        }
        ApiTools.sendRequest("post", "update_post_reply", postData  ) { jsonObject ->
            val dataCode = jsonObject.optInt("postDataCode")
            val status = jsonObject.optString("status")
            if(dataCode == ApiCodes.PostDataCodes.networkError() || dataCode == ApiCodes.PostDataCodes.failure() || dataCode == ApiCodes.PostDataCodes.noData()){
                // Here only ban_error shows a toast, with a fixed message, and skips f; an
                // input_error status calls f(false).
                if(status == "ban_error"){
                    ToastTools.helper.showToast( "目前回覆僅供新人使用！")
                }else {
                    f(false)
                }
            }else if(dataCode == ApiCodes.PostDataCodes.success()){
                // f is true only when data.update_status is "ok".
                f(JSONObject(jsonObject.optString("data")).optString("update_status")  == "ok" )
            }
        }
    }

    /**
     * Sends an empty form. f_result gets an empty JSONObject on any error code, so callers tell
     * failure apart by missing keys rather than by a flag.
     */
    override fun loadSelfInfo(f_result: (JSONObject) -> Unit) {
        val postData = HashMap<String, String>()
        ApiTools.sendRequest("post", "get_self_info", postData  ) { jsonObject ->
            val dataCode = jsonObject.optInt("postDataCode")
            if(dataCode == ApiCodes.PostDataCodes.networkError() || dataCode == ApiCodes.PostDataCodes.failure() || dataCode == ApiCodes.PostDataCodes.noData()) {
                f_result(JSONObject())
            }else if(dataCode == ApiCodes.PostDataCodes.success()){
                // The data text is parsed into its own object, so f_result sees only the contents
                // of data, not postDataCode.
                f_result(JSONObject(jsonObject.optString("data")))
            }
        }
    }

    /**
     * Pages through replies under parent_id. last_id marks where the previous page ended, with ""
     * for the first page.
     */
    override fun loadReplies(post_subject_id: String, parent_id: String, last_id: String, f: (JSONObject) -> Unit) {
        val postData = HashMap<String, String>().apply {
            this["last_id"] = last_id
            this["post_subject_id"] = post_subject_id
            this["parent_id"] = parent_id
            // The page size is sent as the text "5".
            this["reply_count"] = "5"
        }
        ApiTools.sendRequest("post", "get_reply_data", postData) { jsonObject ->
            val postDataCode = jsonObject.optInt("postDataCode")
            // The whole response goes back to f with two flags added: notData marks nothing to
            // show, dataBottom marks the end of paging.
            if (postDataCode == ApiCodes.PostDataCodes.networkError()  ||  postDataCode == ApiCodes.PostDataCodes.failure()) {
                jsonObject.put("notData", true)
                jsonObject.put("dataBottom", false)
                f(jsonObject)
            }else if(postDataCode == ApiCodes.PostDataCodes.noData()){
                // No data on the first page (last_id "") means there are no replies at all, so
                // notData is true and dataBottom false. On a later page, e.g. last_id "57", it
                // means the list is exhausted, so only dataBottom is set to true and notData stays
                // as the server sent it, or absent.
                if(last_id == ""){
                    jsonObject.put("notData", true)
                    jsonObject.put("dataBottom", false)
                }else {
                    jsonObject.put("dataBottom", true)
                }
                f(jsonObject)
            }else if(postDataCode == ApiCodes.PostDataCodes.success()){
                // Success clears both flags, so the page's data is to be shown and paging is not
                // at its end.
                jsonObject.put("notData", false)
                jsonObject.put("dataBottom", false)
                f(jsonObject)
            }
        }
    }

    /**
     * f is true only when the success payload has share_status "ok"; every error code gives false.
     */
    override fun setShare(post_subject_id: String, f: (Boolean) -> Unit) {
        val postData = HashMap<String, String>().apply {
            this["post_subject_id"] = post_subject_id
        }
        ApiTools.sendRequest("post", "set_share", postData) { jsonObject ->
            val dataCode = jsonObject.optInt("postDataCode")
            if(dataCode == ApiCodes.PostDataCodes.networkError() || dataCode == ApiCodes.PostDataCodes.failure() || dataCode == ApiCodes.PostDataCodes.noData()) {
                f(false)
            }else if(dataCode == ApiCodes.PostDataCodes.success()){
                f(JSONObject(jsonObject.optString("data")).optString("share_status") == "ok")
            }
        }
    }

    /**
     * Sends the files through ApiTools.uploadRequest with an empty form. Every outcome calls
     * f_result exactly once, with an empty list when data or data.item is empty or JSON null.
     */
    override fun uploadImages(fileData: ArrayList<File>, f_result: (ArrayList<PostImage>) -> Unit) {
        val postData = HashMap<String, String>()
        ApiTools.uploadRequest("upload", "members_image_post_subject_reply", postData, fileData) { jsonObject ->
            if(jsonObject.optString("data") == "" || jsonObject.optString("data") == "null"){
                val postImageList = ArrayList<PostImage>()
                f_result(postImageList)
            } else if(JSONObject(jsonObject.optString("data")).optString("item") == "" || JSONObject(jsonObject.optString("data")).optString("item") == "null"){
                val postImageList = ArrayList<PostImage>()
                f_result(postImageList)
            }else{
                // item is an object whose keys are ignored; each value is JSON text describing one
                // uploaded image.
                val json = JSONObject(JSONObject(jsonObject.optString("data")).optString("item"))
                val postImageList = ArrayList<PostImage>()
                // 1. 用 json.keys() 取得所有鍵值 (Iterator<String>)
                val keys = json.keys()
                // 2. 遍歷每個鍵值
                while (keys.hasNext()) {
                    val key = keys.next()
                    // 3. 透過 optString(key) 取得對應的值 (也是一個 JSON 物件字串)
                    val valueObjectString = json.optString(key)
                    val valueObject = JSONObject(valueObjectString)
                    val postImage = PostImage()
                    postImage.sortId = valueObject.optInt("sort_id")
                    postImage.name = valueObject.optString("name")
                    postImage.imageId = valueObject.optInt("m_image_id")
                    postImage.url = valueObject.optString("pic_link")
                    postImage.width = valueObject.optInt("pic_width")
                    postImage.height = valueObject.optInt("pic_height")
                    postImageList.add(postImage)
                }
                // The list is sorted with the comparator built from Flags.FlagValues.firstFlag,
                // since the key order gives none.
                postImageList.sortWith(ImageIdComparator(Flags.FlagValues.firstFlag))
                f_result(postImageList)
            }
        }
    }

    // The names the detail presenter calls these requests by.

    fun loadSubjectDetail(target_id: String, f: (BookInfo?) -> Unit) = loadPostSubjectDetail(target_id, f)

    /**
     * Takes the same arguments and passes back the same response as loadReplies, including the
     * notData and dataBottom flags.
     */
    fun fetchReplies(post_subject_id: String, parent_id: String, last_id: String, f: (JSONObject) -> Unit) =
        loadReplies(post_subject_id, parent_id, last_id, f)

    /**
     * f gets the inner data object, or an empty JSONObject on any error code, exactly as
     * loadSelfInfo delivers it.
     */
    fun loadUserInfo(f: (JSONObject) -> Unit) = loadSelfInfo(f)

    /** Likes or unlikes the post ("post","set_like"); f gets true when it is liked now (set_status 1). */
    fun toggleLike(post_subject_id: String, f: (Boolean) -> Unit) {
        // A missing data field falls back to "{}", which makes optInt return 0 and so f false.
        ServerApi.setPostSubjectLike(post_subject_id) { json ->
            f(JSONObject(json.optString("data", "{}")).optInt("set_status") == 1)
        }
    }

    /**
     * Saves an edited reply: pr_id is the reply, m_image_id its picture ("" or "0" for none); itemPos
     * is the row of the reply in the list, kept by the caller.
     */
    fun updateDescri(post_subject_id: String, pr_id: String, m_image_id: String, descri: String, itemPos: Int, f: (Boolean) -> Unit) =
        updateReply(post_subject_id, pr_id, descri, m_image_id.toIntOrNull() ?: 0, f)

    /** The post again after an edit, for its row in the lists. */
    fun fetchDetail(target_id: String, f: (BookInfo) -> Unit) =
        loadPostSubjectDetail(target_id) { item -> if (item != null) f(item) }
}
