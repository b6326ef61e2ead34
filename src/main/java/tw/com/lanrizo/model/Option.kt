package tw.com.lanrizo.model

import tw.com.lanrizo.config.ViewTypes

class Option : Slot2{
    override var index = 0
    @JvmField
    var name =""
    fun setName(v: String) { name = v }
    var code =""
    var caption =""
    var title =""
    var subtitle =""
    var note =""
    var level = 0
    var priority = 0
    /**
     * Both flags start false until set.
     */
    var selected = false
    var active = false
    var count = 0
    /**
     * Read once at construction and never changed afterwards.
     */
    private val type = ViewTypes.UserSession.defaultType()
    override val kind :Int get() { return type }
}
