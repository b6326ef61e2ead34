package tw.com.lanrizo.holder

/**
 * Name BusinessWorksAdapter2 uses for the plain-holder marker.
 */
typealias BaseHolder = HolderBase
