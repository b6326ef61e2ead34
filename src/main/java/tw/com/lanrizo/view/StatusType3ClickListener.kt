package tw.com.lanrizo.view

import android.app.Dialog
import android.view.View

import kotlin.jvm.internal.Ref.ObjectRef

import tw.com.lanrizo.presenter.MatchmakingDetailPresenter
import tw.com.lanrizo.util.ToastTools

/**
 * Closes the matchmaking with status 3. On success callbackHolder gets a block that dismisses the
 * menu (the close menu's "closed" dialog runs it); on failure the menu closes with a toast.
 */
class StatusType3ClickListener(
    private val activity: ViewMatchmakingDetailActivity,
    private val dialogHolder: ObjectRef<Dialog>,
    private val callbackHolder: ObjectRef<(() -> Unit) -> Unit> = ObjectRef<(() -> Unit) -> Unit>().apply { element = { it() } }
) : View.OnClickListener {
    override fun onClick(view: View?) {
        (activity.presenter as MatchmakingDetailPresenter).updateFlag(activity.flagId, 3, "", "") {
            // A null or false result counts as failure and takes the else branch.
            if (it == true) {
                callbackHolder.element.invoke {
                    dialogHolder.element.dismiss()
                }
            } else {
                dialogHolder.element.dismiss()
                ToastTools.helper.showToast("操作失敗，請重新操作！")
            }
        }
    }
}
