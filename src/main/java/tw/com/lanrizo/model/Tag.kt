/*
 * Record2 with a numeric id, a name and a color string.
 */
package tw.com.lanrizo.model

class Tag : Record2 {
    var id = 0
    var name = ""
    var color = ""
}
