package tw.com.lanrizo.holder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Holds no child views, so binding has nothing to set.
 */
class SpacerViewHolder(view: View) : RecyclerView.ViewHolder(view){
    private val rootView = view
}
