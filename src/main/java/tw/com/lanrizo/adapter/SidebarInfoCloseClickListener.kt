package tw.com.lanrizo.adapter

import android.view.View
import android.widget.LinearLayout
import tw.com.lanrizo.ResourceIds

/** The active-info sidebar's close button: hides the sidebar on this page. */
class SidebarInfoCloseClickListener(private val page: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        page.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_sidebar_active_info_main).visibility = View.GONE
    }
}
