package tw.com.lanrizo.view

import tw.com.lanrizo.model.Record2

/**
 * The like home list screen as its presenter drives it: the rows of its three lists (works,
 * studios, topics) and the logged-in / logged-out states, on top of BaseView's refreshView().
 */
interface ViewLikeHomeList : BaseView {
    /** The screen's layout and the call that registers the screen with it. */
    var layoutResId: Int
    fun setContentLayout()
    fun setFirstItems(items: ArrayList<Record2>)
    fun setSecondItems(items: ArrayList<Record2>)
    fun setThirdItems(items: ArrayList<Record2>)
    fun showLoggedInHeader()
    fun showNotLoggedInView()
}
