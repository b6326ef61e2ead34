package tw.com.lanrizo.model

import android.os.Bundle

class Book2 : Record2 {
    var pageIndex: Int = 0
    var title: String = ""
    var pageCount: Int = 0
    var startPage: Int = 0
    var author: String = ""
    var endPage: Int = 0
    var lineCount = 0
    var coverUrl: String = ""
    var visible: Boolean = false
    var loaded = false

    // Only "已讀" is kept; any other value clears the status
    var readStatus: String = ""
        set(s) {
            field = if ("已讀" == s) s else ""
        }
    var sortOrder = 0
    var description: String = ""
    var publisher: String = ""
    var date: String = ""
    var category: String = ""
    /**
     * Defaults to "1" rather than an empty string, unlike the other text fields.
     */
    var version: String = "1"
    var favorite: Boolean = false
    var tag: String = ""
    var note: String = ""
    var source: String = ""
    var path: String = ""
    var flag: String = "no"
    /**
     * Each book starts with its own empty list and Bundle, so entries added to one book do not
     * appear in another.
     */
    var chapters: ArrayList<Bookmark> = arrayListOf()
    var extras: Bundle = Bundle()
}
