/*
 * Backs editing an existing post subject. onCreate restores targetId from saved state, loads that
 * post, sets its author to targetId, keeps it in postSubject and shows it. Updates strip the
 * temporary image placeholder tags like the add screen does and send them under the same targetId.
 * Image uploads go straight to PostSubjectRepository.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import java.io.File
import tw.com.lanrizo.itemcount.PostSubjectRepository
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.model.BookInfo
import tw.com.lanrizo.model.PostImage
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewEditPostSubjectActivity

class EditPostSubjectPresenter(value: BaseView) : MainTabPresenter {
    lateinit var view: BaseView
    lateinit var model: ProfileListContract
    var postSubject: BookInfo

    var targetId = ""
        /**
         * Only onCreate writes it, so the load and every later update use the id restored there.
         */
        private set

    init {
        this.view = value
        this.model = PostSubjectRepository()
        this.postSubject = BookInfo()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (view as ViewEditPostSubjectActivity).refreshView()
        if (savedInstanceState != null) {
            if (savedInstanceState!!.containsKey("target_id")) {
                targetId = savedInstanceState.getString("target_id")!!
            }
        }

        (model as PostSubjectRepository).loadPostData(targetId) { postData ->
            postData.setAuthor(targetId)
            // Replaces the blank BookInfo from init once the load returns. Until then postSubject
            // holds empty data.
            postSubject = postData

            (view as ViewEditPostSubjectActivity).showSubject(postData)
        }

    }

    fun updatePostSubject(
            post_subject_type: String,
            title: String,
            descri: String,
            callback: (Boolean) -> Unit
    ) {
        // The view's temporary image count bounds the loop, and 0 leaves the description
        // untouched.
        val imageCount = (view as ViewEditPostSubjectActivity).getTmpImageCount()
        var fixDescri: String = descri
        var tag: String
        // strip the placeholder tags of the temporary images from the text
        for (i in 1..imageCount) {
            // With a count of 1, only "[[image_id=tmp_1]]\n" is removed, including its newline.
            tag = "[[image_id=tmp_" + i + "]]\n"
            fixDescri = fixDescri.replace(tag, "")
        }
        (model as PostSubjectRepository).updateSubject(
                targetId,
                post_subject_type,
                title,
                fixDescri
        ) { result -> callback(result) }
    }

    fun uploadImages(
            fileData: ArrayList<File>,
            index: Int,
            callback: (ArrayList<PostImage>, Int) -> Unit
    ) {
        (model as PostSubjectRepository).uploadImages(fileData, index)
        { postImages, imageIndex -> callback(postImages, imageIndex) }
    }

    override fun onPause() {
    }

    override fun onDestroy() {
    }

}
