/*
 * Plain Record2 holder: an index plus four strings, each defaulting to 0 or empty.
 */
package tw.com.lanrizo.model

class Badge : Record2 {
    var index: Int = 0
    var label: String = ""
    var code: String = ""
    var hint: String = ""
    var tag: String = ""
}
