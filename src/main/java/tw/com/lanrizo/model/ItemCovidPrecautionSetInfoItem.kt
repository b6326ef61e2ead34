/*
 * Slot2 list entry with a selection flag and three text lines. Its index returns id, and kind
 * starts from ViewTypes.defaultKind().
 */
package tw.com.lanrizo.model

import tw.com.lanrizo.config.ViewTypes

class ItemCovidPrecautionSetInfoItem : Slot2 {
    var id: Int = 0
    override val index: Int get() = id
    var selected: Boolean = false
    override var kind: Int = ViewTypes.defaultKind()
    var title: String = ""
    var subtitle: String = ""
    var caption: String = ""
}
