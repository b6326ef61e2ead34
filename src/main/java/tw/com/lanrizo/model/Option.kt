/*
 * Slot2 option with text fields, level, priority, count and two flags; each @JvmField property has
 * a matching explicit setter, so Java callers can use both setName-style methods and direct field
 * access.
 */
package tw.com.lanrizo.model

import tw.com.lanrizo.config.ViewTypes

class Option : Slot2{
    override var index = 0
    @JvmField
    var name =""
    fun setName(v: String) { name = v }
    @JvmField
    var code =""
    fun setCode(v: String) { code = v }
    @JvmField
    var caption =""
    fun setCaption(v: String) { caption = v }
    @JvmField
    var title =""
    fun setTitle(v: String) { title = v }
    @JvmField
    var subtitle =""
    fun setSubtitle(v: String) { subtitle = v }
    @JvmField
    var note =""
    fun setNote(v: String) { note = v }
    @JvmField
    var level = 0
    fun setLevel(v: Int) { level = v }
    @JvmField
    var priority = 0
    fun setPriority(v: Int) { priority = v }
    var selected = false
    var active = false
    @JvmField
    var count = 0
    fun setCount(v: Int) { count = v }
    /**
     * Read once at construction and never reassigned, so kind stays fixed for this option's
     * lifetime.
     */
    private val type = ViewTypes.UserSession.defaultType()
    override val kind :Int get() { return type }
}
