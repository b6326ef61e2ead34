/*
 * Pairs label and value strings with a ratio, count and flag; numbers start at zero, the flag
 * false, strings empty.
 */
package tw.com.lanrizo.model

class LabelValue : Record2 {
    var ratio = 0f
    var count = 0
    var flag = false
    var label = ""
    var value = ""
    var hint = ""
    var icon = ""
    var unit = ""
    var group = ""
    var tint = ""
    var note = ""
    var tagline = ""
    var motto = ""
    var subtitle = ""
    var description = ""
    var footnote = ""
    var code = ""
    var remark = ""
}
