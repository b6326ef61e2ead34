/*
 * Slot2 filter item with name, code and two text fields; its kind is fixed at construction from
 * ViewTypes.UserSession.
 */
package tw.com.lanrizo.model

import tw.com.lanrizo.config.ViewTypes

class ItemCovidPrecautionFilterItem : Slot2{
    override var index = 0
    var name =""
    var code =""
    var extra =""
    var note =""
    private val type = ViewTypes.UserSession.defaultType()
    override val kind :Int get() { return type }
}
