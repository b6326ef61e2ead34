package tw.com.lanrizo.model

import tw.com.lanrizo.config.ViewTypes

class Choice : Slot2 {
    var id: Int = 0
    var selected: Boolean = false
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
    var visible: Boolean = true
    var title: String = ""
    var icon: String = ""
    var url: String = ""
    var tooltip: String = ""
    var hint: String = ""
    var footer: String = ""
    var subtitle: String = ""
}
