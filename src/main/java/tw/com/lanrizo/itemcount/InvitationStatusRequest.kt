package tw.com.lanrizo.itemcount

import java.io.File
import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.model.InvitationDetailData
import tw.com.lanrizo.model.InvitationDetailItem
import tw.com.lanrizo.model.InvitationPicItem
import tw.com.lanrizo.util.ApiTools

/**
 * Requests of one invitation: its detail, preview, save, delete, the removal of a shared card and
 * the upload of a picture with its crop box. Picture ids go as a comma-joined list
 * (m_image_trim_id_list) in picture order.
 */
class InvitationStatusRequest : ProfileListContract {

    /**
     * The callback gets the response's data object: an empty one when the request did not
     * succeed. A type of 0 asks for the saved invitation, otherwise for a new one of that
     * template.
     */
    fun requestDetail(type: Int, invitationId: String, screenWidth: Int, previewHeight: Int, callback: (JSONObject) -> Unit) {
        val postData = HashMap<String, String>()
        postData["type"] = type.toString()
        postData["invitation_id"] = invitationId
        postData["screen_width"] = screenWidth.toString()
        postData["preview_height"] = previewHeight.toString()
        ApiTools.sendRequest("invitation", "get_data", postData) { jsonObject ->
            if (jsonObject.optInt("postDataCode") == ApiCodes.PostDataCodes.success()) {
                callback(JSONObject(jsonObject.optString("data", "{}")))
            } else {
                callback(JSONObject())
            }
        }
    }

    private fun detailData(data: InvitationDetailData, m_image_trim_id_list: String): HashMap<String, String> {
        val postData = HashMap<String, String>()
        postData["type"] = data.type.toString()
        postData["invitation_id"] = data.invitationId
        postData["bride_name"] = data.brideName
        postData["groom_name"] = data.groomName
        postData["venue_name"] = data.venueName
        postData["venue_address"] = data.venueAddress
        postData["wedding_ymd"] = data.weddingYmd.toString()
        postData["wedding_hi"] = data.weddingHi
        postData["share_title"] = data.shareTitle
        postData["share_descri"] = data.shareDescription
        postData["share_pic_m_image_id"] = data.sharePicId.toString()
        postData["m_image_trim_id_list"] = m_image_trim_id_list
        return postData
    }

    /**
     * Builds a preview of the invitation as edited, without saving it. The callback gets the
     * preview link, or "" when none was made.
     */
    fun saveDetail(data: InvitationDetailData, m_image_trim_id_list: String, callback: (String) -> Unit) {
        ApiTools.sendRequest("invitation", "preview", detailData(data, m_image_trim_id_list)) { jsonObject ->
            if (jsonObject.optInt("postDataCode") == ApiCodes.PostDataCodes.success()) {
                callback(JSONObject(jsonObject.optString("data", "{}")).optString("link"))
            } else {
                callback("")
            }
        }
    }

    /**
     * Saves the invitation. isShare 1 also shares it; isDone 0 keeps it as a draft. The callback
     * gets the invitation's share link, or "" when the save failed.
     */
    fun saveDetailPage(data: InvitationDetailData, m_image_trim_id_list: String, isShare: Int, isDone: Int, callback: (String) -> Unit) {
        val postData = detailData(data, m_image_trim_id_list)
        postData["is_share"] = isShare.toString()
        postData["is_done"] = isDone.toString()
        ApiTools.sendRequest("invitation", "save", postData) { jsonObject ->
            if (jsonObject.optInt("postDataCode") == ApiCodes.PostDataCodes.success()) {
                val saved = JSONObject(jsonObject.optString("data", "{}"))
                if (saved.optString("invitation_id") != "") {
                    data.invitationId = saved.optString("invitation_id")
                }
                data.shareLink = saved.optString("share_link")
                callback(data.shareLink)
            } else {
                callback("")
            }
        }
    }

    fun deleteInvitation(invitation_id: String, callback: (Boolean) -> Unit) {
        val postData = HashMap<String, String>()
        postData["invitation_id"] = invitation_id
        ApiTools.sendRequest("invitation", "del", postData) { jsonObject ->
            callback(jsonObject.optInt("postDataCode") == ApiCodes.PostDataCodes.success())
        }
    }

    /**
     * Takes a shared invitation off the share list; the callback tells whether it was removed.
     */
    fun checkInvitation(invitation_id: String, callback: (Boolean) -> Unit) {
        val postData = HashMap<String, String>()
        postData["invitation_id"] = invitation_id
        ApiTools.sendRequest("invitation", "del_share", postData) { jsonObject ->
            callback(jsonObject.optInt("postDataCode") == ApiCodes.PostDataCodes.success())
        }
    }

    /**
     * Uploads a picked picture. With isCropped the server crops it to (x1, y1, x2, y2) measured on
     * a picture scaled to the given box; rotation is applied first. The callback gets item, filled
     * with the picture's ids, links and crop box; its picId stays 0 when the upload failed.
     */
    fun uploadPicture(fileData: ArrayList<File>, x1: Int, y1: Int, x2: Int, y2: Int, isCropped: Boolean, rotation: Int, item: InvitationPicItem, oldItem: InvitationDetailItem, callback: (InvitationPicItem) -> Unit) {
        val postData = HashMap<String, String>()
        postData["x1"] = x1.toString()
        postData["y1"] = y1.toString()
        postData["x2"] = x2.toString()
        postData["y2"] = y2.toString()
        postData["is_trim"] = if (isCropped) "1" else "0"
        postData["rotation"] = rotation.toString()
        postData["crop_x1"] = item.cropLeft.toString()
        postData["crop_y1"] = item.cropTop.toString()
        postData["crop_x2"] = item.cropRight.toString()
        postData["crop_y2"] = item.cropBottom.toString()
        postData["m_image_id"] = oldItem.picId.toString()
        ApiTools.uploadRequest("invitation", "upload_pic", postData, fileData) { jsonObject ->
            if (jsonObject.optInt("postDataCode") == ApiCodes.PostDataCodes.success()) {
                val pic = JSONObject(jsonObject.optString("data", "{}"))
                item.sourcePicId = pic.optInt("m_image_id")
                item.picId = pic.optInt("m_image_trim_id")
                item.picPath = pic.optString("m_image_id_link")
                item.picUrl = pic.optString("m_image_trim_id_link")
                item.cropLeft = pic.optInt("x1", item.cropLeft)
                item.cropTop = pic.optInt("y1", item.cropTop)
                item.cropRight = pic.optInt("x2", item.cropRight)
                item.cropBottom = pic.optInt("y2", item.cropBottom)
                item.orderNo = oldItem.orderNo
                item.pageNo = oldItem.pageNo
            }
            callback(item)
        }
    }
}
