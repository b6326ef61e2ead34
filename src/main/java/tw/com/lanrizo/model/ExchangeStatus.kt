/*
 * Holds the mutable state of an exchange page. That state is counters and flags, the adapters
 * bound to its lists, text fields, and a paging range kept as strings starting at "0". It also
 * keeps the last scroll direction, which onScrollDown and onScrollUp record.
 */
package tw.com.lanrizo.model

import tw.com.lanrizo.adapter.TaskPointChangeAdapter
import tw.com.lanrizo.adapter.UsedTaskPointChangeAdapter
import tw.com.lanrizo.adapter.ExpiredTaskPointChangeAdapter

class ExchangeStatus : Record2 {
    var count: Int = 0
    var total: Int = 0
    var enabled: Boolean = false
    var visible: Boolean = false
    /**
     * Nullable, so a page with no adapter bound keeps null and every reader must check before use.
     */
    var adapter: TaskPointChangeAdapter? = null
    /** The used (UsedTaskPointChangeAdapter) or expired (ExpiredTaskPointChangeAdapter) list's adapter. */
    @JvmField
    var listAdapter: androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>? = null
    fun getListAdapter() = listAdapter
    var gridAdapter: ExpiredTaskPointChangeAdapter? = null
    var status: String = "exchange_items_status_1"
    var label: String = ""
    var hint: String = ""
    var sortOrder: String = "first"
    var startIndex: String = "0"
    var endIndex: String = "0"

    /** The page's list last moved toward its end (true) or its start (false). */
    var scrollingDown: Boolean = false

    fun onScrollDown() {
        scrollingDown = true
    }

    fun onScrollUp() {
        scrollingDown = false
    }
}
