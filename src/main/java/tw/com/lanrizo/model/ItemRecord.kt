/*
 * Minimal Record2 holding an id, title and description, defaulting to 0 and empty strings.
 */
package tw.com.lanrizo.model

class ItemRecord : Record2 {
    var id: Int = 0
    var title: String = ""
    var description: String = ""
}
