/*
 * Holds one text view. Its declared non-null type makes construction throw a NullPointerException
 * if the id is absent from the view.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds

class SimpleMsgViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
    val msgId: TextView = view.findViewById(ResourceIds.ViewIds.tv_msg_id)
}
