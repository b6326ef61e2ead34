package tw.com.lanrizo.holder

/** The business video list's header row holder under the name the adapter uses. */
typealias HolderBusinessVideoListHeaderRecyclerView = VideoListHeaderViewHolder
