package tw.com.lanrizo.model

/**
 * A page of the raiders tab: its pages are SearchState records (topics on page 0, posts on page 1).
 */
typealias RaidersPageItem = Record2
