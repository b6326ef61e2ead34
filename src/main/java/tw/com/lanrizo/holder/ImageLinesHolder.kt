/*
 * Does the same six line lookups as ImageLinesBinding, but as a RecyclerView holder over its item
 * view, and exposes each line to Java both as a field and as a getter method.
 */
package tw.com.lanrizo.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds.ViewIds

class ImageLinesHolder(view: View) : RecyclerView.ViewHolder(view) {
    @JvmField
    val line0101 = itemView.findViewById<View>(ViewIds.il_01_01)
    fun getLine0101() = line0101
    @JvmField
    val line0102 = itemView.findViewById<View>(ViewIds.il_01_02)
    fun getLine0102() = line0102
    @JvmField
    val line0201 = itemView.findViewById<View>(ViewIds.il_02_01)
    fun getLine0201() = line0201
    @JvmField
    val line0202 = itemView.findViewById<View>(ViewIds.il_02_02)
    fun getLine0202() = line0202
    @JvmField
    val line0301 = itemView.findViewById<View>(ViewIds.il_03_01)
    fun getLine0301() = line0301
    @JvmField
    val line0302 = itemView.findViewById<View>(ViewIds.il_03_02)
    fun getLine0302() = line0302
    private val rootView = view
}
