/*
 * Sends post-subject requests through ApiTools and turns their JSON replies into model objects.
 * Updating a subject and uploading images hand the reply to UpdateSubjectCallback and
 * UploadImagesCallback, which report back through the caller's lambda. Loading a post sends a
 * successful reply through parseSubject. That method fills one BookInfo with the subject fields,
 * the sorted description items and the link items. A failure code closes the current activity
 * instead of calling back.
 */
package tw.com.lanrizo.itemcount

import java.io.File
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap

import org.json.JSONObject

import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.BookInfo
import tw.com.lanrizo.model.ChapterDetails
import tw.com.lanrizo.model.ChapterInfo
import tw.com.lanrizo.model.PostImage
import tw.com.lanrizo.model.ItemPostSubjectItemDescri
import tw.com.lanrizo.sort.PostSubjectItemDescriComparator
import tw.com.lanrizo.util.ApiTools
import tw.com.lanrizo.util.ToastTools

class PostSubjectRepository : MyselfPwdView {


    /**
     * Posts the edited subject to post/update_subject. UpdateSubjectCallback gives f true only
     * when the server reports the update as ok, and false on other failures. On a ban_error reply
     * f is not called at all.
     */
    override fun updateSubject(
        post_subject_id: String,
        post_subject_type: String,
        title: String,
        descri: String,
        f: (Boolean) -> Unit
    ) {
        val params = HashMap<String, String>()
        params["post_subject_type"] = post_subject_type
        params["post_subject_id"] = post_subject_id // 更新的是發文主題
        params["title"] = title
        params["descri"] = descri

        ApiTools.sendRequest(
            module = "post", action = "update_subject", data = params,
            callback = UpdateSubjectCallback(f)
        )
    }

    /**
     * Uploads to upload/members_image_post_subject with no extra form fields. Null entries are
     * dropped before sending, so an all-null list uploads zero files. imageIndex is not sent; it
     * is passed back unchanged alongside the result.
     */
    override fun uploadImages(
        fileData: ArrayList<File?>,
        imageIndex: Int,
        f_result: (ArrayList<PostImage>?, Int) -> Unit
    ) {
        val params = HashMap<String, String>()

        ApiTools.uploadRequest(
            module = "upload", action = "members_image_post_subject", data = params, fileData = ArrayList(fileData.filterNotNull()),
            callback = UploadImagesCallback(f_result, imageIndex)
        )
    }


    /**
     * f runs only on a success code. The three failure codes show a toast and finish the current
     * activity. Any other code does nothing, so in those cases the caller never hears back.
     */
    override fun loadPostData(target_id: String, f: (BookInfo) -> Unit) {
        val params = HashMap<String, String>()
        params["post_subject_id"] = target_id

        ApiTools.sendRequest(module = "post", action = "get_data", data = params) { response ->
            val postDataCode: Int = response.optInt("postDataCode")
            when (postDataCode) {
                ApiCodes.PostDataCodes.noData(),
                ApiCodes.PostDataCodes.failure(),
                ApiCodes.PostDataCodes.networkError() -> {
                    ToastTools.helper.showToast("貼文不存在！")
                    ActivityAppCompat.currentActivity().finish()
                }
                ApiCodes.PostDataCodes.success() -> {
                    parseSubject(response).let {
                        f(it)
                    }
                }
            }
        }
    }

    /**
     * The reply's data field is read as text and parsed into its own JSONObject. If data is
     * absent, optString yields an empty string and JSONObject throws JSONException. Counts use
     * optInt, so a missing count becomes 0.
     */
    fun parseSubject(it: JSONObject): BookInfo {
        val data = JSONObject(it.optString("data"))

        val bookInfo = BookInfo()
        bookInfo.publisher = data.optString("m_id")
        bookInfo.subtitle = data.optString("title")
        bookInfo.publisher = data.optString("m_id")
        bookInfo.subtitle = data.optString("title")
        // Subject fields go to BookInfo properties by position, not by name. For example, the
        // subject type goes to title, the view count to chapterCount, the like count to wordCount
        // and the reply count to viewCount.
        bookInfo.title = data.optString("post_subject_type")
        bookInfo.level  = data.optInt("is_like")
        bookInfo.chapterCount  = data.optInt("view_count")
        bookInfo.wordCount  = data.optInt("like_count")
        bookInfo.viewCount  = data.optInt("reply_count")
        bookInfo.summary  = data.optString("target_name")
        bookInfo.tagline  = data.optString("target_pic_link")
        bookInfo.language  = data.optString("c_time_str")
        bookInfo.format  = data.optString("descri_text_show")

        val array = ArrayList<ItemPostSubjectItemDescri>()
        // descri_item is an object keyed per item, not an array. Each value is read back as text
        // and parsed into one ItemPostSubjectItemDescri.
        val descriItem = JSONObject(it.optString("data")).optString("descri_item")
        // 沒有項目時伺服器回傳字串 "null"
        if (descriItem != "null") {
            JSONObject(descriItem).let {
                it.keys().forEach { key ->
                    val item = JSONObject(it.optString(key))
                    array.add(ItemPostSubjectItemDescri().apply {
                        index = item.optInt("sort_id")
                        name = item.optString("type")
                        text = item.optString("val")
                        url  = item.optString("pic_link")
                        startTime = item.optInt("pic_width")
                        endTime  = item.optInt("pic_height")
                    })
                }
            }
        }

        // Items were appended in key order; this sort sets the final order. With no items (the
        // "null" case) the list is empty and the sort changes nothing.
        Collections.sort(array, PostSubjectItemDescriComparator(Flags.FlagValues.firstFlag))
        bookInfo.segments = array


        val chapters = ArrayList<ChapterInfo>()
        // 物件內容解析
        val linkItem = JSONObject(it.optString("data")).optString("link_item")
        // The same "null" sentinel applies as for descri_item. Without link items, chapters stays
        // empty but is still assigned to the BookInfo.
        if (linkItem != "null") {
            JSONObject(linkItem).let {
                it.keys().forEach { key ->
                    val item = JSONObject(it.optString(key))
                    val chapter = ChapterInfo()
                    chapter.title = item.optString("flag")
                    chapter.subtitle  = item.optString("link")
                    chapter.url  = item.optString("type")
                    chapter.imageUrl  = item.optString("preview_title")
                    chapter.summary  = item.optString("preview_descri")
                    chapter.footer  = item.optString("preview_pic_link")
                    chapter.startOffset = item.optInt("preview_pic_width")
                    chapter.endOffset  = item.optInt("preview_pic_height")
                    val chapterDetails = ChapterDetails()
                    // An entry with an empty type gets an empty ChapterDetails. For a non-empty
                    // type, param must hold a JSON object string, or JSONObject throws.
                    if (chapter.url != "") {
                        JSONObject(item.optString("param")).let { param ->
                            chapterDetails.author = param.optString("title")
                            // Every typed link takes author from param.title, and the type then
                            // picks which ids are copied. For example, studio_works_pic fills
                            // year, edition and format from m_id_e, w_id_e and p_id_e. A type not
                            // listed here keeps only author.
                            when (chapter.url) {
                                "topic_detail" -> {
                                    chapterDetails.publisher = param.optString("topic_id")
                                }
                                "topic_list" -> {
                                    chapterDetails.isbn = param.optString("bt")
                                }
                                "studio_home" -> {
                                    chapterDetails.year = param.optString("m_id_e")
                                }
                                "studio_works" -> {
                                    chapterDetails.year = param.optString("m_id_e")
                                    chapterDetails.edition = param.optString("w_id_e")
                                }
                                "studio_works_pic" -> {
                                    chapterDetails.year = param.optString("m_id_e")
                                    chapterDetails.edition = param.optString("w_id_e")
                                    chapterDetails.format = param.optString("p_id_e")
                                }
                                "marrybar_detail" -> {
                                    chapterDetails.pageRange = param.optString("ps_id_e")
                                }
                                "studio_service_detail" -> {
                                    chapterDetails.year = param.optString("m_id_e")
                                    chapterDetails.dimensions = param.optString("s_id_e")
                                }
                            }
                        }
                    }
                    chapter.details = chapterDetails
                    chapters.add(chapter)
                }
            }
        }
        bookInfo.chapters = chapters
        return bookInfo
    }

    /** The edit screen's pictures: none of them is null, and the callback always gets a list. */
    @JvmName("uploadImageFiles")
    fun uploadImages(fileData: ArrayList<File>, imageIndex: Int, f_result: (ArrayList<PostImage>, Int) -> Unit) =
        uploadImages(ArrayList<File?>(fileData), imageIndex) { images, index -> f_result(images ?: ArrayList(), index) }
}
