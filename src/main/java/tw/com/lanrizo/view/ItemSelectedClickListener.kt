package tw.com.lanrizo.view

import android.view.View

/**
 * Handles taps on a selected row, which item_button_click ignores.
 */
internal class ItemSelectedClickListener(
    private val itemView: View,
    private val activity: ViewBusinessWhereBtActivity,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.item_button_click(this.itemView)
    }
}
