/*
 * Opens a matchmaking item's detail through the adapter when its row is clicked, passing only the
 * item's id.
 */
package tw.com.lanrizo.adapter

import android.view.View
import tw.com.lanrizo.model.MatchmakingItem as ItemMyMatchmakingList

class ItemClickListener(private val item: ItemMyMatchmakingList, private val adapter: MatchmakingListAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.openDetail(item.id)
    }
}
