/*
 * Record2 for one text line with its position and count.
 */
package tw.com.lanrizo.model

class Line : Record2 {
    var position: Int = 0
    var count: Int = 0
    var text: String = ""
}
