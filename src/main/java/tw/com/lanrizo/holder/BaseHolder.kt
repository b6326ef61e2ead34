package tw.com.lanrizo.holder

/**
 * Name LikeHomeWorksListAdapter uses for the plain-holder marker.
 */
typealias BaseHolder = HolderBase
