/*
 * List row holding a count against maxCount, both starting at 0, plus position and text fields.
 */
package tw.com.lanrizo.model

import tw.com.lanrizo.config.ViewTypes

class PromoLimit : Slot2 {
    override var index: Int = 0
    var maxCount: Int = 0
    var count: Int = 0
    var position: Int = 0
    override var kind: Int = ViewTypes.itemViewType()
    var label: String = ""
    var hint: String = ""
    var code: String = ""
}
