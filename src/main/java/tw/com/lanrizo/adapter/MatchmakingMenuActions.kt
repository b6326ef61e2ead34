package tw.com.lanrizo.adapter

import android.app.Dialog
import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.MatchmakingItem

/*
 * The my-matchmaking list's close menu (MatchmakingItemMenuClickListener): ending a request with
 * flag 2 or 3, and the dialogs shown once it is closed (ShowCloseAlertAction, CloseOkDialogLauncher).
 * The dialogs take the block that closes the menus; after 3 s they run it and reload the list.
 */

/**
 * The item menu's close entry (MatchmakingItemMenuClickListener opens the close menu in place): the
 * closed dialogs reach the list's adapter through it, as menuClickListener.itemMenuClickListener.
 */
class CloseMenuClickListener(val adapter: MatchmakingListAdapter) {
    val menuClickListener get() = this
    val itemMenuClickListener get() = this
}

/** Shown when the request was closed with a studio picked (flag 1). */
fun CloseConfirmDialogAction(item: Ref.ObjectRef<MatchmakingItem>, adapter: MatchmakingListAdapter, position: Int, menuDialog: Ref.ObjectRef<Dialog>): (() -> Unit) -> Unit =
    ShowCloseAlertAction(CloseMenuClickListener(adapter))::showCloseAlert

/** Shown when the request was closed. */
fun CloseOkDialogAction(item: Ref.ObjectRef<MatchmakingItem>, adapter: MatchmakingListAdapter, position: Int, menuDialog: Ref.ObjectRef<Dialog>): (() -> Unit) -> Unit =
    CloseOkDialogLauncher(CloseMenuClickListener(adapter))::showCloseOkDialog

// Flags 2 and 3 are RejectClickListener and ApproveClickListener (their own files).

/** The close menu's cancel. */
internal fun DismissDialogListener(dialog: Ref.ObjectRef<Dialog>): View.OnClickListener =
    View.OnClickListener { dialog.element.dismiss() }
