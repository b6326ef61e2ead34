package tw.com.lanrizo.model

import java.io.File
import java.util.Collections
import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.config.AppContext
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.itemcount.MarkReadCallback
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.itemcount.SendMessageTask
import tw.com.lanrizo.itemcount.SendMultipleMessageCallback
import tw.com.lanrizo.util.ApiTools
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.WebSocketManager
import tw.com.lanrizo.model.ScreenState as StudioInfo

/**
 * The chat screen's data (ViewMsgDetailV2Activity through PresenterMsgDetailV2Impl).
 *
 * Messages come from "msg","items" (target_id, start_msg_id, end_msg_id, msg_count). Every list
 * handed back starts with a header entry that carries the chat's own fields (the presenter reads
 * them from entry 0), followed by the messages in msg_id order. A message entry holds: index =
 * sort_id, volumeIndex = msg_id, author = flag ("in" from the other side, "out" sent), sectionIndex
 * = descri_type, coverUrl = descri, readStatus = read, version = msg_time, publisher =
 * msg_time_hi, offset / length = descri_width / descri_height, scrollSpeed = matchmaking_id, and
 * what a card links to (see adapter/ChatCardFields); kind = the row's view type.
 *
 * Sending goes through "msg","send" (SendMessageTask), "msg","send_multiple" and the picture upload
 * "upload","members_image_msg"; the rest is named after the presenter's steps.
 */
class ModelMsgDetailV2Impl : ProfileListContract {

    /** How many messages one request asks for. */
    val pageSize = 30

    private var storeEvalInfo = NamedRecord()
    private var studioInfo = StudioInfo()

    fun getStoreEvalInfo(): NamedRecord = storeEvalInfo

    fun getStudioInfo(): StudioInfo = studioInfo

    // --- sending ---

    fun sendMessageToStudio(targetId: String, msg: String, onSent: (ReadingState) -> Unit, onNeedVerify: () -> Unit, detailText: String, msgType: Int) {
        SendMessageTask(targetId, msg, msgType, onSent, onNeedVerify)()
    }

    fun sendMessage(targetId: String, text: String, onSent: (ReadingState) -> Unit, onNeedVerify: () -> Unit, msgType: Int) {
        SendMessageTask(targetId, text, msgType, onSent, onNeedVerify)()
    }

    /** The same text to several studios at once (comma-joined target ids). */
    fun sendNotifyMessage(targetIds: String, msg: String, onSent: () -> Unit, onNeedVerify: () -> Unit) {
        ServerApi.sendMultipleMessages(targetIds, msg, 1) { response ->
            SendMultipleMessageCallback(targetIds, { onSent() }, onNeedVerify)(response)
        }
    }

    fun sendFiles(targetId: String, fileData: ArrayList<File>, onSent: () -> Unit, onNeedVerify: () -> Unit, detailText: String) {
        val data = HashMap<String, String>()
        data["target_id"] = targetId
        ApiTools.uploadRequest("upload", "members_image_msg", data, fileData) {
            if (statusOf(it, "msg_status") == "need_verify") return@uploadRequest onNeedVerify()
            if (statusOf(it, "upload_status") != "ok") return@uploadRequest
            onSent()
            WebSocketManager.emit(AppContext.messageSentEvent(), targetId)
        }
    }

    /** The studios the member may also ask, after a message (msg_id) that can go to several. */
    fun fetchExtraItems(targetId: String, msgId: Int, onItems: (ArrayList<ItemAskMultipleStudioList>) -> Unit) {
        ServerApi.fetchAskMessages(targetId, msgId) { json ->
            val items = ArrayList<ItemAskMultipleStudioList>()
            // RawDataCallback hands on the reply's data object
            val data = json
            val item = data.optString("item")
            if (item != "" && item != "null") {
                val list = JSONObject(item)
                for (key in list.keys()) {
                    val one = JSONObject(list.optString(key))
                    val mark = ItemAskMultipleStudioList()
                    mark.setSortId(one.optInt("sort_id"))
                    mark.setTargetId(one.optString("target_id"))
                    mark.setTargetName(one.optString("target_name"))
                    mark.setTargetBusinessType(one.optString("target_business_type"))
                    mark.setTargetPicLink(one.optString("target_pic_link"))
                    mark.setEvaluateCount(one.optInt("evaluate_count"))
                    items.add(mark)
                }
            }
            // The studios in their order (sort_id, best first), whatever the keys' order
            java.util.Collections.sort(items, tw.com.lanrizo.sort.AskMultipleStudioListComparator())
            onItems(items)
        }
    }

    // --- the message list ---

    /** The newest page. */
    fun fetchChatList(targetId: String, onItems: (ArrayList<ReadingState>) -> Unit) {
        fetchItems(targetId, 0, 0, onItems)
    }

    /** The page before the oldest message shown (firstMsgId). */
    fun fetchChatPage(targetId: String, firstMsgId: Int, onItems: (ArrayList<ReadingState>) -> Unit) {
        fetchItems(targetId, firstMsgId, 0, onItems)
    }

    /** The messages after the newest one shown (lastMsgId). */
    fun fetchChatTail(targetId: String, lastMsgId: Int, onItems: (ArrayList<ReadingState>) -> Unit) {
        fetchItems(targetId, 0, lastMsgId, onItems)
    }

    private fun fetchItems(targetId: String, startMsgId: Int, endMsgId: Int, onItems: (ArrayList<ReadingState>) -> Unit) {
        ServerApi.fetchMessageItems(targetId, startMsgId, endMsgId, pageSize) { json ->
            onItems(parseItems(json))
        }
    }

    /** [data] is the reply's data object, as ServerApi.fetchMessageItems (RawDataHandler) hands it on. */
    fun parseItems(data: JSONObject): ArrayList<ReadingState> {
        val items = ArrayList<ReadingState>()
        val json = data

        // Entry 0: the chat itself
        val head = ReadingState()
        head.kind = ViewTypes.UserSession.headerViewType()
        head.title = data.optString("target_name")
        head.coverUrl = data.optString("target_pic_link")
        head.notes = data.optString("target_notice")
        head.source = data.optString("target_role")
        head.pageMode = data.optString("mode", "1")
        head.subtitle = data.optString("target_mobile")
        head.visible = data.optString("is_show_input", "1") == "1"
        items.add(head)

        studioInfo = StudioInfo()
        val eval = NamedRecord()
        eval.kind = json.optInt("show_store_eval")
        eval.name = json.optString("store_eval_info_title")
        eval.subtitle = json.optString("store_eval_info_body")
        storeEvalInfo = eval

        val item = data.optString("item")
        if (item != "" && item != "null") {
            val list = JSONObject(item)
            val messages = ArrayList<ReadingState>()
            for (key in list.keys()) {
                messages.add(parseMessage(JSONObject(list.optString(key))))
            }
            Collections.sort(messages) { a, b -> a.volumeIndex.compareTo(b.volumeIndex) }
            items.addAll(messages)
        }
        return items
    }

    fun parseMessage(one: JSONObject): ReadingState {
        val msg = ReadingState()
        msg.index = one.optInt("sort_id")
        msg.volumeIndex = one.optInt("msg_id")
        msg.author = one.optString("flag")
        msg.sectionIndex = one.optInt("descri_type")
        msg.coverUrl = one.optString("descri")
        msg.readStatus = one.optString("read")
        msg.version = one.optInt("msg_time")
        msg.publisher = one.optString("msg_time_hi")
        msg.offset = one.optInt("descri_width")
        msg.length = one.optInt("descri_height")
        msg.score = one.optInt("matchmaking_id")
        // What a card message links to (see adapter/ChatCardFields)
        msg.artist = one.optString("target_m_id")
        msg.chapterTitle = one.optString("w_id")
        msg.nextChapter = one.optString("vt_id")
        msg.prevChapter = one.optString("s_id")
        msg.selectedText = one.optString("reservation_id")
        msg.shareUrl = one.optString("link")
        msg.notes = one.optString("tel")
        msg.label = one.optString("tel_ext")
        msg.popup = one.optString("btn_title")
        msg.tooltip = one.optString("btn_cancel_title")
        msg.kind = viewTypeOf(msg.author == "in", msg.sectionIndex)
        return msg
    }

    /** The row for a message: the other side's on the left, the member's own on the right. */
    fun viewTypeOf(incoming: Boolean, descriType: Int): Int {
        val types = ViewTypes.UserSession
        return if (incoming) {
            when (descriType) {
                2 -> types.leftDescri2ViewType()
                3 -> types.leftDescri3ViewType()
                4 -> types.leftDescri4ViewType()
                5 -> types.leftDescri5ViewType()
                6 -> types.leftDescri6ViewType()
                7 -> types.leftDescri7ViewType()
                8 -> types.leftDescri8ViewType()
                9 -> types.leftDescri9ViewType()
                10 -> types.leftDescri10ViewType()
                11 -> types.leftDescri11ViewType()
                12 -> types.leftDescri12ViewType()
                13 -> types.leftDescri13ViewType()
                14 -> types.leftDescri14ViewType()
                15 -> types.leftDescri15ViewType()
                16 -> types.leftDescri16ViewType()
                17 -> types.leftDescri17ViewType()
                else -> types.leftDescri1ViewType()
            }
        } else {
            when (descriType) {
                2 -> types.rightDescri2ViewType()
                3 -> types.rightDescri3ViewType()
                5 -> types.rightDescri5ViewType()
                7 -> types.rightDescri7ViewType()
                8 -> types.rightDescri8ViewType()
                9 -> types.rightDescri9ViewType()
                10 -> types.rightDescri10ViewType()
                11 -> types.rightDescri11ViewType()
                13 -> types.rightDescri13ViewType()
                14 -> types.rightDescri14ViewType()
                15 -> types.rightDescri15ViewType()
                16 -> types.rightDescri16ViewType()
                17 -> types.rightDescri17ViewType()
                else -> types.rightDescri1ViewType()
            }
        }
    }

    // --- quick replies, stickers, coupons ---

    /** The member's quick replies ("msg","fast_reply_items"); the presenter reads data.item. */
    fun fetchFastReplyItems(onItems: (JSONObject) -> Unit) {
        ApiTools.sendRequest("msg", "fast_reply_items", HashMap()) { json ->
            if (json.optInt("postDataCode") == ApiCodes.PostDataCodes.success()) {
                onItems(json)
            } else {
                onItems(JSONObject().put("data", JSONObject().put("item", "null").toString()))
            }
        }
    }

    /** The stickers of one set ("msg","stickers": type): sort_id and pic_link. */
    fun fetchStickers(type: String, onItems: (ArrayList<OrderedLabel>) -> Unit) {
        val data = HashMap<String, String>()
        data["type"] = type
        ApiTools.sendRequest("msg", "stickers", data) { json ->
            val items = ArrayList<OrderedLabel>()
            if (json.optInt("postDataCode") == ApiCodes.PostDataCodes.success()) {
                val item = JSONObject(json.optString("data")).optString("item")
                if (item != "" && item != "null") {
                    val list = JSONObject(item)
                    for (key in list.keys()) {
                        val one = JSONObject(list.optString(key))
                        val label = OrderedLabel()
                        label.order = one.optInt("sort_id")
                        label.title = one.optString("pic_link")
                        items.add(label)
                    }
                    Collections.sort(items) { a, b -> a.order.compareTo(b.order) }
                }
            }
            onItems(items)
        }
    }

    /** Uses a studio's coupon in this chat ("msg","use_ticket_studio"); f gets data.use_status. */
    fun useTicketStudio(targetId: String, ticketActiveId: String, f: (String) -> Unit) {
        val data = HashMap<String, String>()
        data["target_id"] = targetId
        data["ticket_active_id"] = ticketActiveId
        ApiTools.sendRequest("msg", "use_ticket_studio", data) { f(statusOf(it, "use_status")) }
    }

    /** Takes a studio's coupon ("msg","receive_ticket_studio"); f gets data.receive_status. */
    fun receiveTicketStudio(ticketActiveId: String, f: (String) -> Unit) {
        val data = HashMap<String, String>()
        data["ticket_active_id"] = ticketActiveId
        ApiTools.sendRequest("msg", "receive_ticket_studio", data) { f(statusOf(it, "receive_status")) }
    }

    // --- the member and the chat ---

    /** Saves the wedding day picked in the chat (yyyyMMdd); f gets data.update_status. */
    fun updateWeddingDay(weddingDay: String, f: (String) -> Unit) {
        val data = HashMap<String, String>()
        data["wedding_day"] = weddingDay
        ApiTools.sendRequest("my", "set_wedding_day", data) { f(statusOf(it, "update_status")) }
    }

    /** Leaving the chat: what it showed is read ("msg","read"). */
    fun loadTargetInfo(targetId: String) {
        ServerApi.markMessageRead(targetId) { MarkReadCallback(targetId)(it) }
    }

    /** Opening the chat: its unread messages are read ("msg","read"). */
    fun clearUnread(targetId: String) {
        ServerApi.markMessageRead(targetId) {
            PreferenceStore.saveSetting("refData", "is_ref_data_msg_list", "1")
            MarkReadCallback(targetId)(it)
        }
    }

    /** Mutes ("2") or unmutes ("1") the chat ("msg","update_notice"). */
    fun updateNotice(targetId: String, notice: String, f: (Boolean) -> Unit) {
        val data = HashMap<String, String>()
        data["target_id"] = targetId
        data["notice"] = notice
        ApiTools.sendRequest("msg", "update_notice", data) { f(statusOf(it, "update_status") == "ok") }
    }

    fun sendSmsCode(mobile: String, f: (JSONObject) -> Unit) {
        ServerApi.sendMobileVerify(mobile, f)
    }

    fun verifySmsCode(mobile: String, code: String, f: (String) -> Unit) {
        ServerApi.checkMobileVerifyCode(mobile, code, f)
    }
}

/** The reply data's [key], or "error" when the call failed or carried no data; the v1 chat model reads its upload reply with it too. */
internal fun statusOf(json: JSONObject, key: String): String {
    if (json.optInt("postDataCode") != ApiCodes.PostDataCodes.success()) return "error"
    val data = json.optString("data")
    return if (data == "" || data == "null") "error" else JSONObject(data).optString(key, "error")
}
