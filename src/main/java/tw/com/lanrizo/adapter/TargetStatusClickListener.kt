/*
 * Submits the target chosen in the studio menu as a status update for the current matchmaking
 * item, then closes the menu dialogs. The target is the text of the by_target_id view, which
 * StudioSubmitAction clears on each new search.
 */
package tw.com.lanrizo.adapter

import android.view.View
import android.widget.TextView
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R
import tw.com.lanrizo.model.MatchmakingItem as ItemMyMatchmakingList
import tw.com.lanrizo.presenter.MyMatchmakingListPresenter
import tw.com.lanrizo.util.ToastTools
import tw.com.lanrizo.view.ViewMyMatchmakingListActivity

internal class TargetStatusClickListener(
    val outer6: MatchmakingMenuDialogInitializer,
    val dialogRef: Ref.ObjectRef<android.app.Dialog>,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        ((outer6.adapter.activity as ViewMyMatchmakingListActivity).getPresenter() as MyMatchmakingListPresenter)
            .updateMatchmakingStatus(
                (outer6.itemRef.element as ItemMyMatchmakingList).id,
                1,
                dialogRef.element.findViewById<TextView>(R.id.tv_my_matchmaking_menu_by_flag_1_by_target_id).text.toString(),
                ""
            ) {

                // On success, closing is left to closeOk, which receives a lambda that dismisses
                // this dialog and the outer one. On failure, both dialogs are dismissed at once
                // and a retry toast is shown.
                if(it) {
                    outer6.closeOk.invoke {
                        dialogRef.element.dismiss()
                        outer6.dialogRef.element.dismiss()
                    }
                }else{
                    // 操作失敗通知
                    dialogRef.element.dismiss()
                    outer6.dialogRef.element.dismiss()
                    ToastTools.helper.showToast("操作失敗，請重新操作！")
                }
            }

    }
}
