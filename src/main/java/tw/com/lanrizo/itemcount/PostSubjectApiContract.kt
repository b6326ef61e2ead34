/*
 * Declares adding a subject, loading default tags as ItemRecords, uploading images and reading the
 * member's own info; each result arrives through a callback.
 */
package tw.com.lanrizo.itemcount

import java.io.File
import java.util.ArrayList
import org.json.JSONObject
import tw.com.lanrizo.model.ItemRecord
import tw.com.lanrizo.model.PostImage

interface PostSubjectApiContract : ProfileListContract {
    fun addSubject(post_subject_type: String, title: String, descri: String, f: (Boolean) -> Unit)
    fun getDefTags(f_result: (ArrayList<ItemRecord>) -> Unit)
    /**
     * index is passed back to f_result with the uploaded images.
     */
    fun uploadImages(fileData: ArrayList<File>, index: Int, f_result: (imagesData: ArrayList<PostImage>, index: Int) -> Unit)
    fun getSelfInfo(f_result: (info: JSONObject) -> Unit)
}
