package tw.com.lanrizo.model

/**
 * The member's base info: name, identity, picture, wedding and engagement dates (each part as
 * text, "0" when not set, plus the time). WeddingInfoRepository2 fills it; the myself, contact
 * and evaluation screens read it under the names at the end. extraInfo is read by those screens
 * but filled by no parser yet, so it keeps its default.
 */
class BaseInfo {
    var name = ""
    var identityType = 0
    var picLink = ""
    var weddingDayY = ""
    var weddingDayM = ""
    var weddingDayD = ""
    var weddingDayTime = 0L
    var engagedDayY = ""
    var engagedDayM = ""
    var engagedDayD = ""
    var engagedDayTime = 0L
    /** identity_type under the name the myself page sends it by (extra "type" of basic info). */
    val userId get() = identityType
    var mobile = ""
    var extraInfo = ""
    // The member's referral code and the recharge page's link ("ref_code", "recharge_url"), which
    // the myself page opens together
    @JvmField var refCode = ""
    @JvmField var rechargeUrl = ""
    fun getRef_code() = refCode
    fun getRecharge_url() = rechargeUrl
    /** extraInfo under the name the task center reads it by; empty means nothing to parse. */
    fun getInfo() = extraInfo

    val coverPic get() = picLink
    val picUrl get() = picLink
    val weddingYear get() = weddingDayY
    val weddingMonth get() = weddingDayM
    val weddingDay get() = weddingDayD
    val wedding_year get() = weddingDayY
    val wedding_month get() = weddingDayM
    val wedding_day get() = weddingDayD
    /** The wedding date's parts ("0" when not set). */
    fun getYear() = weddingDayY
    fun getMonth() = weddingDayM
    fun getDay() = weddingDayD
}
