/*
 * Holds a book-like record as mutable properties that default to empty strings, zeros and false,
 * so a fresh instance has no nulls. Most fields are @JvmField with hand-written setters, and the
 * read status is filtered in its setter.
 */
package tw.com.lanrizo.model

import android.os.Bundle

class Book2 : Record2 {
    @JvmField
    var pageIndex: Int = 0
    fun setPageIndex(v: Int) { pageIndex = v }
    @JvmField
    var title: String = ""
    fun setTitle(v: String) { title = v }
    @JvmField
    var pageCount: Int = 0
    fun setPageCount(v: Int) { pageCount = v }
    @JvmField
    var startPage: Int = 0
    fun setStartPage(v: Int) { startPage = v }
    @JvmField
    var author: String = ""
    fun setAuthor(v: String) { author = v }
    var endPage: Int = 0
    var lineCount = 0
    @JvmField
    var coverUrl: String = ""
    fun getCoverUrl() = coverUrl
    @JvmField
    var visible: Boolean = false
    fun setVisible(v: Boolean) { visible = v }
    var loaded = false

    // Only "已讀" is kept; any other value clears the status
    var readStatus: String = ""
        set(s) {
            // The filter sits in the setter, so Java calls to setReadStatus are filtered too.
            field = if ("已讀" == s) s else ""
        }
    @JvmField
    var sortOrder = 0
    fun setSortOrder(v: Int) { sortOrder = v }
    @JvmField
    var description: String = ""
    fun setDescription(v: String) { description = v }
    @JvmField
    var publisher: String = ""
    fun setPublisher(v: String) { publisher = v }
    @JvmField
    var date: String = ""
    fun setDate(v: String) { date = v }
    var category: String = ""
    /**
     * Unlike the other strings, version starts at "1" and flag at "no".
     */
    var version: String = "1"
    var favorite: Boolean = false
    var tag: String = ""
    var note: String = ""
    var source: String = ""
    var path: String = ""
    var flag: String = "no"
    var chapters: ArrayList<ItemAskMultipleStudioList> = arrayListOf()
    var extras: Bundle = Bundle()
}
