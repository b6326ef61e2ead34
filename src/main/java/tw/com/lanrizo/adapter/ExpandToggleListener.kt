/*
 * Click listener that calls setExpanded() with no argument on the wrapped helper.
 */
package tw.com.lanrizo.adapter

import android.view.View
import tw.com.lanrizo.helper.ExpandableTextHelper

class ExpandToggleListener(private val handler: ExpandableTextHelper) : View.OnClickListener {

    override fun onClick(v: View) {
        handler.setExpanded()
    }
}
