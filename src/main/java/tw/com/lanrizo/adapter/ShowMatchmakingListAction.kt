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
     * The list is not read, and only the visibility of the three layouts changes.
     */
    override fun invoke(items: ArrayList<MatchmakingItem>) = showMatchmakingLists(items)

    private fun showMatchmakingLists(
        items: ArrayList<MatchmakingItem>
    ) {
        // Show the matchmaking sections and hide the matchmaking-use section.
        holder.matchmakingMainLayout.visibility = View.VISIBLE
        holder.matchmakingLayout.visibility = View.VISIBLE
        holder.matchmakingUseLayout.visibility = View.GONE
    }
}
