package tw.com.lanrizo.view

import tw.com.lanrizo.model.Record2

/**
 * The studio service list screen: refreshView() from BaseView plus the list steps its presenter calls.
 */
interface ViewCouponCallback : BaseView {
    /** Sets the screen's layout. */
    fun applyLayout()
    /** Puts the list (with its header) in place. */
    fun bindServiceList(items: ArrayList<Record2>)
    /** Shows the studio's services, one to a row. */
    fun showServiceItems(items: ArrayList<Record2>)
    /** Shows the studio's products, two to a row. */
    fun showProductItems(items: ArrayList<Record2>)
}
