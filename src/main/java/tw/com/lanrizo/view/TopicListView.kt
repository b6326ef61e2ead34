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

/** The presenter's pages come as MutableList; the list shows them as ArrayList. */
fun TopicListView.showTopics(items: MutableList<Slot2>) = showTopics(ArrayList(items))

fun TopicListView.appendTopics(items: MutableList<Slot2>) = appendTopics(ArrayList(items))
