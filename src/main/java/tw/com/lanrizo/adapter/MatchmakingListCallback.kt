/*
 * Receives a matchmaking list but ignores its contents: it shows the main and matchmaking layouts
 * and hides the use layout, even for an empty list.
 */
package tw.com.lanrizo.adapter

import android.view.View
import tw.com.lanrizo.holder.MatchmakingViewHolder
import tw.com.lanrizo.model.MatchmakingItem

internal class MatchmakingListCallback(
    private val holder: MatchmakingViewHolder,
) : (ArrayList<MatchmakingItem>) -> Unit {

    override fun invoke(it: ArrayList<MatchmakingItem>) {

        holder.matchmakingMainLayout.visibility = View.VISIBLE
        holder.matchmakingLayout.visibility = View.VISIBLE
        holder.matchmakingUseLayout.visibility = View.GONE

    }
}
