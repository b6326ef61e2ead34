/*
 * Scrolls the horizontal type strip so the selected type's slot sits at the left edge, treating
 * the strip as count equal-width slots. The secondary constructor wraps plain ints in refs.
 */
package tw.com.lanrizo.adapter

import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import tw.com.lanrizo.ResourceIds
import kotlin.jvm.internal.Ref

/**
 * Scrolls the horizontal type list to the position of the selected type.
 */
internal class ScrollToSelectedTypeTask(
    private val view: View,
    private val count: Ref.IntRef,
    private val selectedIndex: Ref.IntRef
) : Runnable {
    constructor(view: View, count: Int, selectedIndex: Int) : this(view, Ref.IntRef().also { it.element = count }, Ref.IntRef().also { it.element = selectedIndex })

    override fun run() {
        // Offset is width / count * (selectedIndex - 1) in integer math, so index 1 scrolls to 0;
        // width 800, count 4, index 3 gives 400; count 0 throws ArithmeticException.
        view.findViewById<HorizontalScrollView>(
            ResourceIds.ViewIds.hs_raiders_head_type_list
        ).scrollTo(
            view.findViewById<LinearLayout>(
                ResourceIds.ViewIds.ll_raiders_head_type_list
            ).width / count.element * (selectedIndex.element - 1), 0
        )
    }
}
