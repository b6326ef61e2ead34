/*
 * Declares a post detail model's calls: loading the post, replying, editing a reply, reading the
 * member's own info, paging replies by last_id, sharing and uploading images.
 */
package tw.com.lanrizo.itemcount

import java.io.File
import org.json.JSONObject
import tw.com.lanrizo.model.BookInfo
import tw.com.lanrizo.model.PostImage

interface PostSubjectDetailModel : ProfileListContract {
    /**
     * The BookInfo may be null; wrapping the callback in SubjectDetailCallback drops null, so only
     * a loaded post reaches it.
     */
    fun loadPostSubjectDetail(target_id: String, f: (BookInfo?) -> Unit)
    fun replyPost(post_subject_id: String, parent_id: String, reply_by_pr_id: String, descri: String, descri_m_image_id: Int, f: (Boolean) -> Unit)
    fun updateReply(post_subject_id: String, pr_id: String, descri: String, descri_m_image_id: Int, f: (Boolean) -> Unit)
    fun loadSelfInfo(f_result: (JSONObject) -> Unit)
    fun loadReplies(post_subject_id: String, parent_id: String, last_id: String, f: (JSONObject) -> Unit)
    fun setShare(post_subject_id: String, f: (Boolean) -> Unit)
    fun uploadImages(fileData: ArrayList<File>, f_result: (ArrayList<PostImage>) -> Unit)
}
