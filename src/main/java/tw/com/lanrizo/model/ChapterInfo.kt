/*
 * Describes one chapter of a BookInfo: an offset range, display strings and a fresh ChapterDetails
 * created per instance.
 */
package tw.com.lanrizo.model

class ChapterInfo : Record2 {
    var startOffset: Int = 0
    var endOffset: Int = 0
    var title: String = ""
    var subtitle: String = ""
    var url: String = ""
    var imageUrl: String = ""
    var summary: String = ""
    var footer: String = ""
    var details: ChapterDetails = ChapterDetails()
}
