package tw.com.lanrizo.adapter

import android.app.Dialog
import android.os.Bundle
import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.ReadingState
import tw.com.lanrizo.model.score

/**
 * What the matchmaking reply dialog (MatchmakingDialogInitializer) hangs from, a studio answering
 * a wedding-needs request card in the chat: creator holds the chat's adapter and the card, hint the
 * works field's hint, dialogRef the request's dialog, which closes once the answer is saved. The
 * pickers reach the creator as outer, and the adapter as the creator's outer.
 */
class ActiveDialogBuilder(val creator: ActiveDialogCreator, val hint: Ref.ObjectRef<String>, val dialogRef: Ref.ObjectRef<Dialog>) {
    val outer get() = creator
}

/** The request card answered (its matchmaking is the card) and the chat it stands in. */
class ActiveDialogCreator(val adapter: ChatMessageAdapter, val item: ReadingState) {
    val matchmaking get() = item
    val outer get() = adapter
}

/** The request answered (matchmaking_id), and the member who sent it (target_m_id). */
val ReadingState.matchmakingId get() = score
val ReadingState.matchmakingKey get() = artist
fun ReadingState.activeId() = score

/*
 * The chat adapter's picker state under the names the reply dialog reads: the works' unit word,
 * the screen width, the rows of the open picker, the picked services (s_id) and works (w_id).
 */
val ChatMessageAdapter.unit get() = suffix
val ChatMessageAdapter.unitLabel get() = suffix
val ChatMessageAdapter.screenWidth get() = pageIndex
val ChatMessageAdapter.context get() = activity
var ChatMessageAdapter.selectedViews
    get() = views
    set(value) { views = value }
var ChatMessageAdapter.wIdItemViews
    get() = views
    set(value) { views = value }
val ChatMessageAdapter.sIdItemViews get() = views
val ChatMessageAdapter.selectedItems get() = selectionS
val ChatMessageAdapter.sIdSelected get() = PickedSet(selectionS)
val ChatMessageAdapter.wIdSelected get() = PickedSet(selectionW)
fun ChatMessageAdapter.toggleSelection(dialog: Dialog, row: View) = refreshSSelection(dialog, row)
fun ChatMessageAdapter.toggleWIdItem(dialog: Dialog, row: View) = refreshWSelection(dialog, row)

// A picked set's keys, as the pickers' clear buttons read them
internal val Bundle.keys: Set<String> get() = keySet()

/** The picked services or works (id to title), counted by entries: a Bundle's .size is its parcel size. */
class PickedSet(private val bundle: Bundle) {
    val keys: Set<String> get() = bundle.keySet()
    val size get() = bundle.size()
    operator fun get(key: String) = bundle.getString(key)
    fun clear() = bundle.clear()
    fun containsKey(key: String) = bundle.containsKey(key)
}

/**
 * The services step of the reply dialog, which MatchmakingDialogInitializer builds in place: it
 * reaches the form dialog and the chat adapter the way the works step does.
 */
internal abstract class SIdListDialogInitializer(initializer: MatchmakingDialogInitializer, dialog: Dialog) : View.OnClickListener {
    val outer = WIdItemsCallback(WIdAddButtonClickListener(initializer, dialog))
}
