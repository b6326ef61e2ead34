package tw.com.lanrizo.adapter

/**
 * The matchmaking pages use the same list-of-views pager as the other screens.
 */
typealias ViewListPagerAdapter2 = ViewListPagerAdapter
