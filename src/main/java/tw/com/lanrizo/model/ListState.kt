/*
 * Mutable list state: keyword, sort and view settings, paging and loading flags, start and end
 * ids, an optional adapter, a Bundle of extras, Slot items and scroll direction.
 */
package tw.com.lanrizo.model

import android.os.Bundle
import tw.com.lanrizo.adapter.PostSubjectAdapter

class ListState : Record2 {
    @JvmField
    var keyword = ""
    fun setKeyword(v: String) { keyword = v }
    var sortKey = "0"
    @JvmField
    var sortOrder = "0"
    fun setSortOrder(v: String) { sortOrder = v }
    var viewType = "1"
    var category = ""
    var tag = ""
    var sortMode = "first"
    var page = 0
    var pageSize = 0
    var loading = false
    var hasMore = false
    var startId = "0"
    var endId = "0"
    var adapter: PostSubjectAdapter? = null
    var extras = Bundle()
    var items = ArrayList<Slot>()
    /** The list's last scroll direction, as its scroll listener reports it. */
    var scrollingDown = false
    fun onScrollDown() { scrollingDown = true }
    fun onScrollUp() { scrollingDown = false }
}
