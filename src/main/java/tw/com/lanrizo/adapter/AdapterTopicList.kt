package tw.com.lanrizo.adapter

/**
 * The name the callers use for TopicListAdapter.
 */
typealias AdapterTopicList = TopicListAdapter
