package tw.com.lanrizo.view

import android.app.Dialog
import android.view.View
import android.widget.TextView
import kotlin.jvm.internal.Ref.ObjectRef
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.adapter.SearchEditorActionListener
import tw.com.lanrizo.model.StudioItem2
import tw.com.lanrizo.presenter.MatchmakingDetailPresenter
import tw.com.lanrizo.util.ToastTools

// The studio list dialog of the close menu's flag 1 option is bound by the click listener that opens it
typealias StudioListDialogBinder = StudioListSendClickListener

private fun <T> ref(value: T) = ObjectRef<T>().apply { element = value }

// A row's selection goes through the same selector the search results use
fun StudioViewUpdater(item: StudioItem2, row: View, binder: StudioListDialogBinder, dialog: Dialog): () -> Unit =
    StudioSelector(item, ref(row), StudioListRenderer(SubmitStudioRequest(binder, dialog)))

fun StudioNameClickListener(select: () -> Unit) = NameClickListener(ref(select))
fun StudioCoverClickListener(select: () -> Unit) = CoverClickListener(ref(select))
fun StudioSelectClickListener(select: () -> Unit) = RefSelectedClickListener(ref(select))

// The keyboard's Done on the title field starts the search
fun StudioTitleEditorListener(submit: () -> Unit) = SearchEditorActionListener(ref(submit))
fun StudioSendIconClickListener(submit: () -> Unit) = View.OnClickListener { submit() }
fun StudioCloseClickListener(dialog: Dialog) = View.OnClickListener { dialog.dismiss() }

/**
 * Closes the request with flag 1 and the picked studio id (empty when none is picked). On success
 * the close menu's callback gets the block that dismisses this dialog and the menu.
 */
class StudioOkSendClickListener(private val binder: StudioListDialogBinder, private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        val activity = binder.initializer.activity
        val targetId = dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_my_matchmaking_menu_by_flag_1_by_target_id).text.toString()
        (activity.getPresenter() as MatchmakingDetailPresenter).updateFlag(activity.flagId, 1, targetId, "") {
            if (it) {
                binder.initializer.onUpdated.element {
                    dialog.dismiss()
                    binder.dialogHolder.element.dismiss()
                }
            } else {
                dialog.dismiss()
                binder.dialogHolder.element.dismiss()
                ToastTools.helper.showToast("操作失敗，請重新操作！")
            }
        }
    }
}

// The jump link sends the same way as the OK button (as the list screen's copy of this dialog does)
typealias StudioJumpSendClickListener = StudioOkSendClickListener
