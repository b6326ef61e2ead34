/*
 * Holds a chapter's publication strings, all empty by default; each ChapterInfo creates its own
 * instance.
 */
package tw.com.lanrizo.model

class ChapterDetails : Record2 {
    var author: String = ""
    var publisher: String = ""
    var isbn: String = ""
    var year: String = ""
    var edition: String = ""
    var format: String = ""
    var pageRange: String = ""
    var dimensions: String = ""
}
