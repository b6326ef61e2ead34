/*
 * Wraps a sub-list header row that needs no child lookups.
 */
package tw.com.lanrizo.holder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class PostReplySubHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val rootView: View = view
}
