package tw.com.lanrizo.model

import tw.com.lanrizo.config.ViewTypes

class Choice : Slot2 {
    var id: Int = 0
    @JvmField
    var selected: Boolean = false
    fun getSelected() = selected
    var order: Int = 0
    override var kind: Int = ViewTypes.defaultKind()
    override val index: Int get() = id
    var caption: String = ""
    /**
     * Unlike most flags in these models, active and visible start true.
     */
    var active: Boolean = true
    /**
     * Level defaults to 55, not zero.
     */
    var level: Int = 55
    @JvmField
    var visible: Boolean = true
    fun getVisible() = visible
    var title: String = ""
    var icon: String = ""
    var url: String = ""
    var tooltip: String = ""
    @JvmField
    var hint: String = ""
    fun getHint() = hint
    @JvmField
    var footer: String = ""
    fun getFooter() = footer
    @JvmField
    var subtitle: String = ""
    fun getSubtitle() = subtitle
}
