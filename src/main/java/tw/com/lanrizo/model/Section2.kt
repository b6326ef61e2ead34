/*
 * Record2 for one section: rank, count, text fields and its own Header.
 */
package tw.com.lanrizo.model

class Section2 : Record2 {
    var rank = 0
    var count = 0
    var heading = ""
    var subheading = ""
    var body = ""
    var caption = ""
    var hint = ""
    var footnote = ""
    var header = Header()
}
