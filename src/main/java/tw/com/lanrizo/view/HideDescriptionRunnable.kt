/*
 * Runnable that hides the description layout, but only when the scroll listener reports no
 * scrolling at the moment it runs.
 */
package tw.com.lanrizo.view

import android.view.View
import android.widget.LinearLayout
import tw.com.lanrizo.ResourceIds.ViewIds

internal class HideDescriptionRunnable(private val scrollListener: MsgDetailScrollListener) : Runnable
{
    override fun run()
    {
        // 尚未滑動
        if (!scrollListener.isScrolling())
        {
            // 隱藏
            val llDescriDay = scrollListener.activity.findViewById(ViewIds.ll_descri_day) as LinearLayout
            // GONE also frees the layout's space, unlike INVISIBLE.
            llDescriDay.visibility = View.GONE
        }
    }
}
