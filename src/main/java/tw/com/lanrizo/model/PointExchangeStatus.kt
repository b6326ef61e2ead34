/*
 * Holds the mutable state of a point-exchange page. It keeps counters, flags, the two bound
 * adapters, a category starting as "point", text fields, a paging range as strings and the scroll
 * direction that onScrolledDown and onScrolledUp record.
 */
package tw.com.lanrizo.model

import tw.com.lanrizo.adapter.TaskPointAdapter
import tw.com.lanrizo.adapter.TaskPointUseAdapter

class PointExchangeStatus : Record2 {
    var count: Int = 0
    var total: Int = 0
    var enabled: Boolean = false
    var visible: Boolean = false
    var adapter: TaskPointAdapter? = null
    var listAdapter: TaskPointUseAdapter? = null
    @JvmField
    var category: String = "point"
    fun setCategory(v: String) { category = v }
    var label: String = ""
    var hint: String = ""
    var sortOrder: String = "first"
    var startIndex: String = "0"
    var endIndex: String = "0"

    /** The page's list last moved toward its end (true) or its start (false). */
    var scrollingDown: Boolean = false

    fun onScrolledDown() {
        scrollingDown = true
    }

    fun onScrolledUp() {
        scrollingDown = false
    }
}
