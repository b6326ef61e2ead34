/*
 * Holds order, weight and height integers, an active flag starting false, and nine empty strings.
 */
package tw.com.lanrizo.model

class TaskItem : Record2 {
    var order = 0
    var weight = 0
    var active = false
    var height = 0
    var title = ""
    var summary = ""
    var subtitle = ""
    var footer = ""
    var tag = ""
    var label = ""
    var note = ""
    var caption = ""
    var link = ""
}
