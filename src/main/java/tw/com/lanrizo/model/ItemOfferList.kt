package tw.com.lanrizo.model

import tw.com.lanrizo.config.ViewTypes

/**
 * One row of the offer list tab: an offer, or the header or footer row, told apart by type. On
 * the footer, selected is "loading more" and enabled is "no more offers".
 */
class ItemOfferList : Slot2 {
    var type = ViewTypes.item()
    var sortId = 0
    var id = ""
    var title = ""
    var description = ""
    var cTime = ""
    var startTime = ""
    var endTime = ""
    var loading = false
    var bottom = false

    override val index: Int
        get() = sortId
    override val kind: Int
        get() = type

    fun setSelected(v: Boolean) { loading = v }
    fun setEnabled(v: Boolean) { bottom = v }
}
