/*
 * Declares posting a reply to a subject and uploading member images; the upload callback gets the
 * PostImage list together with an index.
 */
package tw.com.lanrizo.itemcount

import java.io.File
import tw.com.lanrizo.model.PostImage

interface ModelAddPostSubjectReply : ProfileListContract {
    fun sendReply(postSubjectId: String, parentId: String, replyByPrId: String, descri: String, descriMImageId: Int, callback: (result: Boolean) -> Unit)
    fun uploadMemberImages(fileData: ArrayList<File>, index: Int, callback: (item: ArrayList<PostImage>, index: Int) -> Unit)
}
