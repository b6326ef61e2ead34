/*
 * Carries one book's counters, text fields, a list of ItemPostSubjectItemDescri segments and a
 * list of ChapterInfo chapters; every field is mutable with a non-null default.
 */
package tw.com.lanrizo.model

import java.util.ArrayList

class BookInfo : Record2 {
    var index: Int = 0
    var rating: Int = 0
    var pageCount: Int = 0
    var chapterCount: Int = 0
    var wordCount: Int = 0
    var viewCount: Int = 0
    var downloadCount: Int = 0
    var likeCount: Int = 0
    var premium: Boolean = false

    var coverUrl: String = ""
    var description: String = ""
    var category: String = ""
    var title: String = ""
    var subtitle: String = ""
    var author: String = ""
    var publisher: String = ""
    /**
     * The only numeric field here that does not start at zero.
     */
    var level: Int = 2
    var summary: String = ""
    var tagline: String = ""

    var language: String = ""
    var format: String = ""
    var edition: String = ""

    /**
     * Both lists start empty, never null, and since they are var they can be swapped for other
     * lists.
     */
    var segments: ArrayList<ItemPostSubjectItemDescri> = ArrayList()
    var chapters: ArrayList<ChapterInfo> = ArrayList()

    /** The post's title line (the row's "title", held in subtitle); empty hides the title views. */
    var headline
        get() = subtitle
        set(v) { subtitle = v }
}
