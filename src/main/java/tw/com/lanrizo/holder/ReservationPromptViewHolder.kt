/*
 * Caches the close icon, description text and button title of a reservation prompt row. Each is
 * found once by id at construction, so binding code can set text and click handling directly.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds

class ReservationPromptViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
    val closeIcon = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_show_reservation_prompt_close)
    val descri = view.findViewById<TextView>(ResourceIds.ViewIds.tv_show_reservation_prompt_descri)
    val btnTitle = view.findViewById<TextView>(ResourceIds.ViewIds.tv_show_reservation_prompt_btn_title)
}
