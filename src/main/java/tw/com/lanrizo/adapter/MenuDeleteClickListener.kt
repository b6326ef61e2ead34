/*
 * Delete action for a matchmaking menu entry. It takes the selected item's id and the studio name
 * currently shown in the dialog, and sends both to the presenter's status update.
 * DeleteResultHandler then receives the boolean result and closes the dialogs.
 */
package tw.com.lanrizo.adapter

import android.app.Dialog
import android.view.View
import android.widget.TextView
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.presenter.PresenterMyMatchmakingListImpl
import tw.com.lanrizo.model.MatchmakingItem as ItemMyMatchmakingList
import tw.com.lanrizo.view.ViewMyMatchmakingListActivity
import kotlin.jvm.internal.Ref

internal class MenuDeleteClickListener(
    val initializer: MatchmakingMenuDialogInitializer,
    val dialog: Ref.ObjectRef<Dialog>
) : View.OnClickListener {

    override fun onClick(v: View) {
        // These casts assume the adapter's activity is ViewMyMatchmakingListActivity with a
        // PresenterMyMatchmakingListImpl presenter; any other type throws ClassCastException.
        val presenter =
            (initializer.adapter.activity as ViewMyMatchmakingListActivity).getPresenter() as PresenterMyMatchmakingListImpl
        val targetId =
            (initializer.itemRef.element as ItemMyMatchmakingList).id
        // The name is read from the dialog label that a selection updater fills in, so it is
        // whatever studio was last chosen.
        val tvStudioName: TextView = dialog.element!!.findViewById(ViewIds.tv_my_matchmaking_menu_by_flag_1_by_target_id)!!
        val studioName = tvStudioName.text.toString()
        presenter.updateMatchmakingStatus(
            targetId,
            1,
            studioName,
            "",
            DeleteResultHandler(this)::onDeleteResult
        )
    }
}
