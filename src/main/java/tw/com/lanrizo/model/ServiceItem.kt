package tw.com.lanrizo.model

/**
 * One service plan of a studio: mId is the studio, sId the service. descriShow holds the
 * descri_show field as text and descriShowCode the same field as a number.
 */
class ServiceItem : Record2 {
    var sortId = 0
    var mId = ""
    var sId = ""
    var studioName = ""
    var title = ""
    var descri = ""
    var descriShow = ""
    var descriShowCode = 0
    var tagType = 0
    var tagTitle = ""
    var moneyS = ""
    var moneyE = ""
    var moneyPer = ""
    var picLink = ""
    var picWidth = 0
    var picHeight = 0
    var mainCoverLink = ""
    var cltk = ""
    var isTimelimit = false
    var timelimitTitle = ""
    var timelimitMoney = ""
    var timelimitEndTime = 0
    var isShowActive = false
    var isShowActiveBorder = false
    var activeTitle = ""
    var activeType = 0
    var isJoint = false
    var jointTitle = ""
}
