package tw.com.lanrizo.model

/**
 * A studio of a studio home's VIP block (studio-vip_items): the studio (mId), its name, picture,
 * cover, stars, shown price with its mark, its area, and its click key.
 */
class VipItem : Slot2 {
    var sortId = 0
    override val index: Int get() = sortId
    override val kind: Int = 0
    var mId = ""
    var name = ""
    var picLink = ""
    var coverLink = ""
    var evaluateStar = 0f
    var priceShow = ""
    var priceMark = ""
    var timesLocStr = ""
    var timesLoc = ""
    var cltk = ""
    // The request code the row's click hands to ServerApi before opening the studio
    var trackingId = 0

    // The studio, as the VIP row's click opens it
    val serviceId get() = mId
}
