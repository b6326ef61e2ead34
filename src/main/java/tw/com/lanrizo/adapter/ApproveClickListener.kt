package tw.com.lanrizo.adapter

import android.app.Dialog
import android.view.View
import kotlin.jvm.internal.Ref.ObjectRef
import tw.com.lanrizo.model.MatchmakingItem as ItemMyMatchmakingList
import tw.com.lanrizo.presenter.MyMatchmakingListPresenter
import tw.com.lanrizo.util.ToastTools
import tw.com.lanrizo.view.ViewMyMatchmakingListActivity

/**
 * Sends status code 3 for the item. On success the callback receives a block, and the dialog
 * closes only when closeOkDialog runs that block. On failure the dialog closes at once and a toast
 * is shown.
 */
class ApproveClickListener(
    private val itemRef: ObjectRef<ItemMyMatchmakingList>,
    private val adapter: MatchmakingListAdapter,
    private val position: Int,
    private val closeConfirmDialog: (() -> Unit) -> Unit,
    private val closeOkDialog: (() -> Unit) -> Unit,
    private val dialogRef: ObjectRef<Dialog>
) : View.OnClickListener {

    override fun onClick(view: View) {
        val activity = adapter.activity as ViewMyMatchmakingListActivity
        val presenter = activity.presenter as MyMatchmakingListPresenter
        presenter.updateMatchmakingStatus(itemRef.element!!.id, 3, "", "") {
            if (it) {
                closeOkDialog {
                    dialogRef.element!!.dismiss()
                }
            } else {
                dialogRef.element!!.dismiss()
                ToastTools.helper.showToast("操作失敗，請重新操作！")
            }
        }
    }
}
