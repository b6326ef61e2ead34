package tw.com.lanrizo.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds.ViewIds

/**
 * Same six ids as ImageLinesBinding, but usable as a RecyclerView item; keep the two in step.
 */
class ImageLinesHolder(view: View) : RecyclerView.ViewHolder(view) {
    val line0101 = itemView.findViewById<View>(ViewIds.il_01_01)
    val line0102 = itemView.findViewById<View>(ViewIds.il_01_02)
    val line0201 = itemView.findViewById<View>(ViewIds.il_02_01)
    val line0202 = itemView.findViewById<View>(ViewIds.il_02_02)
    val line0301 = itemView.findViewById<View>(ViewIds.il_03_01)
    val line0302 = itemView.findViewById<View>(ViewIds.il_03_02)
    private val rootView = view
}
