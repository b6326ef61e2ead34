/*
 * Slot2 counter with name, code and a count starting at 0; kind is fixed at construction.
 */
package tw.com.lanrizo.model

import tw.com.lanrizo.config.ViewTypes

class Tally : Slot2{
    override var index = 0
    var name =""
    var code =""
    var count = 0
    private val type = ViewTypes.UserSession.defaultType()
    override val kind :Int get() { return type}
}
