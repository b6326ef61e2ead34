/*
 * Describes one list row through the Slot2 index and kind, with kind defaulting to the UserSession
 * view type, plus text fields, flags and Item entries.
 */
package tw.com.lanrizo.model

import java.util.HashMap
import tw.com.lanrizo.config.ViewTypes

class ListEntry : Slot2 {
    override var index = 0
    override var kind = ViewTypes.UserSession.viewType()
    var title = ""
    var subtitle = ""
    var hint = ""
    var active = true
    var pinned = false
    var note = ""
    var footer = ""
    var label = ""
    var alias = ""
    var motto = ""
    var prefix = ""
    var suffix = ""
    var color = ""
    var entries = HashMap<Int, Item>()
    var code = "123"
    var level = 0
}
