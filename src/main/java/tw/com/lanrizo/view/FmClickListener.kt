/*
 * Click listener that opens one of two evaluation screens, chosen by the grid's width.
 */
package tw.com.lanrizo.view

import android.view.View
import tw.com.lanrizo.model.Grid
import tw.com.lanrizo.util.Navigator

internal class FmClickListener(private val grid: Grid) : View.OnClickListener{
    override fun onClick(v: View) {
        // A nonzero width, e.g. 3, is passed on as the text "3". Zero opens the list screen, which
        // takes the grid's notes instead.
        if (grid.width != 0 ) {
            Navigator.openStudioEvaluate(grid.color, grid.width.toString())
        }
        else
        {
            Navigator.openStudioEvaluateList(grid.color, grid.notes)
        }
    }
}
