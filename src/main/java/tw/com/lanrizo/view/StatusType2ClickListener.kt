package tw.com.lanrizo.view

import android.app.Dialog
import android.view.View

import kotlin.jvm.internal.Ref.ObjectRef

import tw.com.lanrizo.presenter.MatchmakingDetailPresenter
import tw.com.lanrizo.util.ToastTools

class StatusType2ClickListener(
    private val initializer: MatchmakingCloseMenuInitializer,
    private val dialogHolder: ObjectRef<Dialog>
) : View.OnClickListener {
    override fun onClick(view: View?) {
        (initializer.parent.parent.parent.activity.getPresenter() as MatchmakingDetailPresenter).updateFlag(
            initializer.parent.parent.parent.activity.getMatchmakingId(), 2, "", ""
        ) {
            // A null or false result counts as failure and takes the else branch.
            if (it == true) {
                (initializer.callbackHolder.element as (() -> Unit) -> Unit).invoke {
                    dialogHolder.element.dismiss()
                }
            } else {
                dialogHolder.element.dismiss()
                ToastTools.helper.showToast("操作失敗，請重新操作！")
            }
        }
    }
}
