/*
 * Looks up six line views inside a given layout once, at construction, without being a
 * RecyclerView holder, and keeps the view they came from.
 */
package tw.com.lanrizo.holder

import android.view.View
import tw.com.lanrizo.ResourceIds.ViewIds

class ImageLinesBinding(view: View) : HolderBase {
    val line0101 = view.findViewById<View>(ViewIds.il_01_01)
    val line0102 = view.findViewById<View>(ViewIds.il_01_02)
    val line0201 = view.findViewById<View>(ViewIds.il_02_01)
    val line0202 = view.findViewById<View>(ViewIds.il_02_02)
    val line0301 = view.findViewById<View>(ViewIds.il_03_01)
    val line0302 = view.findViewById<View>(ViewIds.il_03_02)
    /**
     * Reassigning this does not redo the lookups, so the line properties still point into the
     * first view.
     */
    var view = view
}
