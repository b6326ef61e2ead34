/*
 * Holds a row with no child views, so binding has nothing to set.
 */
package tw.com.lanrizo.holder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val rootView = view
}
