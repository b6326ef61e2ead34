/*
 * Holds an integer code, zero by default, and eight empty-by-default strings.
 */
package tw.com.lanrizo.model

class ItemStudioVideoList : Record2 {
    var code = 0
    var name = ""
    var title = ""
    var subtitle = ""
    var summary = ""
    var comment = ""
    var link = ""
    var image = ""
    var payload = ""
}
