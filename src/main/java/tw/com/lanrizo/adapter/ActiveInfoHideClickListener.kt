/*
 * Hides the sidebar active-info panel on click, using GONE so it also stops taking layout space.
 */
package tw.com.lanrizo.adapter

import android.view.View
import android.widget.LinearLayout
import tw.com.lanrizo.ResourceIds

internal class ActiveInfoHideClickListener(private val rootView: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        rootView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_sidebar_active_info_main).visibility =
            View.GONE
    }
}
