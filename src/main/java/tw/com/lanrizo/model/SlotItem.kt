/*
 * Slot2 item with display flags, text fields and a level starting at 2.
 */
package tw.com.lanrizo.model

import tw.com.lanrizo.config.ViewTypes.UserSession

class SlotItem : Slot2 {
    override var index = 0
    @JvmField
    var pinned = false
    fun setPinned(v: Boolean) { pinned = v }
    override var kind = UserSession.defaultViewType()
    @JvmField
    var title = ""
    fun setTitle(v: String) { title = v }
    @JvmField
    var visible = true
    fun setVisible(v: Boolean) { visible = v }
    var enabled = true
    /**
     * Mirrors enabled; the renamed setter avoids clashing with enabled's setEnabled.
     */
    var isEnabled
        get() = enabled
        @JvmName("assignIsEnabled") set(v) { enabled = v }
    var label = ""
    var subtitle = ""
    var icon = ""
    var url = ""
    var color = ""
    var badge = ""
    var note = ""
    var detail = ""
    var level = 2
    var footer = ""
}
