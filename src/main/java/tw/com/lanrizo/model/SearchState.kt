/*
 * Mutable search settings: score, age, time and price ranges, paging values, exact and fuzzy
 * flags, location and sort choices, and two optional adapters; most ranges are stored as strings.
 */
package tw.com.lanrizo.model

import tw.com.lanrizo.adapter.PostSubjectAdapter
import tw.com.lanrizo.adapter.TopicListAdapter

class SearchState : Record2 {
    var minScore = 0
    var maxScore = 0
    var pageSize = 0
    var pageCount = 0
    var exact = false
    var fuzzy = false
    /**
     * isExact only reads and writes exact; the JvmName renames keep its setter from clashing on
     * the JVM with exact's own setExact, and isFuzzy below does the same.
     */
    @get:JvmName("isExactFn")
    @set:JvmName("setIsExactFn")
    var isExact: Boolean
        get() = exact
        set(v) { exact = v }
    @get:JvmName("isFuzzyFn")
    @set:JvmName("setIsFuzzyFn")
    var isFuzzy: Boolean
        get() = fuzzy
        set(v) { fuzzy = v }
    var filter: TopicListAdapter? = null
    var adapter: PostSubjectAdapter? = null
    var topic = "topic"
    var scope = "all"
    var minAge = "0"
    var maxAge = ""
    var startTime = "00"
    var endTime = ""
    var pageNo = "0"
    var region = "all"
    var sort = "0"
    var city = ""
    var district = ""
    var street = ""
    var order = "first"
    var lowPrice = "0"
    var highPrice = "0"
}
