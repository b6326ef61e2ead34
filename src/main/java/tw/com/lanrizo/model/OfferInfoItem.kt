package tw.com.lanrizo.model

/**
 * A studio's offer: OfferRepository reads it from the server (the times as shown) and sends it
 * back; ViewOfferInfoActivity edits it, with the dates as "yyyy/MM/dd" text.
 */
class OfferInfoItem {
    var title = ""
    var descri = ""
    var timeShow = ""
    var startTimeShow = ""
    var endTimeShow = ""

    // The names the edit screen and the save request use for the same values.
    var description
        get() = descri
        set(v) { descri = v }
    var startTime
        get() = startTimeShow
        set(v) { startTimeShow = v }
    var endTime
        get() = endTimeShow
        set(v) { endTimeShow = v }
}
