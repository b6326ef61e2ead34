package tw.com.lanrizo.model

/**
 * A studio's service as its detail page shows it (studio-service_info): the studio and its
 * contacts, the service's prices, cover and pictures, shipping, the joint studios, the theme
 * pavilion, the flagship corporation and a time-limited offer. ServiceRepository.parseStudioInfo
 * fills it.
 */
class ItemServiceDetail : Record2 {
    var mId = ""
    // Whether the studio has basic info to show (the presenter copies it from the metadata call)
    var hasData = false
    var studioName = ""
    var studioIsAsk = ""
    var studioCoverLink = ""
    var callsTxt = ""
    var callsDial = ""
    var mobileTxt = ""
    var mobileDial = ""
    var evaluateStar = 0f
    var evaluateCount = 0

    var sId = ""
    var businessType = ""
    var title = ""
    var typeTitle = ""
    var descri = ""
    var descriShow = ""
    var moneyS = ""
    var moneyE = ""
    var moneyPer = ""
    var coverPicLink = ""
    var coverPicWidth = 0
    var coverPicHeight = 0
    var picList = ArrayList<ItemServiceDescriptionPic>()

    var minBuy = 0
    var shipping = ""
    var shippingItems = ArrayList<UrlRecord>()
    var discountTitle = ""
    var discountDescri = ""

    var isJoint = false
    var jointTitle = ""
    var jointStudioItems = ArrayList<ArticleConfig>()

    var isOfferInfo = false
    var offerInfoTitle = ""
    var offerInfoDescri = ""

    var isThemePavilion = false
    var themePavilionId = ""
    var themePavilionTitle = ""
    var themePavilionSubTitle = ""
    var themePavilionDescri = ""

    var corporationFlagshipId = ""
    var corporationFlagshipCltk = ""

    /** Product use and product nature choices (pu_list, pn_list), each value keyed by itself. */
    var puMap = HashMap<String, String>()
    var pnMap = HashMap<String, String>()

    var isTimelimit = false
    var timelimitTitle = ""
    var timelimitMoney = ""
    var timelimitETime = 0

    // The names the shipping dialog and the corporation link read these by.
    val shippingList get() = shippingItems
    val discountDescription get() = discountDescri
    val trackingKey get() = corporationFlagshipCltk
}
