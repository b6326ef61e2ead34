/*
 * Click listener for an unselected product-use toggle; it passes the tapped item view to the
 * activity's item_pu_button_click, which works out the new state itself.
 */
package tw.com.lanrizo.view

import android.view.View
import android.widget.LinearLayout

class NotSelectedClickListener(private var itemView: View, private var activity: ViewBusinessWherePuActivity, private var index: Int, private var rowLayout: LinearLayout) : View.OnClickListener {
    override fun onClick(v: View?) {
        this.activity.item_pu_button_click(itemView)
    }
}
