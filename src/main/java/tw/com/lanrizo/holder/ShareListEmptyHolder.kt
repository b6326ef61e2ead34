/*
 * Wraps an empty-list row view and looks up no child views.
 */
package tw.com.lanrizo.holder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ShareListEmptyHolder(view: View) : RecyclerView.ViewHolder(view){
    private val rootView: View
    init {
        rootView = view
    }
}
