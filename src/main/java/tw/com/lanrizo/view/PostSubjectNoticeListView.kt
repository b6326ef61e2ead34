package tw.com.lanrizo.view

import tw.com.lanrizo.model.Slot2

/** The post notice list screen as its presenter sees it: the first page, more pages, or none. */
interface PostSubjectNoticeListView : BaseView {
    fun setContentLayout()
    fun showEmptyState()
    fun showNotices(items: ArrayList<Slot2>)
    fun appendNotices(items: ArrayList<Slot2>)
}
