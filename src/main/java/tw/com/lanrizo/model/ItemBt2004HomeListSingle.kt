package tw.com.lanrizo.model

/**
 * One card of a home section of the wedding-venue (bt 2004) tab: VenueHomeLoader fills it from
 * the section's items; the card's click listeners and trackers read it under the names at the end.
 */
class ItemBt2004HomeListSingle : Record2 {
    var sortId = 0
    var title = ""
    var title1 = ""
    var title2 = ""
    var kwds = ""
    var picLink = ""
    var picLinkItems = ArrayList<PostImage>()
    var mIdE = ""
    var sIdE = ""
    var wIdE = ""
    var vIdE = ""
    var oIdE = ""
    var psIdE = ""
    var descri = ""
    var addCount = 0
    var studioName = ""
    var studioPicLink = ""
    var noticeIdE = ""
    var noticeDetailLink = ""
    var evaluateCount = 0
    var evaluateStar = 0.0
    var tablesMsg = ""
    var topicId = 0
    var topicDetailLink = ""
    var timesLocStr = ""
    var timesLoc = ""
    var editorType = ""
    var editorTypeTitle = ""
    var editorStar = 0
    var editorReview = ""
    var editorName = ""
    var editorPicLink = ""
    var workCount = 0
    var serviceCount = 0
    var isIr = false
    var priceShow = ""
    var priceMark = ""
    var hotMsg = ""
    var hotTitleItems = ArrayList<Code>()
    var wTsItems = ArrayList<TextPair>()
    var wTgItems = ArrayList<TextEntry>()
    var isShowActive = false
    var isShowActiveBorder = false
    var activeTitle = ""
    var activeType = 0
    var cltk = ""

    val memberId get() = mIdE
    val memberIdEncoded get() = mIdE
    val studioId get() = mIdE
    val serviceId get() = sIdE
    val noticeId get() = noticeIdE
    // A card is a notice or a topic: its link is whichever of the two it carries.
    val link get() = if (topicDetailLink != "") topicDetailLink else noticeDetailLink
    // The tips cards open the studio list for their keywords.
    val businessType get() = kwds
    val dataItemId get() = cltk
    val id get() = cltk
    val trackData get() = cltk
    val trackInfo get() = cltk
}
