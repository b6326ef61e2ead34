package tw.com.lanrizo.holder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Same shape as PostReplySubHeaderViewHolder: it wraps the view and binds nothing.
 */
class PlaceholderViewHolder(view: View) :
    RecyclerView.ViewHolder(view) {
    private val rootView: View = view
}
