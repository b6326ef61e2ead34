/*
 * Holds the two tip text views of a bottom-tips row, looking each up once when the holder is built
 * so that binding code reuses them through the read-only getters.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds.ViewIds

class ActiveBottomTipsViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

    private val bottomTips0 = view.findViewById<TextView>(ViewIds.tv_active_bottom_tips_0)
    private val bottomTips1 = view.findViewById<TextView>(ViewIds.tv_active_bottom_tips_1)


    val getBottomTips0: TextView get() = bottomTips0
    val getBottomTips1: TextView get() = bottomTips1

}
