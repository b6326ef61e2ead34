/*
 * Slot2 info item that can nest children of its own type and carries an expanded flag that starts
 * false.
 */
package tw.com.lanrizo.model

import java.util.ArrayList
import tw.com.lanrizo.config.ViewTypes

class ItemCovidPrecautionInfoItem : Slot2{
    override var index = 0
    var name =""
    var code =""
    var title =""
    var value =""
    var expanded = false
    var children =ArrayList<ItemCovidPrecautionInfoItem>()
    private var type = ViewTypes.UserSession.defaultType()
    /**
     * Unlike the other slots, kind here is writable, and the setter stores into type, so the
     * default holds only until set.
     */
    override var kind :Int get() { return type }
        set(value){type = value}
}
