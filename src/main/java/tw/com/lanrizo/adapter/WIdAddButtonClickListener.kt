/*
 * On click, asks a new MatchmakingActiveRepo for the works items of the active id reached through
 * the outer chain. WIdItemsCallback receives the list and decides what to show.
 */
package tw.com.lanrizo.adapter

import android.app.Dialog
import android.view.View
import tw.com.lanrizo.itemcount.MatchmakingActiveRepo

internal class WIdAddButtonClickListener(val outer: MatchmakingDialogInitializer, val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        MatchmakingActiveRepo().getWorksItems(outer.outer.outer.item.activeId(),
                WIdItemsCallback(this)
        )
    }
}
