/*
 * Forwards a click to the activity's item_pn_button_click, passing the row view given at
 * construction.
 */
package tw.com.lanrizo.view

import android.view.View

class ItemPnNotSelectedClickListener (private val view: View, private val listener: ViewBusinessWherePnActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        listener.item_pn_button_click(view)
    }
}
