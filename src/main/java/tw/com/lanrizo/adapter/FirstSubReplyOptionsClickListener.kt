/*
 * Shows a reply's options dialog and carries out its cancel, delete and edit actions. onClick
 * builds the dialog from a layout through DialogFactory, and the configure callback sizes the
 * message text and wires the three buttons. Delete asks for confirmation through the adapter,
 * calls ServerApi.deletePostReply, and on its callback removes the matching row from adapter.items
 * and lowers the subject's reply count. Edit stores this row's position in adapter.sortType, then
 * after 300 ms copies this reply's summary into the presenter's target fields and opens the reply
 * editor. Both paths need adapter.activity to be a ViewPostSubjectDetailActivity whose presenter
 * is a PresenterPostSubjectDetailImpl.
 */
package tw.com.lanrizo.adapter

import android.app.Dialog
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.model.Detail
import tw.com.lanrizo.model.SlotEntry as ItemPostSubjectReply
import tw.com.lanrizo.presenter.PresenterPostSubjectDetailImpl
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools
import tw.com.lanrizo.view.ViewPostSubjectDetailActivity

/**
 * Handles one reply row: detail is that row's reply, adapter owns the row list and subject, and
 * position is the row index given to adapter.sortType when editing.
 */
class FirstSubReplyOptionsClickListener(
    private val detail: Detail,
    private val adapter: PostSubjectDetailAdapter,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val dialogFactory = DialogFactory()
        val layoutId = R.layout.alert_post_reply_fun_v2
        // Runs as the configure step of createDismissDialog and finds its views on the dialog
        // passed in. The width is parsed from the stored "widthPixels" string, so a value that is
        // not numeric makes toInt throw NumberFormatException. For example, 1080 stored gives 1080
        // * 0.8 = 864 px for the message text, with its height left as wrap_content.
        val callback: (Dialog) -> Unit = { dialog ->
            // 計算寬度比例
            val widthString: String = PreferenceStore.loadSetting("setting", "widthPixels")
            val widthInt = widthString.toInt()
            val widthDouble = widthInt.toDouble()
            val msg = dialog.findViewById<TextView>(ResourceIds.ViewIds.text_post_reply_fun_msg)
            val factor = 0.8
            val widthVal = (widthDouble * factor).toInt()
            val layoutParams = LinearLayout.LayoutParams(widthVal, ViewGroup.LayoutParams.WRAP_CONTENT, 0f)
            msg.layoutParams = layoutParams

            // 取消按鈕
            val cancelBtn = dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_post_reply_fun_cancel)
            val cancelClick = DialogDismissClickListener(dialog)
            cancelBtn.setOnClickListener(cancelClick)

            // 刪除按鈕
            val delBtn = dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_post_reply_fun_del)
            delBtn.setOnClickListener(object : View.OnClickListener {
                // The options dialog stays open until the user confirms; it is dismissed only
                // inside confirmAction.
                override fun onClick(v: View?) {
                    val title = "刪除回覆"
                    val message = "您確定要刪除回覆嗎？"
                    val confirmText = "刪除"
                    // Runs only if showConfirmDialog invokes it. It reads subjectId and the reply
                    // name when the user confirms, not when the dialog was built.
                    val confirmAction = {
                        dialog.dismiss()
                        val subjectId = adapter.subject.id
                        val name = detail.summary.name
                        ServerApi.deletePostReply(subjectId, name) { result ->
                            ToastTools.helper.showToast("刪除成功")
                            // The row is looked up again by reply name, since the list may have
                            // changed while the request was pending.
                            val index = adapter.items.indexOfFirst { it is ItemPostSubjectReply && it.detail.summary.name == name }
                            // A negative index means the row is already gone, so neither the list
                            // nor the reply count changes. This keeps a repeated callback from
                            // counting the same reply twice.
                            if (index >= 0) {
                                val entry = adapter.items[index] as ItemPostSubjectReply
                                // The status is cleared on the entry object itself before that
                                // object is taken out of the list.
                                entry.detail.summary.status = 0
                                // The count drops by one for each row actually removed, for
                                // example from 5 to 4.
                                adapter.subject.replyCount = adapter.subject.replyCount - 1
                                adapter.items.removeAt(index)
                                // Rows after the removed index shift up by one, so the whole list
                                // is redrawn instead of updating a single item.
                                adapter.notifyDataSetChanged()
                            }
                        }
                    }
                    adapter.showConfirmDialog(title, message, confirmText, confirmAction)
                }
            })

            // 編輯按鈕
            val editBtn = dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_post_reply_fun_edit)
            editBtn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The options dialog is dismissed first, and the editor opens only after the
                    // 300 ms delay below.
                    dialog.dismiss()
                    adapter.sortType = position
                    // Handler() binds to the looper of the calling thread, which is the main
                    // thread because click callbacks run there.
                    val handler = Handler()
                    handler.postDelayed(object : Runnable {
                        // The presenter's subjectId, picLink, subjectName, loading flag and every
                        // target field are set before showReplyEditor is called.
                        override fun run() {
                            ((adapter.activity as ViewPostSubjectDetailActivity).presenter as PresenterPostSubjectDetailImpl).subjectId = detail.name
                            ((adapter.activity as ViewPostSubjectDetailActivity).presenter as PresenterPostSubjectDetailImpl).picLink = ""
                            ((adapter.activity as ViewPostSubjectDetailActivity).presenter as PresenterPostSubjectDetailImpl).subjectName = ""
                            ((adapter.activity as ViewPostSubjectDetailActivity).presenter as PresenterPostSubjectDetailImpl).setIsLoading(true)
                            ((adapter.activity as ViewPostSubjectDetailActivity).presenter as PresenterPostSubjectDetailImpl).setTargetName(detail.summary.name)
                            ((adapter.activity as ViewPostSubjectDetailActivity).presenter as PresenterPostSubjectDetailImpl).setTargetCTimeStr(detail.summary.cTimeStr)
                            ((adapter.activity as ViewPostSubjectDetailActivity).presenter as PresenterPostSubjectDetailImpl).setTargetLastId(detail.summary.lastId)
                            ((adapter.activity as ViewPostSubjectDetailActivity).presenter as PresenterPostSubjectDetailImpl).setTargetItems(detail.summary.items)
                            ((adapter.activity as ViewPostSubjectDetailActivity).presenter as PresenterPostSubjectDetailImpl).setTargetPicLink(detail.summary.picLink)
                            ((adapter.activity as ViewPostSubjectDetailActivity).presenter as PresenterPostSubjectDetailImpl).setTargetSubjectName(detail.summary.subjectName)
                            (adapter.activity as ViewPostSubjectDetailActivity).showReplyEditor()
                        }
                    }, 300L)
                }
            })
        }
        val dialog = dialogFactory.createDismissDialog(layoutId, configure = callback)
        // The callback has already wired the buttons on this dialog object by the time it is
        // shown.
        dialog.show()
    }
}
