/*
 * Wraps a list item view that needs no child lookups, only a RecyclerView holder.
 */
package tw.com.lanrizo.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class AdvertBlankHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val rootView = view
}
