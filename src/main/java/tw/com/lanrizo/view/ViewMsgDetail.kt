package tw.com.lanrizo.view

import tw.com.lanrizo.model.Record2

/**
 * The v1 chat screen as its presenter drives it: the layout step, the login and list states, the
 * title, and the messages coming in (one sent, a fetched batch added, or the list replaced).
 */
interface ViewMsgDetail : BaseView {
    fun setupLayout()
    fun showMsgList()
    fun showNotLogin()
    fun setHeadTitle(title: String)
    fun addMsgItem(item: Record2, asMultiple: Boolean)
    fun applyMsgUpdate(list: ArrayList<Record2>, section: String)
    fun refItemsToView(list: ArrayList<Record2>, asMultiple: Boolean = false)
}
