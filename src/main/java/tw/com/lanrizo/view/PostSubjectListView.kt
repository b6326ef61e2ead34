package tw.com.lanrizo.view

import tw.com.lanrizo.model.Slot2

/** The post list screen as its presenter sees it: the first page, more pages, or none. */
interface PostSubjectListView : BaseView {
    fun initLayout()
    fun showEmptyState()
    fun showPosts(posts: ArrayList<Slot2>)
    fun appendPosts(posts: ArrayList<Slot2>)
}
