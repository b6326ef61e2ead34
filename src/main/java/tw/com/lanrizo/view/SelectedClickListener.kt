package tw.com.lanrizo.view

import android.view.View
import android.widget.LinearLayout

/**
 * Forwards the whole item view. item_pu_button_click decides the toggle from the current
 * visibility.
 */
class SelectedClickListener(private var itemView: View, private var activity: ViewBusinessWherePuActivity, private var index: Int, private var rowLayout: LinearLayout) : View.OnClickListener {
    override fun onClick(v: View?) {
        this.activity.item_pu_button_click(itemView)
    }
}
