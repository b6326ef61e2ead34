/*
 * Slot2 entry with flags, title and label, its own Detail, and kind taken from UserSession.
 */
package tw.com.lanrizo.model

import tw.com.lanrizo.config.ViewTypes.UserSession

class SlotEntry : Slot2 {
    override var index = 0
    var enabled = false
    var selected = false
    override var kind = UserSession.defaultViewType()
    var title = ""
    var visible = true
    var active = true
    var label = ""
    var detail = Detail()
}
