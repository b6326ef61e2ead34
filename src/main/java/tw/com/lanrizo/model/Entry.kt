/*
 * Slot2 entry made of text fields and a level, all starting empty or 0; its kind comes once from
 * ViewTypes.UserSession.
 */
package tw.com.lanrizo.model

import tw.com.lanrizo.config.ViewTypes

class Entry : Slot2{
    override var index = 0
    var name =""
    var code =""
    var level = 0
    var title =""
    var value = ""
    var text = ""
    var detail =""
    var tag =""
    private val type = ViewTypes.UserSession.defaultType()
    override val kind :Int get() { return type }
}
