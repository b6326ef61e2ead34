/*
 * Holds an empty row; nothing inside it is looked up or bound.
 */
package tw.com.lanrizo.holder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

//旁邊padding
class PaddingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val rootView = view
}
