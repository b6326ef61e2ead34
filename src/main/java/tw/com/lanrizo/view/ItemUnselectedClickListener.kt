package tw.com.lanrizo.view

import android.view.View

/**
 * Handles taps on an unselected row, which make its type current.
 */
internal class ItemUnselectedClickListener(
    private val itemView: View,
    private val activity: ViewBusinessWhereBtActivity
) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.item_button_click(itemView)
    }
}
