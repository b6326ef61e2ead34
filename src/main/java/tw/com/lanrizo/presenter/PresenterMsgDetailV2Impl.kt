package tw.com.lanrizo.presenter

import tw.com.lanrizo.model.*
import android.app.Dialog
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import java.io.File
import java.util.Collections
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.config.AppContext
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.model.ItemMsgDetailFastReply
import tw.com.lanrizo.model.NamedRecord
import tw.com.lanrizo.model.OrderedLabel
import tw.com.lanrizo.model.Product
import tw.com.lanrizo.model.ReadingState
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.model.StudioInfo
import tw.com.lanrizo.itemcount.ContactSelfInfoLoader
import tw.com.lanrizo.model.ModelMsgDetailV2Impl
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.itemcount.ReservationRepository
import tw.com.lanrizo.itemcount.StudioDetailLoader
import tw.com.lanrizo.sort.MsgDetailFastReplyComparator
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.CompletionTracker
import tw.com.lanrizo.util.DeviceInfo
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ToastTools
import tw.com.lanrizo.util.WebSocketManager
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewMsgDetailV2Activity

class PresenterMsgDetailV2Impl(value: BaseView) : MainTabPresenter {

    lateinit var view: BaseView
    lateinit var model: ProfileListContract

    init
    {
        view = value
        model = ModelMsgDetailV2Impl()
    }

    var pageInfo = NamedRecord()
    var targetId = ""
    var mode = "1"
    var sortType = 2
    var searchText = ""
    var isVisible = true
    var contactPhone = ""
    var remark = ""
    var subFlag = ""
    var wishDate = ""
    var consultantName = ""
    var consultantPhone = ""
    var customerName = ""
    var customerPhone = ""
    var remarkNote = ""
    var orderNo = ""
    var orderStatus = ""
    var orderDate = ""
    var detailInfo = Product()
    var consultantId = ""
    private var lastMessage = ""
    var loader: CompletionTracker = CompletionTracker()
    var formattedDate = ""
    var weddingDate = ""
    var weddingYear = ""
    var weddingMonth = ""
    var weddingDay = ""
    private var isDataRequested = false
    var isHandled = false
    var isLocked = false
    var isFinished = false
    var isConsultantSet = false
    var sentFlag = false
    var selectedIndex = 0
    var pageIndex = 0
    var itemCount = 0
    var pageNo = 0

    override fun readArguments(bundle: Bundle?)
    {
        (view as ViewMsgDetailV2Activity).refreshView()
        if (bundle != null && bundle.containsKey("target_id")) {
            targetId = bundle.getString("target_id")!!
        }
        // The target id is stored even when the bundle lacks "target_id", so the stored value is
        // then whatever targetId already held ("" on a fresh presenter).
        PreferenceStore.saveSetting("tmp_data", "msg_detail_target_id", targetId)
        // Runs before the name and wedding date are applied. It does nothing on later calls once a
        // logged-in load has started.
        loadDataOnce()
        if (bundle != null && bundle.containsKey("name")) {
            (view as ViewMsgDetailV2Activity).setTargetName(bundle.getString("name")!!, false, "")
        }
        loadWeddingDate()
    }

    override fun onStop()
    {
    }

    override fun onResume()
    {
        loadDataOnce()
    }

    fun sendMessage(msg: String, tmpIdKey: String, msgType: Int)
    {
        // Only the first message sent through this presenter is kept. sendToTargetIds forwards
        // that first text, not the latest one.
        if (lastMessage == "") {
            lastMessage = msg
        }
        (model as ModelMsgDetailV2Impl).sendMessageToStudio(this.targetId, msg, { callback ->
            this.pageInfo = (model as ModelMsgDetailV2Impl).getStoreEvalInfo()

            (view as ViewMsgDetailV2Activity).setDetailText("")
            (view as ViewMsgDetailV2Activity).setSender("")

            // The loop stops at the first value equal to targetId; otherwise consultant holds the
            // value of the last key iterated.
            var consultantMap = JSONObject(PreferenceStore.loadSetting("setting", "inc"))
            val consultantList = JSONObject(consultantMap.optString("consultant_list"))
            var consultant = ""
            val keys: Iterator<*> = consultantList.keys()
            while (keys.hasNext()) {
                val key = keys.next() as String
                consultant = consultantList.optString(key)
                if (consultant == targetId) break
            }
            if (consultant == targetId) {
                PreferenceStore.saveSetting("login_data", "is_use_consultant", "1")
            }

            val checkDisplay = PreferenceStore.loadSetting("setting", "show_app_push_status_check")
            val isPushEnabled = DeviceInfo.isEnabled()
            if (isPushEnabled == false && checkDisplay == "1") {
                // The flag is removed before the dialog is built, so the push-settings prompt
                // shows at most once until the flag is written as "1" again.
                PreferenceStore.removeSetting("setting", "show_app_push_status_check")
                DialogFactory().createDismissDialog(R.layout.alert_app_push_setting_check) { dialog: Dialog ->
                    val displayWidth = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
                    val width = displayWidth.toDouble()
                    val text_app_push_status_checkMsg: TextView = dialog.findViewById(ResourceIds.ViewIds.text_app_push_status_check_msg)
                    // The message text is 80% of the stored screen width, e.g. 1080 px gives 864
                    // px.
                    val textWidth = width * 0.8
                    text_app_push_status_checkMsg.layoutParams = LinearLayout.LayoutParams(textWidth.toInt(), LinearLayout.LayoutParams.WRAP_CONTENT, 0f)
                    dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_cancel).setOnClickListener {
                        dialog.dismiss()
                    }
                    dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_go_open).setOnClickListener {
                        dialog.dismiss()
                        Navigator.openNotificationSettings()
                    }
                }.show()
            }
            // Read from the send response before the reload, so the after-callback acts on this
            // send's result rather than the refreshed list.
            val isDone = callback.isDualPage()
            loadPageWithCallbacks({
                // Only the placeholder created for this send is removed; other pending
                // placeholders stay.
                val tmpIdKeys = ArrayList<String>()
                tmpIdKeys.add(tmpIdKey)
                (view as ViewMsgDetailV2Activity).removeTmpItems(tmpIdKeys)
            }, {
                if (isDone == true) {
                    this.sentFlag = true
                    this.selectedIndex = callback.getVolumeIndex()
                    this.consultantId = callback.getCoverUrl()
                    // isFinished makes the extra item list get added at most once per presenter,
                    // even across several sends.
                    if (this.isFinished == false) {
                        (model as ModelMsgDetailV2Impl).fetchExtraItems(targetId, callback.getVolumeIndex(), { nodes ->
                            val item = ReadingState()
                            item.setViewType(ViewTypes.UserSession.typeItemList())
                            item.setBookmarks(nodes)
                            (view as ViewMsgDetailV2Activity).addItem(item)
                            this.isFinished = true
                        })
                    }
                } else {
                    this.sentFlag = false
                }
            })
        }, {
            // The check stopped the send: its local row goes and its words go back into the input
            (view as ViewMsgDetailV2Activity).removeTmpItems(arrayListOf(tmpIdKey))
            (view as ViewMsgDetailV2Activity).findViewById<android.widget.EditText>(ResourceIds.ViewIds.edit_descri_input).setText(msg)
            (view as ViewMsgDetailV2Activity).showVerifyPanel()
        }, (view as ViewMsgDetailV2Activity).getDetailText(), msgType)
    }

    fun sendToTargetIds(targetIdList: Bundle)
    {
        // An empty bundle sends nothing.
        if (targetIdList.size() > 0) {
            var tmpIds = ""
            for (keys in targetIdList.keySet()) {
                val targetId = targetIdList.getString(keys)!!
                // Values are joined with commas in keySet order, e.g. "a" and "b" give "a,b".
                tmpIds += (if (tmpIds == "") "" else ",") + targetId
            }
            (model as ModelMsgDetailV2Impl).sendNotifyMessage(tmpIds, this.lastMessage, {
                (view as ViewMsgDetailV2Activity).showMultipleAskHint()
            }, {
            })
        }
    }

    fun uploadFiles(fileData: ArrayList<File>, tmpIdKeyArr: ArrayList<String>, done: () -> Unit)
    {
        (model as ModelMsgDetailV2Impl).sendFiles(this.targetId, fileData, {
            (view as ViewMsgDetailV2Activity).setDetailText("")
            (view as ViewMsgDetailV2Activity).setSender("")
            done()
            loadPageWithCallbacks({
                (view as ViewMsgDetailV2Activity).removeTmpItems(tmpIdKeyArr)
            }, {})
        }, {
            // The check stopped the upload: its local rows go
            (view as ViewMsgDetailV2Activity).removeTmpItems(tmpIdKeyArr)
            (view as ViewMsgDetailV2Activity).showVerifyPanel()
        }, (view as ViewMsgDetailV2Activity).getDetailText())
    }

    fun sendReply(position: Int, done: () -> Unit)
    {
        var detailText = ""
        // The first non-empty field wins, in this order: detail text (type 7), footer (8), subject
        // (10), sender (11). If all are empty, an empty text is sent with type 1.
        var iType = 1
        if ((view as ViewMsgDetailV2Activity).getDetailText() != "") {
            detailText = (view as ViewMsgDetailV2Activity).getDetailText()
            iType = 7
        } else if ((view as ViewMsgDetailV2Activity).getFooter() != "") {
            detailText = (view as ViewMsgDetailV2Activity).getFooter()
            iType = 8
        } else if ((view as ViewMsgDetailV2Activity).getSubject() != "") {
            detailText = (view as ViewMsgDetailV2Activity).getSubject()
            iType = 10
        } else if ((view as ViewMsgDetailV2Activity).getSender() != "") {
            detailText = (view as ViewMsgDetailV2Activity).getSender()
            iType = 11
        }
        (model as ModelMsgDetailV2Impl).sendMessage(this.targetId, detailText, { callback ->
            this.pageInfo = (model as ModelMsgDetailV2Impl).getStoreEvalInfo()

            (view as ViewMsgDetailV2Activity).setDetailText("")
            (view as ViewMsgDetailV2Activity).setFooter("")
            (view as ViewMsgDetailV2Activity).setSender("")
            (view as ViewMsgDetailV2Activity).setSubject("")

            var consultantMap = JSONObject(PreferenceStore.loadSetting("setting", "inc"))
            val consultantList = JSONObject(consultantMap.optString("consultant_list"))
            var consultant = ""
            val keys: Iterator<*> = consultantList.keys()
            while (keys.hasNext()) {
                val key = keys.next() as String
                consultant = consultantList.optString(key)
                if (consultant == targetId) break
            }
            if (consultant == targetId) {
                PreferenceStore.saveSetting("login_data", "is_use_consultant", "1")
            }

            val checkDisplay = PreferenceStore.loadSetting("setting", "show_app_push_status_check")
            val isPushEnabled = DeviceInfo.isEnabled()
            if (isPushEnabled == false && checkDisplay == "1") {
                PreferenceStore.removeSetting("setting", "show_app_push_status_check")
                DialogFactory().createDismissDialog(R.layout.alert_app_push_setting_check) { dialog: Dialog ->
                    val displayWidth = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
                    val width = displayWidth.toDouble()
                    val text_app_push_status_checkMsg: TextView = dialog.findViewById(ResourceIds.ViewIds.text_app_push_status_check_msg)
                    val textWidth = width * 0.8
                    text_app_push_status_checkMsg.layoutParams = LinearLayout.LayoutParams(textWidth.toInt(), LinearLayout.LayoutParams.WRAP_CONTENT, 0f)
                    dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_cancel).setOnClickListener {
                        dialog.dismiss()
                    }
                    dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_go_open).setOnClickListener {
                        dialog.dismiss()
                        Navigator.openNotificationSettings()
                    }
                }.show()
            }
            // The item at position is removed, and done is called, only after the reload's list
            // fields are applied.
            loadPageWithCallbacks({
                (view as ViewMsgDetailV2Activity).removeItem(position)
                done()
            }, {
                this.sentFlag = false
            })
        }, {
            (view as ViewMsgDetailV2Activity).showVerifyPanel()
        }, iType)
    }

    fun verifyCode(mobile: String, code: String, onVerify: (msg: String) -> Unit)
    {
        (model as ModelMsgDetailV2Impl).verifySmsCode(mobile, code, { msg ->
            onVerify(msg)
        })
    }

    fun loadReplyItems(type: String, onReplyItems: (svItems: ArrayList<OrderedLabel>) -> Unit)
    {
        (model as ModelMsgDetailV2Impl).fetchStickers(type, { svItems ->
            onReplyItems(svItems)
        })
    }

    fun loadTicketDetail(ticketActiveId: String, onSave: (msg: String) -> Unit)
    {
        (model as ModelMsgDetailV2Impl).useTicketStudio(this.targetId, ticketActiveId, { msg ->
            onSave(msg)
        })
    }

    fun loadTicketHistory(ticketActiveId: String, onSave: (msg: String) -> Unit)
    {
        (model as ModelMsgDetailV2Impl).receiveTicketStudio(ticketActiveId, { msg ->
            onSave(msg)
        })
    }

    fun loadFirstPage(callback: () -> Unit)
    {
        var nowItems = ArrayList<ReadingState>()
        val onFirstItemsLoaded = { dataItems: ArrayList<ReadingState> ->
            this.loader.setFinished("get_first_items", true)
        }
        var comParams = ArrayList<Slot2>()
        val onFavorites = { items: ArrayList<Slot2> ->
            comParams = items
            this.loader.setFinished("get_fast_reply_items", true)
        }
        // A fresh tracker stops completions from an earlier load from counting toward this one.
        this.loader = CompletionTracker() // 重置
        // This reads mode from the previous response (initially "1"), before fetchChatList updates
        // it.
        if (this.mode == "1") {
            // In mode "1" both the first items and the fast-reply items must finish; otherwise
            // only the first items must.
            this.loader.setThreshold(2)
            loadConsultants(onFavorites)
        } else {
            this.loader.setThreshold(1)
        }
        // nowItems and comParams are captured as variables, so this callback sees the lists
        // assigned later by the loaders, not the empty initial lists.
        this.loader.setCallback {
            callback()
            (view as ViewMsgDetailV2Activity).refreshMsgList(nowItems, comParams)
        }

        (model as ModelMsgDetailV2Impl).fetchChatList(this.targetId) { dataItems ->
            if (dataItems.size > 0) {
                // mode changes only when the response has at least one item.
                this.mode = dataItems[0].getPageMode()
            }
            this.sortType = dataItems[0].getZoomLevel()
            this.pageIndex = dataItems[0].getLength()
            this.searchText = dataItems[0].getTitleBar()
            this.isHandled = dataItems[0].isVerticalText()
            this.isVisible = dataItems[0].isVisible()
            this.isConsultantSet = dataItems[0].isAutoPlay()
            this.remarkNote = dataItems[0].getFooter()
            this.orderNo = dataItems[0].getHeader()
            this.orderStatus = dataItems[0].getCopyright()
            this.orderDate = dataItems[0].getToken()
            this.isLocked = dataItems[0].isNightMode()
            this.detailInfo = dataItems[0].getLayout()
            this.itemCount = dataItems[0].getCurrentPageIndex()
            this.contactPhone = dataItems[0].getSubtitle()
            this.remark = dataItems[0].getNotes()
            this.subFlag = dataItems[0].getSource()
            this.pageNo = dataItems[0].getLastReadTime()
            this.wishDate = dataItems[0].getSearchQuery()
            this.consultantName = dataItems[0].getFilterText()
            this.consultantPhone = dataItems[0].getSortKey()
            this.customerName = dataItems[0].getGroupKey()
            this.customerPhone = dataItems[0].getFooterNote()
            (view as ViewMsgDetailV2Activity).setStudioInfo((model as ModelMsgDetailV2Impl).getStudioInfo())
            // Must be assigned before onFirstItemsLoaded, because that call can trigger the
            // tracker callback that reads nowItems.
            nowItems = dataItems
            onFirstItemsLoaded(dataItems)
        }
    }

    fun loadNextPage(callback: () -> Unit)
    {
        // A non-positive value means no request is made and callback never runs.
        if ((view as ViewMsgDetailV2Activity).getFooterHeight() > 0) {
            (model as ModelMsgDetailV2Impl).fetchChatPage(this.targetId, (view as ViewMsgDetailV2Activity).getFooterHeight()) { dataItems ->
                if (dataItems.size > 0) {
                    this.mode = dataItems[0].getPageMode()
                }
                this.sortType = dataItems[0].getZoomLevel()
                this.pageIndex = dataItems[0].getLength()
                this.isHandled = dataItems[0].isVerticalText()
                this.isVisible = dataItems[0].isVisible()
                this.isConsultantSet = dataItems[0].isAutoPlay()
                this.remarkNote = dataItems[0].getFooter()
                this.orderNo = dataItems[0].getHeader()
                this.orderStatus = dataItems[0].getCopyright()
                this.orderDate = dataItems[0].getToken()
                this.isLocked = dataItems[0].isNightMode()
                this.pageNo = dataItems[0].getLastReadTime()
                this.wishDate = dataItems[0].getSearchQuery()
                this.consultantName = dataItems[0].getFilterText()
                this.consultantPhone = dataItems[0].getSortKey()
                this.customerName = dataItems[0].getGroupKey()
                this.customerPhone = dataItems[0].getFooterNote()
                this.detailInfo = dataItems[0].getLayout()
                (view as ViewMsgDetailV2Activity).setStudioInfo((model as ModelMsgDetailV2Impl).getStudioInfo())
                // callback runs before the new items are appended.
                callback()
                (view as ViewMsgDetailV2Activity).appendItems(dataItems)
            }
        }
    }

    /**
     * Order inside the response is fixed: fields are updated, then before() runs, then studio info
     * and messages are refreshed, then after() runs.
     */
    fun loadPageWithCallbacks(before: () -> Unit, after: () -> Unit)
    {
        (model as ModelMsgDetailV2Impl).fetchChatTail(this.targetId, (view as ViewMsgDetailV2Activity).getToolbarHeight()) { dataItems ->
            if (dataItems.size > 0) {
                this.mode = dataItems[0].getPageMode()
            }
            this.sortType = dataItems[0].getZoomLevel()
            this.pageIndex = dataItems[0].getLength()
            this.isHandled = dataItems[0].isVerticalText()
            this.isVisible = dataItems[0].isVisible()
            this.isConsultantSet = dataItems[0].isAutoPlay()
            this.remarkNote = dataItems[0].getFooter()
            this.orderNo = dataItems[0].getHeader()
            this.orderStatus = dataItems[0].getCopyright()
            this.orderDate = dataItems[0].getToken()
            this.isLocked = dataItems[0].isNightMode()
            this.pageNo = dataItems[0].getLastReadTime()
            this.wishDate = dataItems[0].getSearchQuery()
            this.consultantName = dataItems[0].getFilterText()
            this.consultantPhone = dataItems[0].getSortKey()
            this.customerName = dataItems[0].getGroupKey()
            this.customerPhone = dataItems[0].getFooterNote()
            this.detailInfo = dataItems[0].getLayout()
            before()
            (view as ViewMsgDetailV2Activity).setStudioInfo((model as ModelMsgDetailV2Impl).getStudioInfo())
            (view as ViewMsgDetailV2Activity).refreshMessages(dataItems)
            after()
        }
        // Called once fetchChatTail returns, independent of when its response callback fires.
        ToastTools.helper.showFeedbackTaskList(24)
    }

    fun fetchWeddingInfo(selectedDay: String, onWeddingDay: (msg: String) -> Unit)
    {
        (model as ModelMsgDetailV2Impl).updateWeddingDay(selectedDay) { msg ->
            PreferenceStore.saveSetting("refData", "is_ref_data_myself", "1")
            onWeddingDay(msg)
        }
    }

    fun loadWeddingDate()
    {
        val role = PreferenceStore.loadSetting("login_data", "role")
        // Only role "1" loads the wedding date; for other roles the wedding fields keep their
        // current values.
        if (role == "1") {
            ContactSelfInfoLoader().loadSelfInfo { list ->
                this.weddingYear = if (list?.getYear().equals("0")) "" else String.format("%04d", list?.getYear()?.toInt())
                this.weddingMonth = if (list?.getMonth().equals("0")) "" else String.format("%02d", list?.getMonth()?.toInt())
                this.weddingDay = if (list?.getDay().equals("0")) "" else String.format("%02d", list?.getDay()?.toInt())
                // The date is built only when all three parts are set; otherwise weddingDate and
                // formattedDate keep their previous values.
                if (this.weddingYear != "" && this.weddingMonth != "" && this.weddingDay != "") {
                    this.weddingDate = this.weddingYear + "/" + this.weddingMonth + "/" + this.weddingDay
                    this.formattedDate = this.weddingDate
                }
            }
        }

    }

    fun loadOrderInfo(callback: (orderInfo: StudioInfo) -> Unit)
    {
        StudioDetailLoader().loadDetail(this.targetId, { callback(it) })
    }

    fun saveTarget()
    {
        WebSocketManager.emit(AppContext.saveTargetEvent(), this.targetId)
    }

    fun removeTarget()
    {
        (model as ModelMsgDetailV2Impl).loadTargetInfo(this.targetId)
    }

    fun checkReservation(reservationId: String, onCheck: (success: Boolean) -> Unit)
    {
        ReservationRepository().confirmReservation(reservationId, { success ->
            onCheck(success)
        })

    }

    fun updateSubscription(reservationId: String, subFlagValue: String, subFlagDescription: String, onComplete: (success: Boolean) -> Unit)
    {
        ReservationRepository().declineReservation(reservationId, subFlagValue, subFlagDescription, { success ->
            onComplete(success)
        })
    }

    fun loadConsultants(onFavorites: (items: ArrayList<Slot2>) -> Unit)
    {
        (model as ModelMsgDetailV2Impl).fetchFastReplyItems({ json ->
            val data = JSONObject(json.optString("data"))
            val items = ArrayList<Slot2>()
            // org.json returns a JSON null as the text "null". In that case items stays empty, and
            // onFavorites still runs so the tracker can complete.
            if (data.optString("item") != "null") {
                val conList = JSONObject(data.optString("item"))
                val iterator = conList.keys()
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    val slot: ItemMsgDetailFastReply = ItemMsgDetailFastReply()
                    val contextMap = JSONObject(conList.optString(key))
                    slot.setViewType(ViewTypes.UserSession.typeFastReply())
                    // sort_id is kept in the width field; a missing sort_id becomes 0.
                    slot.setWidth(contextMap.optInt("sort_id"))
                    slot.setLabel(contextMap.optString("title"))
                    slot.setCaption(contextMap.optString("descri"))
                    items.add(slot)
                }
                // Only the non-empty list is sorted, using the order chosen by Flags.sortOrder().
                Collections.sort(items, MsgDetailFastReplyComparator(Flags.FlagValues.firstFlag))
            }
            onFavorites(items)
        })
    }

    fun loadDataOnce()
    {
        // onResume calls this again, so the first page loads only on the first logged-in call.
        // While logged out the flag stays false, so a later resume retries.
        if (this.isDataRequested == false) {
            val isLoggedIn = ActivityGate.isLoggedIn()
            if (isLoggedIn == false) {
                (view as ViewMsgDetailV2Activity).showNotLogin()
            } else {
                // Set before the request so resumes during the load do not start a second one.
                this.isDataRequested = true
                (model as ModelMsgDetailV2Impl).clearUnread(this.targetId)
                loadFirstPage {
                    (view as ViewMsgDetailV2Activity).showMessageList()
                }
            }
        }
    }

    /**
     * Unlike loadDataOnce, this skips the guard and also emits the reload event on every call.
     */
    fun reloadData()
    {
        val isLoggedIn = ActivityGate.isLoggedIn()
        if (isLoggedIn == false) {
            (view as ViewMsgDetailV2Activity).showNotLogin()
        } else {
            this.isDataRequested = true
            WebSocketManager.emit(AppContext.reloadEvent(), this.targetId)
            loadFirstPage {
                (view as ViewMsgDetailV2Activity).showMessageList()
            }
        }
    }

    // The chat socket's names: new messages, read marks changed, the whole chat to reload
    fun refreshMessages(changedTargetId: String) = onTargetReady(changedTargetId)

    fun refreshStatus(changedTargetId: String) = onTargetHidden(changedTargetId)

    fun reloadMessages(changedTargetId: String) = onTargetChanged(changedTargetId)

    fun onTargetChanged(changedTargetId: String)
    {
        // Events for other conversations are ignored.
        if (changedTargetId == this.targetId) {
            (view as ViewMsgDetailV2Activity).reloadMessages()
        }
    }

    fun onTargetReady(changedTargetId: String)
    {
        if (changedTargetId == this.targetId) {
            loadPageWithCallbacks({
            }, {
            })
        }
    }

    fun onTargetHidden(changedTargetId: String)
    {
        if (changedTargetId == this.targetId) {
            loadFirstPage {
            }
        }
    }

    fun submitNotice(notice: String, onNoticeSend: () -> Unit)
    {
        val isLoggedIn = ActivityGate.isLoggedIn()
        // When logged out nothing is sent and onNoticeSend is never called.
        if (isLoggedIn == false) {
        } else {
            (model as ModelMsgDetailV2Impl).updateNotice(this.targetId, notice, { success ->
                if (success) {
                    // Called only when the update reports success.
                    onNoticeSend()
                }
            })
        }
    }

    fun fetchMobileInfo(mobile: String, onMobileInfo: (json: JSONObject) -> Unit)
    {
        (model as ModelMsgDetailV2Impl).sendSmsCode(mobile, { json ->
            onMobileInfo(json)
        })
    }
}
