/*
 * Flat record of display and key-value strings, all empty by default, plus a selected flag and a
 * position starting at 0.
 */
package tw.com.lanrizo.model

class ContentItem : Record2 {
    var label: String = ""
    var url: String = ""
    var imageUrl: String = ""
    var text: String = ""
    var selected = false
    var iconUrl: String = ""
    var color: String = ""
    var type: String = ""
    var extra: String = ""
    var key: String = ""
    var value: String = ""
    var hint: String = ""
    var position = 0
}
