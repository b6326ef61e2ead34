/*
 * Wraps the matchmaking list header row, resolving its top text view once at construction and
 * keeping it private to the holder.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds

class MyMatchmakingListHeaderHolder(view: View): RecyclerView.ViewHolder(view) {
    private val headerTop: TextView? = view.findViewById(ResourceIds.ViewIds.tv_my_matchmaking_list_header_top)

    private val view: View = view
}
