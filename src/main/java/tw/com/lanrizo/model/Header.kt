/*
 * Plain Record2 holding header text fields, each starting as empty.
 */
package tw.com.lanrizo.model

class Header : Record2 {
    var title = ""
    var subtitle = ""
    var author = ""
    var date = ""
    var source = ""
    var prefix = ""
    var url = ""
    var image = ""
}
