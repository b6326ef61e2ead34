/*
 * Topic-list filter values, mostly kept as strings with "0" or empty defaults, plus result count,
 * offset, active and pinned flags, and an optional TopicListAdapter.
 */
package tw.com.lanrizo.model

import tw.com.lanrizo.adapter.TopicListAdapter

class FilterState : Record2 {

    var query = ""
    var minPrice = "0"
    var maxPrice = ""
    var minArea = "0"
    var step = "1"
    var city = ""
    var district = ""
    var sortBy = "first"

    var resultCount = 0
    var offset = 0
    var active = false
    var pinned = false
    var minRating = "0"
    var maxRating = "0"

    var adapter: TopicListAdapter? = null

}
