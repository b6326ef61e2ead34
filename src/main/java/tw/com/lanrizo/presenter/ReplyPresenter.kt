/*
 * Backs the add-reply screen. onCreate reads the target and parent reply IDs from the saved
 * Bundle. publishReply strips the temporary image tags from the HTML and sends the text, with
 * those IDs, to ModelAddPostSubjectReplyImpl. uploadImages forwards files to the same model.
 * onCreate must run first, or both IDs are still empty strings when a reply is sent.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import java.io.File
import tw.com.lanrizo.itemcount.ModelAddPostSubjectReplyImpl
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.model.PostImage
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewAddPostSubjectReplyActivity

/**
 * 新增回應Presenter
 */
class ReplyPresenter(
    view: BaseView
) : MainTabPresenter {
    lateinit var view: BaseView
    lateinit var model: ProfileListContract
    var targetId:String = ""
        private set
    private var parentId:String = ""
    private var subjectTag:String = ""

    init {
        this.view = view
        model = ModelAddPostSubjectReplyImpl()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (this.view as ViewAddPostSubjectReplyActivity).refreshView()

        // 取得目標回應對象ID
        if(savedInstanceState != null && savedInstanceState.containsKey("target_id")) {
            // The key check only guards against a missing key; the !! still requires the stored
            // value to be non-null.
            targetId = savedInstanceState.getString("target_id")!!
        }

        // 取得上層回應對象ID
        if(savedInstanceState != null && savedInstanceState.containsKey("parent_id")) {
            parentId = savedInstanceState.getString("parent_id")!!
        }

    }

    override fun onPause() {
    }

    override fun onDestroy() {
    }

    /**
     * 發送回應內容
     * @param postHtmlText
     * @param cp_id
     * @param callback
     */
    fun publishReply(postHtmlText: String, cp_id:Int, callback: (Boolean)->Unit) {
        // 移除暫存圖片標籤
        val imageId = (view as ViewAddPostSubjectReplyActivity).getImageIndex()
        var tempPostHtmlText = postHtmlText
        // The count comes from the view. For 2, the loop removes "[[image_id=tmp_1]]\n" and
        // "[[image_id=tmp_2]]\n". For 0, the range 1..0 is empty, so the text is sent unchanged. A
        // tag without the trailing newline is kept.
        for(i in 1..imageId)  {
            val imageStr = "[[image_id=tmp_"+i+"]]\n"
            tempPostHtmlText = tempPostHtmlText.replace(imageStr, "")
        }

        (model as ModelAddPostSubjectReplyImpl).sendReply(targetId, parentId, subjectTag, tempPostHtmlText, cp_id) {
            callback(it)
        }
    }

    /**
     * 上傳圖片
     * @param fileData
     * @param position
     * @param callback
     */
    fun uploadImages(fileData: ArrayList<File>, position: Int, callback: (ArrayList<PostImage>, Int) -> Unit) {
        (model as ModelAddPostSubjectReplyImpl).uploadMemberImages(fileData, position) { tmpImages, pos ->
            callback(tmpImages, pos)
        }
    }
}
