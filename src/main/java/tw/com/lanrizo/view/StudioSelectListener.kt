/*
 * Handles the studio choice in the flag menu: reads the selected studio name from the dialog, asks
 * the presenter to set flag 1 on the current matchmaking, and on success passes dismissal of both
 * dialogs to confirm, otherwise closes them and shows a failure toast.
 */
package tw.com.lanrizo.view

import android.app.Dialog
import android.view.View
import android.widget.TextView
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R
import tw.com.lanrizo.presenter.MatchmakingDetailPresenter
import tw.com.lanrizo.util.ToastTools

internal class StudioSelectListener(
    private val activity: ViewMatchmakingDetailActivity,
    private val dialog: Ref.ObjectRef<Dialog>,
    private val parentDialog: Ref.ObjectRef<Dialog>,
    private val confirm: Ref.ObjectRef<(() -> Unit) -> Unit>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val presenter = activity.getPresenter() as MatchmakingDetailPresenter
        val flagId = activity.getFlagId()
        // The name was written here by StudioViewsUpdater; if none was chosen, the view's existing
        // text is sent.
        val studio = dialog.element.findViewById<TextView>(R.id.tv_my_matchmaking_menu_by_flag_1_by_target_id).text.toString()
        val message = ""

        presenter.updateFlag(
            flag_id = flagId,
            new_flag = 1,
            studio = studio,
            message = message
        ) { success ->
            if (success) {
                // Both dialogs close only if confirm calls the closure it is given.
                confirm.element.invoke {
                    dialog.element.dismiss()
                    parentDialog.element.dismiss()
                }
            } else {
                dialog.element.dismiss()
                parentDialog.element.dismiss()
                ToastTools.helper.showToast("操作失敗，請重新操作！")
            }
        }
    }
}

// The matchmaking and its flag call, as this menu names them: the studio is the flag's target.
private fun ViewMatchmakingDetailActivity.getFlagId() = flagId
/**
 * Forwards the arguments in order; the callback gets the update's success flag.
 */
private fun MatchmakingDetailPresenter.updateFlag(flag_id: Int, new_flag: Int, studio: String, message: String, f: (Boolean) -> Unit) =
    updateFlag(flag_id, new_flag, studio, message, f)
