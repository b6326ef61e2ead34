/*
 * Holds the single text view of a list heading row, found once by id when the holder is built.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds

class HomeListHeadViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
    val headText = view.findViewById<TextView>(ResourceIds.ViewIds.tv_bt2004_home_list_head)
}
