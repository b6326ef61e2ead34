package tw.com.lanrizo.model

/**
 * A service offered under "you may also like" on a studio service's page: its studio (mId) and
 * service (sId), picture, tag, shown price with its unit, and click-tracking key.
 */
class GuessLikeItem {
    var sortId: Int = 0
    var title: String = ""
    var mId: String = ""
    var sId: String = ""
    var picLink: String = ""
    var tagTitle: String = ""
    var priceShow: String = ""
    var priceMark: String = ""
    var cltk: String = ""

    /** The click-tracking key, as the click listener logs it. */
    val trackingKey: String get() = cltk
    /** The studio to open. */
    val studioId: String get() = mId
    /** The service to open in that studio (the second id the service page takes). */
    val studioName: String get() = sId
}
