/*
 * Drives one chat screen for a single target id, fetching, sending and uploading messages through
 * MsgDetailModelImpl and pushing the results into ViewMsgDetailActivity. initData must run first,
 * since it sets targetId and binds the model to it. Every later call uses that id. The screen's
 * firstMsgId and lastMsgId act as paging bounds that fetchMessages reads and sendMessage and
 * resetIfTarget write. Socket refreshes are ignored unless their target matches the open chat.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import org.json.JSONObject
import java.io.File
import tw.com.lanrizo.config.AppContext
import tw.com.lanrizo.itemcount.MsgDetailModelImpl
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.WebSocketManager
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewMsgDetailActivity
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.adapter.isFavorite

class MsgDetailPresenter (value : BaseView) : MainTabPresenter {
    lateinit var view : BaseView
    lateinit var model : ProfileListContract

    init {
        view = value
        model = MsgDetailModelImpl()
    }

    /**
     * Set only after a logged-in load, so a call made while logged out tries again on the next
     * initData.
     */
    private var consultantLoaded = false
    var hasNextPage = false
    var msgType = 0
    var consultantFlag = false
    var targetId = ""
    var flag = "1"
    var cursor = ""

    override fun initData(data: Bundle?) {
        (view as ViewMsgDetailActivity).refreshView()
        // Both the bundle and its "target_id" are required; either missing throws here.
        targetId = data!!.getString("target_id")!!
        PreferenceStore.saveSetting("tmp_data", "msg_detail_target_id", targetId)
        if (!consultantLoaded) {
            if (!ActivityGate.isLoggedIn()) {
                (view as ViewMsgDetailActivity).showNotLogin()
            } else {
                consultantLoaded = true
                (model as MsgDetailModelImpl).bindTarget(
                    targetId
                )
                fetchMessages("new", "add") {
                    (view as ViewMsgDetailActivity).showMsgList()
                }
            }
        }
        (view as ViewMsgDetailActivity).headTitle = data.getString("name")!!
    }

    fun fetchMessages(
        flag: String,
        type: String,
        f: () -> Unit
    ) {
        // first is the screen's firstMsgId only for a "new"/"add" fetch, and last is lastMsgId
        // only when flag isn't "new". For example, "new"/"add" with firstMsgId 40 asks for (40,
        // 0), "new"/"ref" asks for (0, 0), and any other flag asks for (0, lastMsgId).
        val first = if (flag == "new") {
            if (type == "add") (view as ViewMsgDetailActivity).firstMsgId else 0
        } else 0
        val last = if (flag != "new") {
            (view as ViewMsgDetailActivity).lastMsgId
        } else 0
        (model as MsgDetailModelImpl).getItems(
            type,
            targetId,
            first,
            last
        ) {
            if (it.size > 0) {
                // The parameter flag shadows the field here, so the field this.flag takes the
                // first record's version, while applyMsgUpdate below gets the parameter.
                this.flag = it[0].version
            }
            // f runs before the records reach the view, and it runs for any type, even one that
            // updates nothing.
            f()
            if (type == "add") {
                (view as ViewMsgDetailActivity).applyMsgUpdate(ArrayList<Record2>(it), flag)
            } else if (type == "ref") {
                (view as ViewMsgDetailActivity).refItemsToView(ArrayList<Record2>(it))
            }
        }
    }

    override fun onStart() {

    }

    override fun onStop() {

    }

    fun refreshIfTarget(target_id: String) {
        if (target_id == targetId) {
            fetchMessages("new", "ref") {}
        }
    }

    // The chat socket's names: new messages in a chat, and a chat whose read marks changed
    fun refreshMessages(target_id: String) = refreshIfTarget(target_id)

    fun refreshStatus(target_id: String) = resetIfTarget(target_id)

    /**
     * A "ref" fetch already asks from 0. Zeroing firstMsgId therefore affects the next "add"
     * fetch, which will then also start from 0.
     */
    fun resetIfTarget(target_id: String) {
        if (target_id == targetId) {
            (view as ViewMsgDetailActivity).firstMsgId = 0
            fetchMessages("new", "ref") {}
        }
    }

    fun confirmNotice(notice: String, f: () -> Unit) {
        if (ActivityGate.isLoggedIn()) {
            (model as MsgDetailModelImpl).confirmNotice(
                targetId,
                notice
            ) {
                // A false result, or a logged-out member, ends the call silently without running
                // f.
                if (it) {
                    f()
                }
            }
        }
    }

    // The screen's spelling of the same step
    fun confirnNotice(notice: String, f: () -> Unit) = confirmNotice(notice, f)

    fun sendMessage(msg: String, isUpload: Boolean) {
        (model as MsgDetailModelImpl).sendMessage(
            targetId,
            msg,
            {
                val inc = PreferenceStore.loadSetting("setting", "inc")
                val obj = JSONObject(inc)
                var consultantId = ""
                // The loop keeps only the last value it visits, so with several consultants only
                // that one is compared. An empty list leaves "", and an invalid "inc" JSON makes
                // JSONObject throw.
                val consultantList = JSONObject(obj.optString("consultant_list"))
                val consultantIds = consultantList.keys()
                while (consultantIds.hasNext()) {
                    consultantId = consultantList.optString(consultantIds.next())
                }
                // remember that the member has messaged a consultant
                if (consultantId == targetId) {
                    PreferenceStore.saveSetting("login_data", "is_use_consultant", "1")
                }
                (view as ViewMsgDetailActivity).firstMsgId = it.startPage
                // lastMsgId is seeded only while it is still 0; later sends move firstMsgId alone.
                if ((view as ViewMsgDetailActivity).lastMsgId == 0) {
                    (view as ViewMsgDetailActivity).lastMsgId = it.startPage
                }
                (view as ViewMsgDetailActivity).addMsgItem(
                    it,
                    isUpload
                )
                // Only a favorite message updates msgType, cursor and consultantFlag. Otherwise
                // just hasNextPage is cleared, and the other three keep their earlier values.
                if (it.isFavorite) {
                    hasNextPage = true
                    msgType = it.startPage
                    cursor = it.author
                    consultantFlag = true
                } else {
                    hasNextPage = false
                }
            }
        ) {
            (view as ViewMsgDetailActivity).showVerifyPanel()
        }
    }

    /**
     * f runs on success; a failure shows the verify panel instead, as in sendMessage.
     */
    fun uploadFiles(fileData: ArrayList<File>, f: () -> Unit) {
        (model as MsgDetailModelImpl).uploadFiles(
            targetId,
            fileData,
            { f() }
        ) {
            (view as ViewMsgDetailActivity).showVerifyPanel()
        }
    }

    fun saveConsultant() {
        // Opens the chat socket for the current targetId using the application context.
        WebSocketManager.connect(AppContext.getContext(), targetId)
    }

    fun fetchTargetInfo() {
        (model as MsgDetailModelImpl).fetchTargetInfo(targetId)
    }

    fun lookupMobile(mobile: String, f: (JSONObject) -> Unit) {
        (model as MsgDetailModelImpl).lookupMobile(
            mobile
        ) {
            f(it)
        }
    }

    fun verifyCode(mobile: String, code: String, f: (String) -> Unit) {
        (model as MsgDetailModelImpl).verifyCode(
            mobile,
            code
        ) {
            f(it)
        }
    }
}
