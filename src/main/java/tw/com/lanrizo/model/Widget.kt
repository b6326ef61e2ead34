/*
 * Slot2 widget with display text, a float scale, width, height, depth, rank and x/y offsets; kind
 * is read once from ViewTypes.UserSession.
 */
package tw.com.lanrizo.model

import tw.com.lanrizo.config.ViewTypes

class Widget : Slot2{
    override var index = 0
    var name =""
    var code =""
    var label =""
    var note = ""
    var memo =""
    var scale = 0.0f
    var kind3 =""
    var color =""
    var suffix =""
    /**
     * Starts true, unlike Option.active, which starts false.
     */
    var active = true
    var unit =""
    var tag =""
    var value =""
    var title =""
    var width = 0
    var height = 0
    var depth = 0
    var rank = 0
    var offsetX = 0
    var offsetY = 0
    private val type = ViewTypes.UserSession.defaultType()
    override val kind :Int get() { return type }
}
