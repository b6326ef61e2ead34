package tw.com.lanrizo.view

import tw.com.lanrizo.model.Record2

/**
 * The message list screen: its layout step, the list states and the login states.
 */
interface ViewMsgList : BaseView {
    fun setContentLayout()
    fun refreshData()
    fun showItems(items: ArrayList<Record2>)
    fun showEmptyState(items: ArrayList<Record2>)
    fun addBottomFooter()
    fun showNotLoggedIn()
    fun showLoggedIn()
}
