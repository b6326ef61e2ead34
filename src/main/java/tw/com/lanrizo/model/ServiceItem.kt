package tw.com.lanrizo.model

/**
 * One service plan of a studio: mId is the studio, sId the service. descriShow holds the
 * descri_show field as text and descriShowCode the same field as a number.
 */
class ServiceItem : Record2 {
    @JvmField
    var sortId = 0
    fun setSortId(v: Int) { sortId = v }
    @JvmField
    var mId = ""
    fun setMId(v: String) { mId = v }
    @JvmField
    var sId = ""
    fun setSId(v: String) { sId = v }
    var studioName = ""
    @JvmField
    var title = ""
    fun setTitle(v: String) { title = v }
    @JvmField
    var descri = ""
    fun setDescri(v: String) { descri = v }
    @JvmField
    var descriShow = ""
    fun setDescriShow(v: String) { descriShow = v }
    var descriShowCode = 0
    var tagType = 0
    @JvmField
    var tagTitle = ""
    fun setTagTitle(v: String) { tagTitle = v }
    var moneyS = ""
    var moneyE = ""
    @JvmField
    var moneyPer = ""
    fun setMoneyPer(v: String) { moneyPer = v }
    @JvmField
    var picLink = ""
    fun setPicLink(v: String) { picLink = v }
    @JvmField
    var picWidth = 0
    fun setPicWidth(v: Int) { picWidth = v }
    @JvmField
    var picHeight = 0
    fun setPicHeight(v: Int) { picHeight = v }
    @JvmField
    var mainCoverLink = ""
    fun setMainCoverLink(v: String) { mainCoverLink = v }
    @JvmField
    var cltk = ""
    fun setCltk(v: String) { cltk = v }
    var isTimelimit = false
    @JvmField
    var timelimitTitle = ""
    fun setTimelimitTitle(v: String) { timelimitTitle = v }
    @JvmField
    var timelimitMoney = ""
    fun setTimelimitMoney(v: String) { timelimitMoney = v }
    @JvmField
    var timelimitEndTime = 0
    fun setTimelimitEndTime(v: Int) { timelimitEndTime = v }
    var isShowActive = false
    var isShowActiveBorder = false
    @JvmField
    var activeTitle = ""
    fun setActiveTitle(v: String) { activeTitle = v }
    @JvmField
    var activeType = 0
    fun setActiveType(v: Int) { activeType = v }
    var isJoint = false
    @JvmField
    var jointTitle = ""
    fun setJointTitle(v: String) { jointTitle = v }
}
