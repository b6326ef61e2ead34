package tw.com.lanrizo.model

/**
 * The "more info" block of a list response: the tips above the list and the description and
 * button title of the closing row.
 */
class MoreInfo : Record2 {
    @JvmField
    var topTips = ""
    fun setTopTips(v: String) { topTips = v }
    var descri = ""
    var btnTitle = ""
}
