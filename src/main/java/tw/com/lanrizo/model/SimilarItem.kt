package tw.com.lanrizo.model

/**
 * A service recommended as similar on a studio service's page: its studio (mId) and service
 * (sId), picture, tag, shown price with its unit, and click-tracking key.
 */
class SimilarItem {
    var sortId: Int = 0
    var title: String = ""
    var mId: String = ""
    var sId: String = ""
    var picLink: String = ""
    var tagTitle: String = ""
    var priceShow: String = ""
    var priceMark: String = ""
    var cltk: String = ""

    // The names the service page's similar items are opened and tracked by
    val trackingKey get() = cltk
    val studioId get() = mId
    val studioName get() = sId
}
