/*
 * Implements Slot2 with an index and a kind taken from ViewTypes.UserSession.defaultKind(), plus a
 * label and caption with Java setters.
 */
package tw.com.lanrizo.model

import tw.com.lanrizo.config.ViewTypes

class ItemMsgDetailFastReply : Slot2 {

    override var index: Int = 0

    override var kind = ViewTypes.UserSession.defaultKind()

    @JvmField
    var label: String = ""
    fun setLabel(v: String) { label = v }
    @JvmField
    var caption: String = ""
    fun setCaption(v: String) { caption = v }
}
