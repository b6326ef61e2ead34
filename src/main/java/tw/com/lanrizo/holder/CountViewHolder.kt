/*
 * Wraps a count row, finding its layout and text view once at construction so binding code reuses
 * them each time the row is recycled.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tw.com.lanrizo.R

class CountViewHolder(view: View) :
    RecyclerView.ViewHolder(
        view
    ) {
    private val rootView: View = view

    val countLayout = itemView.findViewById<LinearLayout>(R.id.ll_count)
    val countText = itemView.findViewById<TextView>(R.id.tv_count)
}
