/*
 * Implements the message-detail data operations by delegating to ServerApi and ApiTools and
 * turning their JSON replies into Book2 records or flags passed to callbacks. Sending text or
 * images, marking messages read and opening a chat notify WebSocketManager through setLastTarget
 * with an AppContext event and the target id. Fetching maps each entry of the reply's item object
 * onto a Book2, copies the conversation-wide target fields onto every record, then sorts the list.
 * Replies asking for verification go to onNeedVerify, while other send failures show a toast.
 */
package tw.com.lanrizo.itemcount

import java.io.File
import java.util.ArrayList
import java.util.HashMap

import org.json.JSONObject

import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.config.AppContext
import tw.com.lanrizo.model.Book2
import tw.com.lanrizo.model.statusOf
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools

class MsgDetailModelImpl : ItemListApi, MsgDetailModel {
    override fun sendMobileVerify(mobile: String, onResult: (JSONObject) -> Unit) {
        ServerApi.sendMobileVerify(mobile) { onResult(it) }
    }

    override fun checkMobileVerifyCode(
        mobile: String,
        code: String,
        onResult: (String) -> Unit
    ) {
        ServerApi.checkMobileVerifyCode(mobile, code) { onResult(it) }
    }

    /**
     * Unlike the other notifications, this one is sent at once, with no server request before it.
     */
    override fun setCurrentTarget(targetId: String) {
        tw.com.lanrizo.util.WebSocketManager.setLastTarget(AppContext.chatOpenedEvent(), targetId)
    }

    override fun sendMessage(
        targetId: String,
        descri: String,
        onResult: (Book2) -> Unit,
        onNeedVerify: () -> Unit
    ) {
        // On success the outgoing record is built locally from the reply instead of refetched:
        // title "out" and pageCount 1 fill the fields that getItems takes from flag and
        // descri_type, and author holds the sent text.
        ServerApi.sendMessage(targetId, descri) { res ->
            if (res.optBoolean("status")) {
                val b2 = Book2()
                b2.pageIndex = res.optInt("sort_id")
                b2.startPage = res.optInt("msg_id")
                b2.title = "out"
                b2.pageCount = 1
                b2.author = descri
                b2.readStatus = ""
                b2.sortOrder = res.optInt("msg_time")
                b2.description = res.optString("msg_time_hi")
                b2.publisher = ""
                b2.date = ""
                // Only is_multiple equal to "1" gives true; any other value, including a missing
                // key (optString returns ""), gives false.
                b2.favorite = res.optString("is_multiple") == "1"
                tw.com.lanrizo.util.WebSocketManager.setLastTarget(AppContext.messageSentEvent(), targetId)
                onResult(b2)
            } else {
                // A need_verify status hands control to onNeedVerify; every other failed send only
                // shows a toast.
                if (res.getString("msg_status") == "need_verify") {
                    onNeedVerify()
                } else {
                    ToastTools.helper.showToast("發送訊息失敗！")
                }
            }
        }
    }
    override fun getItems(
        type: String,
        targetId: String,
        from: Int,
        to: Int,
        count: Int,
        callback: (ArrayList<Book2>) -> Unit
    ) {
        // Negative bounds return at once, calling neither the server nor the callback.
        if ((from < 0) || (to < 0)) return
        ServerApi.fetchMessageItems(targetId, from, to, count) { res ->
            val books = ArrayList<Book2>()
            if (!res.equals("")) {
                val itemObj = JSONObject(res.optString("item"))
                // Ensures at most one record per call is marked loaded.
                var hasInsertedMessage = 0
                // Each key of item holds one message; JSONObject key order is not guaranteed,
                // which is why the list is sorted afterwards.
                val keys = itemObj.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val i = JSONObject(itemObj.optString(key))
                    val book = Book2()
                    book.pageIndex = i.optInt("sort_id")
                    book.startPage = i.optInt("msg_id")
                    book.title = i.optString("flag")
                    book.pageCount = i.optInt("descri_type")
                    book.endPage = i.optInt("descri_width")
                    book.lineCount = i.optInt("descri_height")
                    book.author = i.optString("descri")
                    book.tag = i.optString("descri_type_4_title")
                    book.note = i.optString("descri_type_4_btn_title")
                    book.source = i.optString("descri_type_4_pic_link")
                    book.path = i.optString("descri_type_4_active_link")
                    book.flag = i.optString("descri_type_4_open_new")
                    book.readStatus = i.optString("read")
                    book.sortOrder = i.optInt("msg_time")
                    book.description = i.optString("msg_time_hi")
                    // These four fields come from the top-level reply, so every record in one
                    // batch carries the same target values.
                    book.publisher = res.optString("target_name")
                    book.date = res.optString("target_pic_link")
                    book.category = res.optString("target_notice")
                    book.version = res.optString("target_role")
                    // mark only the first unread incoming message when appending
                    if ((type == "add") && (book.title == "in") && (book.readStatus == "") && (hasInsertedMessage == 0)) {
                        // Marking follows key iteration order, before sorting, so the marked
                        // record need not be the earliest one in the sorted list; when type is not
                        // "add", nothing is marked.
                        book.loaded = true
                        hasInsertedMessage = 1
                    }
                    books.add(book)
                }
                // The final order is decided by MsgDetailComparator with firstFlag.
                java.util.Collections.sort(books, tw.com.lanrizo.sort.MsgDetailComparator(tw.com.lanrizo.config.Flags.FlagValues.firstFlag))
            }
            // The callback also runs when no items were parsed, receiving an empty list.
            callback(books)
        }
    }
    override fun markMessageRead(targetId: String) {
        ServerApi.markMessageRead(targetId) {
            // The read notification is sent only from the server callback, after the request
            // completes.
            tw.com.lanrizo.util.WebSocketManager.setLastTarget(AppContext.messageReadEvent(), targetId)
        }
    }

    override fun uploadImage(
        targetId: String,
        fileData: ArrayList<File>,
        onResult: () -> Unit,
        onNeedVerify: () -> Unit
    ) {
        val map = HashMap<String, String>()
        map["target_id"] = targetId
        // The files are posted with target_id as the only extra field.
        tw.com.lanrizo.util.ApiTools.uploadRequest("upload", "members_image_msg", map, fileData) { value ->
            if (statusOf(value, "msg_status") == "need_verify") {
                onNeedVerify()
            } else if (statusOf(value, "upload_status") != "ok") {
                ToastTools.helper.showToast("發送訊息失敗！")
            } else {
                // The caller's callback runs before the WebSocket notification.
                onResult()
                tw.com.lanrizo.util.WebSocketManager.setLastTarget(AppContext.messageSentEvent(), targetId)
            }
        }
    }

    override fun updateNotice(
        target_id: String,
        notice: String,
        onResult: (Boolean) -> Unit
    ) {
        val input = HashMap<String, String>()
        input["target_id"] = target_id
        input["notice"] = notice
        tw.com.lanrizo.util.ApiTools.sendRequest("msg", "update_notice", input) { jsonObject: JSONObject ->
            val checkCode = jsonObject.optInt("postDataCode")

            // noData, failure and networkError all report false to the caller.
            if ((checkCode == ApiCodes.PostDataCodes.noData() ||
                        checkCode == ApiCodes.PostDataCodes.failure() ||
                        checkCode == ApiCodes.PostDataCodes.networkError())
            ) {
                onResult(false)
            } else if (checkCode == ApiCodes.PostDataCodes.success()) {
                // The refData flag is written before the data body is parsed, so it is set even
                // when update_status is not ok.
                PreferenceStore.saveSetting("refData", "is_ref_data_msg_list", "1")
                jsonObject.optString("data").let { jsonStr ->
                    val data = JSONObject(jsonStr)
                    data.optString("update_status").let {
                        // The result is true only when update_status is exactly "ok".
                        onResult(it == "ok")
                    }
                }
            }
        }
    }
}
