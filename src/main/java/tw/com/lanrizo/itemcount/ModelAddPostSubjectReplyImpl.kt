/*
 * Sends a reply to a post and uploads post images through ApiTools, turning each JSON response
 * into a plain callback result. Both methods first read the response's postDataCode. Failure-type
 * codes map to a negative result: false for a reply, an empty list for an upload. A success code
 * leads to parsing the string-encoded data field. The index given to an upload is passed back
 * unchanged, so a caller with several uploads in flight can match each answer to its request.
 */
package tw.com.lanrizo.itemcount

import java.io.File
import java.util.Collections
import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.PostImage
import tw.com.lanrizo.sort.ImageIdComparator
import tw.com.lanrizo.util.ApiTools
import tw.com.lanrizo.util.ToastTools

/*
* Model
*/
class ModelAddPostSubjectReplyImpl : ModelAddPostSubjectReply {

    /*
    * 發送回文
    *
    * $postSubjectId - 文章ID
    * $parentId - 回覆的留言ID
    * $replyByPrId - 回覆對象的ID
    * $descri - 回文內容
    * $descriMImageId - 回文圖片ID
    * $callback - 接口回調參數 *Boolean
    */
    override fun sendReply(
        postSubjectId: String,
        parentId: String,
        replyByPrId: String,
        descri: String,
        descriMImageId: Int,
        callback: (result: Boolean) -> Unit
    ) {
        // All parameters are sent as strings, so the image ID is converted here; for example, 42
        // is sent as "42".
        val postParams = HashMap<String, String>();
        postParams["post_subject_id"] = postSubjectId
        postParams["parent_id"] = parentId
        postParams["reply_by_pr_id"] = replyByPrId
        postParams["descri"] = descri
        postParams["descri_m_image_id"] = descriMImageId.toString()
        ApiTools.sendRequest(
            "post",
            "reply",
            postParams,
            callback = {
                val postDataCode = it.optInt("postDataCode")
                if (
                    postDataCode == ApiCodes.PostDataCodes.noData()
                    || postDataCode == ApiCodes.PostDataCodes.failure()
                    || postDataCode == ApiCodes.PostDataCodes.networkError()
                ) {
                    // Within the three failure codes, a status of ban_error shows a toast instead
                    // of calling back with false, so the caller gets no result on that path.
                    if (it.optString("status") == "ban_error") {
                        // 禁言
                        ToastTools.helper.showToast("目前回覆僅供新人使用！")
                    } else {
                        callback(false)
                    }
                } else if (
                    postDataCode == ApiCodes.PostDataCodes.success()
                ) {
                    // The data field holds a JSON object encoded as a string, so it is parsed a
                    // second time. The result is true only when reply_status is exactly ok; any
                    // other value, including a missing one, gives false.
                    val dataObject = JSONObject(it.optString("data"))
                    val replyStatus = dataObject.optString("reply_status")
                    callback(replyStatus == "ok")
                }
            }
        )
    }

    /*
    * 上傳會員文章圖片
    *
    * $fileData - 圖片檔案
    * $index - 第幾張圖片
    * $callback - 接口回調參數 *PostImage-圖片資訊
    */
    override fun uploadMemberImages(fileData: ArrayList<File>, index: Int, callback: (item: ArrayList<PostImage>, index: Int) -> Unit) {
        ApiTools.uploadRequest(
            "upload",
            "members_image_post_subject",
            HashMap(),
            fileData,
            callback = upload@{
                // Any code other than success ends early with an empty list and the caller's own
                // index, so the caller can still tell which upload finished.
                if (it.optInt("postDataCode") != ApiCodes.PostDataCodes.success()) {
                    callback(ArrayList(), index)
                    return@upload
                }
                val dataObject = JSONObject(it.optString("data"))
                val itemObject = JSONObject(dataObject.optString("item"))

                val itemData = ArrayList<PostImage>()
                // Each value under item is itself a string-encoded object holding one image's
                // fields. Numeric fields that are absent read as 0 through optInt.
                for (key in itemObject.keys()) {
                    val item = JSONObject(itemObject.optString(key))

                    val postImage = PostImage()
                    postImage.sortId = item.optInt("sort_id")
                    postImage.name = item.optString("name")
                    postImage.mImageId = item.optInt("m_image_id")
                    postImage.picLink = item.optString("pic_link")
                    postImage.picWidth = item.optInt("pic_width")
                    postImage.picHeight = item.optInt("pic_height")

                    itemData.add(postImage)
                }
                // Sorting after the loop gives the list the order set by ImageIdComparator with
                // firstFlag, not the key order of the item object.
                Collections.sort(itemData,
                    ImageIdComparator(
                        Flags.FlagValues.firstFlag
                    )
                )
                callback(itemData, index)
            }
        )
    }
}
