/*
 * Shows an options dialog for one reply, with cancel, delete and edit. Delete asks for
 * confirmation, then asks the server to remove the reply by its detail name. On success it shows a
 * toast, lowers the subject's replyCount and removes the row from the adapter. Edit closes the
 * dialog, saves the row position and, 300 ms later, loads the reply's fields into the presenter
 * before opening the editor.
 */
package tw.com.lanrizo.adapter

import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools
import tw.com.lanrizo.model.Detail
import tw.com.lanrizo.presenter.PresenterPostSubjectDetailImpl
import tw.com.lanrizo.view.ViewPostSubjectDetailActivity

internal class ReplyOptionsClickListener(
    private val detailRef: Ref.ObjectRef<Detail>,
    private val adapter: PostSubjectDetailAdapter,
    private val position: Int,
) : View.OnClickListener {
    /** Takes the reply's detail as a plain value. */
    constructor(detail: Detail, adapter: PostSubjectDetailAdapter, position: Int) : this(Ref.ObjectRef<Detail>().apply { element = detail }, adapter, position)

    override fun onClick(v: View) {
        DialogFactory().createDismissDialog(R.layout.alert_post_reply_fun_v2) {
            val dialog = it

            // The setting is stored as text and parsed, so it must hold an integer string.
            val dialogWidth = PreferenceStore.loadSetting("setting", "widthPixels").toInt().toDouble()
            val dialogMsg = dialog.findViewById<TextView>(R.id.text_post_reply_fun_msg)
            // The message width is 80% of the stored screen width: 1080 pixels gives 864.
            dialogMsg.layoutParams = LinearLayout.LayoutParams((dialogWidth * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT, 0f)
            dialog.findViewById<TextView>(R.id.tv_post_reply_fun_cancel).setOnClickListener(DialogDismissClickListener(dialog))
            dialog.findViewById<TextView>(R.id.tv_post_reply_fun_del).setOnClickListener {
                // Nothing is deleted until the user accepts this confirmation dialog.
                adapter.showConfirmDialog(
                    "刪除回覆",
                    "您確定要刪除回覆嗎？",
                    "刪除"
                ) {
                    // The options dialog closes before the server call, so it is gone whether or
                    // not the delete succeeds.
                    dialog.dismiss()
                    // The detail's name is used as the reply id, both for the server and for
                    // removeReply.
                    ServerApi.deletePostReply(adapter.subject.subjectId, detailRef.element.name) { _ ->
                        ToastTools.helper.showToast("刪除成功")
                        // replyCount drops only inside the success callback, just before the row
                        // is removed.
                        adapter.subject.let { it1 -> it1.replyCount = it1.replyCount.minus(1) }
                        adapter.removeReply(detailRef.element.name)
                    }
                }
            }
            dialog.findViewById<TextView>(R.id.tv_post_reply_fun_edit).setOnClickListener {
                dialog.dismiss()
                // The position is saved at once, while the presenter fields are set only after the
                // delay.
                adapter.sortType = position
                // The block runs 300 ms later on this thread's looper. subjectId, picLink and
                // subjectName are cleared and then set again, so the later values win: count,
                // total and page as strings. Example: a count of 3 leaves subjectId as "3".
                // targetName gets the name, cTimeStr the title and lastId the subtitle.
                Handler().postDelayed({
                    ((adapter.activity as ViewPostSubjectDetailActivity).presenter as PresenterPostSubjectDetailImpl).subjectId = ""
                    ((adapter.activity as ViewPostSubjectDetailActivity).presenter as PresenterPostSubjectDetailImpl).picLink = ""
                    ((adapter.activity as ViewPostSubjectDetailActivity).presenter as PresenterPostSubjectDetailImpl).subjectName = ""
                    ((adapter.activity as ViewPostSubjectDetailActivity).presenter as PresenterPostSubjectDetailImpl).loading = true
                    ((adapter.activity as ViewPostSubjectDetailActivity).presenter as PresenterPostSubjectDetailImpl).targetName = detailRef.element.name
                    ((adapter.activity as ViewPostSubjectDetailActivity).presenter as PresenterPostSubjectDetailImpl).cTimeStr = detailRef.element.title
                    ((adapter.activity as ViewPostSubjectDetailActivity).presenter as PresenterPostSubjectDetailImpl).lastId = detailRef.element.subtitle
                    ((adapter.activity as ViewPostSubjectDetailActivity).presenter as PresenterPostSubjectDetailImpl).subjectId = detailRef.element.count.toString()
                    ((adapter.activity as ViewPostSubjectDetailActivity).presenter as PresenterPostSubjectDetailImpl).picLink = detailRef.element.total.toString()
                    ((adapter.activity as ViewPostSubjectDetailActivity).presenter as PresenterPostSubjectDetailImpl).subjectName = detailRef.element.page.toString()
                    (adapter.activity as ViewPostSubjectDetailActivity).showReplyEditor()
                }, 300)
            }
        }.show()
    }
}
