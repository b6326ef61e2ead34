package tw.com.lanrizo.model

import tw.com.lanrizo.config.ViewTypes

/**
 * One row of a studio's offer list (studio offer_list): an offer, or the header or footer row,
 * told apart by viewType. The presenter fills it from the JSON fields; the adapter reads the same
 * values under its own names. On the footer, isSelected is "loading more" and isHighlighted is
 * "no more offers".
 */
class ItemStudioOfferList : Slot2 {
    var viewType = ViewTypes.UserSession.itemType()
    var sortId = 0
    var studioId = ""
    var offerId = ""
    var title = ""
    var description = ""
    var descriptionShow = ""
    var startTimeShow = ""
    var endTimeShow = ""
    var time = ""
    var timeShow = ""
    var isSelected = false
    var isHighlighted = false

    override val index: Int
        get() = sortId
    override val kind: Int
        get() = viewType

    // The names the adapter reads
    var targetId
        get() = studioId
        set(v) { studioId = v }
    var targetOId
        get() = offerId
        set(v) { offerId = v }
    val alternateTitle
        get() = descriptionShow
    val createdTime
        get() = time
    val startTime
        get() = startTimeShow
    val endTime
        get() = endTimeShow
    var isLoading
        get() = isSelected
        set(v) { isSelected = v }
    var isBottom
        get() = isHighlighted
        set(v) { isHighlighted = v }
}
