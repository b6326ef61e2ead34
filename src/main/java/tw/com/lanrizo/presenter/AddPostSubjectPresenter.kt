/*
 * Backs the screen for adding a post subject. On creation it refreshes the view, restores the use
 * type from saved state, then fetches the user's own info and hands it to showPostSubject.
 * Submitting strips the temporary image placeholder tags from the description before the model
 * sends it, while image upload and default-tag loading pass straight to the model. Every method
 * that touches the view or model casts it, to ViewAddPostSubjectActivity and PostSubjectApi.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import java.io.File
import org.json.JSONObject
import tw.com.lanrizo.itemcount.PostSubjectApi
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.model.ItemRecord
import tw.com.lanrizo.model.PostImage
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewAddPostSubjectActivity

class AddPostSubjectPresenter(value: BaseView) : MainTabPresenter {
    lateinit var view: BaseView
    lateinit var model: ProfileListContract
    @JvmField var useType = "text"

    init {
        this.view = value
        this.model = PostSubjectApi()
    }

    fun getUseType(): String {
        return this.useType

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (view as ViewAddPostSubjectActivity).refreshView()
        if (savedInstanceState != null) {
            if (savedInstanceState!!.containsKey("use_type")) {
                useType = savedInstanceState.getString("use_type")!!
            }
        }
        loadSubjectDetail { info -> (view as ViewAddPostSubjectActivity).showPostSubject(info) }
    }

    fun submitPostSubject(
            post_subject_type: String,
            title: String,
            descri: String,
            callback: (Boolean) -> Unit
    ) {
        // The view's image counter bounds the loop. A count of 0 makes the range 1..0 empty, so
        // the description goes through unchanged.
        val imageCount = (view as ViewAddPostSubjectActivity).getImageCounter()
        var imgTag:String = ""
        var fixDescri:String = descri
        // strip the placeholder tags of the temporary images from the text
        for (i in 1..imageCount) {
            // With a count of 2, "[[image_id=tmp_1]]\n" and "[[image_id=tmp_2]]\n" are removed. A
            // tag with no trailing newline is left in the text.
            imgTag = "[[image_id=tmp_" + i + "]]\n"
            fixDescri = fixDescri.replace(imgTag, "")
        }
        (model as PostSubjectApi).addSubject(
                post_subject_type,
                title, fixDescri
        ) { result -> callback(result) }
    }

    /**
     * The index is passed through to the model, and the callback receives the uploaded images
     * together with an index.
     */
    fun uploadImages(
            fileData: ArrayList<File>,
            index: Int,
            callback: (ArrayList<PostImage>, Int) -> Unit
    ) {
        (model as PostSubjectApi).uploadImages(fileData, index)
        { postImages, imageIndex -> callback(postImages, imageIndex) }
    }

    fun loadSubjects(callback: (ArrayList<ItemRecord>) -> Unit) {
        (model as PostSubjectApi).getDefTags { tag -> callback(tag) }
    }

    fun loadSubjectDetail(callback: (JSONObject) -> Unit) {
        (model as PostSubjectApi).getSelfInfo { info -> callback(info) }
    }

    override fun onPause() {
    }

    override fun onDestroy() {
    }

}
