package tw.com.lanrizo.view

import tw.com.lanrizo.model.Slot2

/**
 * The topic list screen (ViewTopicListActivity) as TopicListPresenter sees it: the first page, a
 * next page, or no result; applyLayout registers the screen's layout again on resume.
 */
interface TopicListView : BaseView {
    fun showTopics(items: ArrayList<Slot2>)
    fun appendTopics(items: ArrayList<Slot2>)
    fun showNoResult()
    fun applyLayout()
}
