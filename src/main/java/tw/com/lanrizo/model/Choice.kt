/*
 * Selectable Slot2 option carrying flags, an order and several display strings. Some fields are
 * public Java fields through @JvmField, paired with hand-written get or set methods, while the
 * rest are ordinary Kotlin properties. Its index is derived from id.
 */
package tw.com.lanrizo.model

import tw.com.lanrizo.config.ViewTypes

class Choice : Slot2 {
    @JvmField
    var id: Int = 0
    fun setId(v: Int) { id = v }
    @JvmField
    var selected: Boolean = false
    /**
     * Only a getter is written for selected, so Java code changes it by writing the public field
     * directly.
     */
    fun getSelected() = selected
    @JvmField
    var order: Int = 0
    fun setOrder(v: Int) { order = v }
    override var kind: Int = ViewTypes.defaultKind()
    override val index: Int get() = id
    var caption: String = ""
    var active: Boolean = true
    /**
     * Starts at 55, while the other ints start at 0; active and visible start true.
     */
    var level: Int = 55
    @JvmField
    var visible: Boolean = true
    fun getVisible() = visible
    var title: String = ""
    var icon: String = ""
    var url: String = ""
    @JvmField
    var tooltip: String = ""
    fun setTooltip(v: String) { tooltip = v }
    @JvmField
    var hint: String = ""
    fun setHint(v: String) { hint = v }
    fun getHint() = hint
    @JvmField
    var footer: String = ""
    fun setFooter(v: String) { footer = v }
    fun getFooter() = footer
    @JvmField
    var subtitle: String = ""
    fun setSubtitle(v: String) { subtitle = v }
    fun getSubtitle() = subtitle
}
