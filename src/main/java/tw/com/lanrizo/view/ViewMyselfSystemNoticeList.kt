package tw.com.lanrizo.view

import tw.com.lanrizo.model.Record2

/**
 * The system notice list: its layout step, the first page and the pages after it.
 */
interface ViewMyselfSystemNoticeList : BaseView {
    fun setContentLayout()
    fun showItems(items: ArrayList<Record2>)
    fun appendItems(items: ArrayList<Record2>)
}
