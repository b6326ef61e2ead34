package tw.com.lanrizo.holder

/**
 * The topic list header (count row and advert carousel), under the name the topic list uses.
 */
typealias HolderTopicListHeaderRecyclerView = TopicAdvertViewHolder
