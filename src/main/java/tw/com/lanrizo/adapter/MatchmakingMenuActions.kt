package tw.com.lanrizo.adapter

import android.app.Dialog
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.model.MatchmakingItem
import tw.com.lanrizo.presenter.MyMatchmakingListPresenter
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ToastTools
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.view.ViewMyMatchmakingListActivity

/*
 * The my-matchmaking list's close menu (MatchmakingItemMenuClickListener): ending a request with
 * flag 2 or 3, and the dialogs shown once it is closed. The dialogs take the block that closes the
 * menus; after 3 s they run it and reload the list.
 */

private fun listPresenter(adapter: MatchmakingListAdapter): MyMatchmakingListPresenter =
    (adapter.activity as ViewMyMatchmakingListActivity).getPresenter() as MyMatchmakingListPresenter

private fun closedDialog(adapter: MatchmakingListAdapter, layout: Int, messageId: Int, closeMenus: () -> Unit) {
    DialogFactory().createDismissDialog(layout) { dialog ->
        val widthPixels = PreferenceStore.loadSetting("setting", "widthPixels").toInt().toDouble()
        // The message takes 80% of the screen width
        dialog.findViewById<TextView>(messageId).layoutParams =
            LinearLayout.LayoutParams((widthPixels * 0.8).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f)
        Handler().postDelayed({
            closeMenus()
            dialog.dismiss()
            PreferenceStore.saveSetting("refData", "is_ref_my_matchmaking_list", "1")
            listPresenter(adapter).fetchMatchmakingList { }
        }, 3000)
    }.show()
}

/** Shown when the request was closed with a studio picked (flag 1). */
fun CloseConfirmDialogAction(item: Ref.ObjectRef<MatchmakingItem>, adapter: MatchmakingListAdapter, position: Int, menuDialog: Ref.ObjectRef<Dialog>): (() -> Unit) -> Unit =
    { closeMenus -> closedDialog(adapter, R.layout.alert_my_matchmaking_close_ok_flag1, ResourceIds.ViewIds.text_my_matchmaking_close_ok_fla1_fun_msg, closeMenus) }

/** Shown when the request was closed. */
fun CloseOkDialogAction(item: Ref.ObjectRef<MatchmakingItem>, adapter: MatchmakingListAdapter, position: Int, menuDialog: Ref.ObjectRef<Dialog>): (() -> Unit) -> Unit =
    { closeMenus -> closedDialog(adapter, R.layout.alert_my_matchmaking_close_ok, ResourceIds.ViewIds.text_my_matchmaking_close_ok_fun_msg, closeMenus) }

// Flags 2 and 3 are RejectClickListener and ApproveClickListener (their own files).

/** The close menu's cancel. */
internal fun DismissDialogListener(dialog: Ref.ObjectRef<Dialog>): View.OnClickListener =
    View.OnClickListener { dialog.element.dismiss() }
