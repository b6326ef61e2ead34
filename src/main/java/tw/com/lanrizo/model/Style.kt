/*
 * Slot2 style with text fields, a float ratio, visibility, level, a value range and x/y offsets.
 */
package tw.com.lanrizo.model

import tw.com.lanrizo.config.ViewTypes

class Style : Slot2{
    override var index = 0
    var name =""
    var code =""
    var note =""
    var color =""
    var title =""
    var value = ""
    var memo = ""
    var ratio = 0.0f
    var kind2 =""
    var suffix =""
    var tag =""
    /**
     * Starts true, unlike the boolean flags in the Option, Store and StoreItem models, which start
     * false.
     */
    var visible = true
    var level = 0
    /**
     * Both bounds start at 0 and are set independently; no order between them is enforced.
     */
    var minValue = 0
    var maxValue = 0
    var offsetX = 0
    var offsetY = 0
    /**
     * Fixed per instance; unlike ItemCovidPrecautionInfoItem, the kind cannot change after construction.
     */
    private val type = ViewTypes.UserSession.defaultType()
    override val kind :Int get() { return type}
}
