package tw.com.lanrizo.view

import tw.com.lanrizo.model.Record2

/**
 * The works picture list screen as its presenter sees it.
 */
interface ViewBusinessWorksPicList : BaseView {
    fun setLayout()

    /**
     * The first page came in empty.
     */
    fun showEmptyState(items: ArrayList<Record2>)

    /**
     * One page of picture rows to add to the list.
     */
    fun showPicList(items: ArrayList<Record2>)
}
