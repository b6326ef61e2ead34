package tw.com.lanrizo.model

import tw.com.lanrizo.config.ViewTypes

/**
 * Unlike PromoItem, enabled starts false here; selected also starts false, and kind uses the item
 * view type.
 */
class PromoEntry : Slot2 {
    override var index: Int = 0
    var selected: Boolean = false
    var enabled: Boolean = false
    var priority: Int = 0
    var weight: Int = 0
    override var kind: Int = ViewTypes.itemViewType()
    @JvmField
    var title: String = ""
    fun setTitle(v: String) { title = v }
    var subtitle: String = ""
    var description: String = ""
    var imageUrl: String = ""
    var linkUrl: String = ""
    var code: String = ""
    var hint: String = ""
    var footer: String = ""
}
