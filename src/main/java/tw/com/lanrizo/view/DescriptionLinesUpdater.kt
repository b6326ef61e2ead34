/*
 * Fits the full description to the space left: heightRef's height minus the ll_service_more block,
 * divided by one line's height, becomes the description's line count.
 */
package tw.com.lanrizo.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R

class DescriptionLinesUpdater(
    private val viewRef: Ref.ObjectRef<View?>,
    private val heightRef: Ref.IntRef
) : Runnable {
    override fun run() {
        val tv_service_descri_all =
            viewRef.element!!.findViewById<TextView>(R.id.tv_service_descri_all)
        val l = heightRef.element -
            viewRef.element!!.findViewById<LinearLayout>(R.id.ll_service_more).height
        // Integer division drops any partial line: 480 px left at 48 px per line gives 10 lines,
        // and at 50 px per line gives 9.
        val lines =
            l / viewRef.element!!.findViewById<TextView>(R.id.tv_service_descri_all).lineHeight
        tv_service_descri_all.setLines(lines)
    }
}
