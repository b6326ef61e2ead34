/*
 * Mutable list row for a promotion detail. It overrides index and kind from Slot2, with kind
 * starting as the item view type, and carries counters, flags, text and link fields.
 */
package tw.com.lanrizo.model

import tw.com.lanrizo.config.ViewTypes

class PromoDetail : Slot2 {
    override var index: Int = 0
    var selected: Boolean = false
    var count: Int = 0
    var position: Int = 0
    var weight: Int = 0
    var score: Int = 0
    var level: Int = 0
    override var kind: Int = ViewTypes.itemViewType()
    var label: String = ""
    var enabled: Boolean = true
    /**
     * Starts at 55, while every other counter starts at 0.
     */
    var maxCount: Int = 55
    var visible: Boolean = true
    var hint: String = ""
    var code: String = ""
    var name: String = ""
    var url: String = ""
    var icon: String = ""
    var note: String = ""
    var extra: String = ""
    var title: String = ""
    var subtitle: String = ""
    var description: String = ""
    var imageUrl: String = ""
    var linkUrl: String = ""
}
