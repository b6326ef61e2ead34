/*
 * Mutable search-page state: the query, sort key and order, a filter map, price bounds, a list of
 * Slot2 results, five list adapters, paging counters, and loading, more-available and
 * scroll-direction flags. Several fields are @JvmField with hand-written setters. keyword and
 * isLoading hold no values of their own; they read and write emptyMessage and loading.
 */
package tw.com.lanrizo.model

import java.util.ArrayList
import java.util.HashMap
import tw.com.lanrizo.adapter.BusinessWorksAdapter
import tw.com.lanrizo.adapter.BusinessVideoListAdapter
import tw.com.lanrizo.adapter.BusinessStudioListAdapter
import tw.com.lanrizo.adapter.BusinessServiceListAdapter
import tw.com.lanrizo.adapter.ServiceListAdapter

class SearchState2 : Record2 {

    @JvmField
    var query = ""
    fun setQuery(v: String) { query = v }
    @JvmField
    var sortKey = ""
    fun setSortKey(v: String) { sortKey = v }
    fun getSortKey() = sortKey
    @JvmField
    var filters = HashMap<String, Any>()
    fun getFilters() = filters
    /**
     * Replaces the whole map reference rather than merging entries.
     */
    fun setFilters(v: HashMap<String, Any>) { filters = v }
    var items = ArrayList<Slot2>()
    @JvmField
    var title = ""
    fun setTitle(v: String) { title = v }
    @JvmField
    var subtitle = ""
    fun setSubtitle(v: String) { subtitle = v }
    @JvmField
    var sortOrder = "first"
    fun setSortOrder(v: String) { sortOrder = v }
    var emptyMessage = ""
    var bannerAdapter: BusinessWorksAdapter? = null
    var gridAdapter: BusinessVideoListAdapter? = null
    var headerAdapter: BusinessStudioListAdapter? = null
    @JvmField
    var pagerAdapter: BusinessServiceListAdapter? = null
    fun getPagerAdapter() = pagerAdapter
    var footerAdapter: ServiceListAdapter? = null
    var resultCount = 0
    var pageIndex = 0
    var loading = false
    @JvmField
    var moreAvailable = false
    fun setMoreAvailable(v: Boolean) { moreAvailable = v }
    @JvmField
    var minPrice = "0"
    fun setMinPrice(v: String) { minPrice = v }
    @JvmField
    var maxPrice = "0"
    fun setMaxPrice(v: String) { maxPrice = v }

    /** The list's scroll direction, as the page's scroll listener last saw it. */
    var scrollingDown = false
    /**
     * Each call overwrites scrollingDown, so only the latest direction is kept.
     */
    fun onScrollDown() { scrollingDown = true }
    fun onScrollUp() { scrollingDown = false }
    /**
     * The loading property already generates a JVM setLoading(Boolean), so this function is
     * renamed to assignLoading on the JVM to avoid a signature clash; Kotlin callers still write
     * setLoading.
     */
    @JvmName("assignLoading")
    fun setLoading(v: Boolean) { loading = v }
    /** The keyword filter ("kwds") the page shows; kept in emptyMessage. */
    var keyword: String
        get() = emptyMessage
        set(v) { emptyMessage = v }
    /** A page request is running. */
    @get:JvmName("isLoadingFn")
    @set:JvmName("setIsLoadingFn")
    var isLoading: Boolean
        get() = loading
        set(v) { loading = v }
}
