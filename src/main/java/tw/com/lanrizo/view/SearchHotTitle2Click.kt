/*
 * Turns a tap on a hot-search entry into a search: its tv_search_hot_title2 text becomes the
 * presenter keyword and the header title, the search panel hides, the title bar shows, and the
 * studio list reloads.
 */
package tw.com.lanrizo.view

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.presenter.BusinessStudioListPresenter

class SearchHotTitle2Click(val view: View, val activity: ViewBusinessStudioListActivity, val index: Int , val list:ArrayList<*> ): View.OnClickListener {

    override fun onClick(v: View?) {

        (activity.presenter as BusinessStudioListPresenter).setKeywords(view.findViewById<TextView>(ResourceIds.ViewIds.tv_search_hot_title2).text.toString())
        // Both header parts sit inside the il_head_main include, so each lookup goes through it.
        activity.findViewById<View>(ResourceIds.ViewIds.il_head_main).findViewById<FrameLayout>(ResourceIds.ViewIds.ll_head_search_key_search_show).visibility = View.GONE
        activity.findViewById<View>(ResourceIds.ViewIds.il_head_main).findViewById<LinearLayout>(ResourceIds.ViewIds.ll_head_title).visibility = View.VISIBLE
        activity.findViewById<View>(ResourceIds.ViewIds.il_head_main).findViewById<TextView>(ResourceIds.ViewIds.tv_head_title).text = view.findViewById<TextView>(ResourceIds.ViewIds.tv_search_hot_title2).text.toString()
        // Called last, once the keyword and title are in place.
        activity.reloadStudioList()

    }

}
