/*
 * One named segment with index, time range, text and url, listed in BookInfo.segments.
 */
package tw.com.lanrizo.model

class ItemPostSubjectItemDescri : Record2 {
    var index: Int = 0
    var startTime: Int = 0
    var endTime: Int = 0
    var name: String = ""
    var text: String = ""
    var url: String = ""
}
