package tw.com.lanrizo.model

/**
 * One service plan on a studio's home page (studio home_service): targetId is the studio, sId the
 * service. descriShow holds descri_show as text and descriShowValue the same field as a number.
 * The click listeners open the service under id (the studio) and name (the service id).
 */
class ItemStudioHomeServiceList : Slot2 {
    var sortId = 0
    var targetId = ""
    var sId = ""
    var title = ""
    var descri = ""
    var descriShow = ""
    var descriShowValue = 0
    var moneyS = ""
    var moneyE = ""
    var moneyPer = ""
    var picLink = ""
    var picWidth = 0
    var cltk = ""
    var tagTitle = ""
    var isTimelimit = false
    var timelimitTitle = ""
    var timelimitMoney = ""
    var timelimitETime = 0
    var isShowActive = false
    var isShowActiveBorder = false
    var activeTitle = ""
    var activeType = 0
    var isJoint = false
    var jointTitle = ""
    var mainCoverLink = ""
    var trackingId = 0

    override val index: Int
        get() = sortId
    override val kind: Int
        get() = 0

    // The names the click listeners open the service by
    val id: String
        get() = targetId
    val name: String
        get() = sId
}
