/*
 * Mutable list row for a promotion summary with the same fields and defaults as PromoItem. Enabled
 * and visible start true, maxCount at 55, and kind at the item view type.
 */
package tw.com.lanrizo.model

import tw.com.lanrizo.config.ViewTypes

class PromoSummary : Slot2 {
    override var index: Int = 0
    var selected: Boolean = false
    var count: Int = 0
    var position: Int = 0
    override var kind: Int = ViewTypes.itemViewType()
    var label: String = ""
    var enabled: Boolean = true
    var maxCount: Int = 55
    var visible: Boolean = true
    var hint: String = ""
    var code: String = ""
    var name: String = ""
    var url: String = ""
    var icon: String = ""
    var note: String = ""
    var extra: String = ""
    var tag: String = ""
}
