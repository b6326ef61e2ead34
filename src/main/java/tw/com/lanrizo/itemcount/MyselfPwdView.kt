/*
 * Declares editing an existing post subject, uploading its images and loading a post as a
 * BookInfo, all through callbacks.
 */
package tw.com.lanrizo.itemcount

import java.io.File
import java.util.ArrayList
import tw.com.lanrizo.model.BookInfo
import tw.com.lanrizo.model.PostImage

interface MyselfPwdView : ProfileListContract {
    fun updateSubject(post_subject_id: String, post_subject_type: String, title: String, descri: String, f: (Boolean) -> Unit)
    /**
     * fileData may hold null entries and the result list may be null; imageIndex comes back with
     * it.
     */
    fun uploadImages(fileData: ArrayList<File?>, imageIndex: Int, f_result: (ArrayList<PostImage>?, Int) -> Unit)
    fun loadPostData(target_id: String, f: (BookInfo) -> Unit)
}
