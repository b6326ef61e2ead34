package tw.com.lanrizo.model

import tw.com.lanrizo.config.ViewTypes

class Selector : Slot2 {
    var id: Int = 0
    var selected: Boolean = false
    var order: Int = 0
    var weight: Int = 0
    var depth: Int = 0
    var index3: Int = 0
    override var kind: Int = ViewTypes.defaultKind()
    /**
     * getIndex returns id, not index3 or order.
     */
    override val index: Int get() = id
    var name: String = ""
    /**
     * Active and visible start true; level starts at 55.
     */
    var active: Boolean = true
    var level: Int = 55
    var visible: Boolean = true
    var title: String = ""
    var icon: String = ""
    var url: String = ""
    var tooltip: String = ""
    var hint: String = ""
    var footer: String = ""
    var subtitle: String = ""
    var caption: String = ""
}
