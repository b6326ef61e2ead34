package tw.com.lanrizo.adapter

import android.view.View
import tw.com.lanrizo.holder.MatchmakingViewHolder
import tw.com.lanrizo.model.MatchmakingItem

/**
 * Switches the holder to the matchmaking list view.
 */
class ShowMatchmakingListAction(
    private val holder: MatchmakingViewHolder
) : Function1<ArrayList<MatchmakingItem>, Unit> {
    /**
     * The member's open request of the type, if any: without one the start layout shows, with
     * one the layout that opens it.
     */
    override fun invoke(items: ArrayList<MatchmakingItem>) = showMatchmakingLists(items)

    private fun showMatchmakingLists(
        items: ArrayList<MatchmakingItem>
    ) {
        holder.matchmakingMainLayout.visibility = View.VISIBLE
        holder.matchmakingLayout.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        holder.matchmakingUseLayout.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
    }
}
