/*
 * Slot2 selector entry holding ordering, weight and depth numbers, flags and display strings. It
 * mixes @JvmField fields that have hand-written setters with plain Kotlin properties. Its index
 * reads id, and kind starts from ViewTypes.defaultKind().
 */
package tw.com.lanrizo.model

import tw.com.lanrizo.config.ViewTypes

class Selector : Slot2 {
    @JvmField
    var id: Int = 0
    fun setId(v: Int) { id = v }
    var selected: Boolean = false
    @JvmField
    var order: Int = 0
    fun setOrder(v: Int) { order = v }
    @JvmField
    var weight: Int = 0
    fun setWeight(v: Int) { weight = v }
    @JvmField
    var depth: Int = 0
    fun setDepth(v: Int) { depth = v }
    /**
     * A separate stored value that does not feed index, which always reads id.
     */
    var index3: Int = 0
    override var kind: Int = ViewTypes.defaultKind()
    override val index: Int get() = id
    var name: String = ""
    var active: Boolean = true
    /**
     * Defaults to 55, unlike the zero-started ints; active and visible default true.
     */
    var level: Int = 55
    var visible: Boolean = true
    var title: String = ""
    var icon: String = ""
    var url: String = ""
    @JvmField
    var tooltip: String = ""
    fun setTooltip(v: String) { tooltip = v }
    @JvmField
    var hint: String = ""
    fun setHint(v: String) { hint = v }
    @JvmField
    var footer: String = ""
    fun setFooter(v: String) { footer = v }
    @JvmField
    var subtitle: String = ""
    fun setSubtitle(v: String) { subtitle = v }
    @JvmField
    var caption: String = ""
    fun setCaption(v: String) { caption = v }
}
