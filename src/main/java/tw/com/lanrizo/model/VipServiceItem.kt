package tw.com.lanrizo.model

/**
 * A service of a studio's VIP contact block (studio-vip_service_items): the studio (mId), the
 * service (sId), its picture, tag, price and click key.
 */
class VipServiceItem : Slot2 {
    var sortId = 0
    override val index: Int get() = sortId
    override val kind: Int = 0
    var title = ""
    var mId = ""
    var sId = ""
    var picLink = ""
    var tagTitle = ""
    var priceShow = ""
    var priceMark = ""
    var cltk = ""

    // The studio and the service, as the contact card opens them.
    val id get() = mId
    val name get() = sId
}
