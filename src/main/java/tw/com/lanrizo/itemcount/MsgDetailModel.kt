package tw.com.lanrizo.itemcount

import java.io.File
import java.util.ArrayList
import org.json.JSONObject
import tw.com.lanrizo.model.Book2

/**
 * The v1 chat's model: the steps MsgDetailModelImpl carries besides the message list, and the
 * names the chat presenter calls them by.
 */
interface MsgDetailModel {
    fun sendMobileVerify(mobile: String, onResult: (JSONObject) -> Unit)
    fun checkMobileVerifyCode(mobile: String, code: String, onResult: (String) -> Unit)
    fun setCurrentTarget(targetId: String)
    fun sendMessage(targetId: String, descri: String, onResult: (Book2) -> Unit, onNeedVerify: () -> Unit)
    fun markMessageRead(targetId: String)
    fun uploadImage(targetId: String, fileData: ArrayList<File>, onResult: () -> Unit, onNeedVerify: () -> Unit)
    fun updateNotice(target_id: String, notice: String, onResult: (Boolean) -> Unit)

    fun bindTarget(targetId: String) = setCurrentTarget(targetId)
    fun confirmNotice(target_id: String, notice: String, onResult: (Boolean) -> Unit) = updateNotice(target_id, notice, onResult)
    fun uploadFiles(targetId: String, fileData: ArrayList<File>, onResult: () -> Unit, onNeedVerify: () -> Unit) =
        uploadImage(targetId, fileData, onResult, onNeedVerify)
    // Messages shown unread are marked read on the server
    fun fetchTargetInfo(targetId: String) = markMessageRead(targetId)
    fun lookupMobile(mobile: String, onResult: (JSONObject) -> Unit) = sendMobileVerify(mobile, onResult)
    fun verifyCode(mobile: String, code: String, onResult: (String) -> Unit) = checkMobileVerifyCode(mobile, code, onResult)
}
