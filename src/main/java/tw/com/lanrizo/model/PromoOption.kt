package tw.com.lanrizo.model

import tw.com.lanrizo.config.ViewTypes

/**
 * Element type of PromoSection.items; enabled starts false, visible true, and level 1.
 */
class PromoOption : Slot2 {
    override var index: Int = 0
    var enabled: Boolean = false
    override var kind: Int = ViewTypes.itemViewType()
    var visible: Boolean = true
    var title: String = ""
    var subtitle: String = ""
    var description: String = ""
    var level: Int = 1
    var imageUrl: String = ""
    var linkUrl: String = ""
    var code: String = ""
    var hint: String = ""
    var footer: String = ""
    var note: String = ""
    var extra: String = ""
    var tag: String = ""
}
