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

    /* bottom_descri and bottom_btn_title under the other names the list parsers use. */
    var bottomDescri: String
        get() = descri
        set(v) { descri = v }
    var bottomDescription: String
        get() = descri
        set(v) { descri = v }
    var bottomBtnTitle: String
        get() = btnTitle
        set(v) { btnTitle = v }
    var bottomButtonTitle: String
        get() = btnTitle
        set(v) { btnTitle = v }
    @JvmName("descriSet")
    fun setDescri(v: String) { descri = v }
    @JvmName("btnTitleSet")
    fun setBtnTitle(v: String) { btnTitle = v }
    @JvmName("bottomDescriSet")
    fun setBottomDescri(v: String) { descri = v }
    @JvmName("bottomDescriptionSet")
    fun setBottomDescription(v: String) { descri = v }
    @JvmName("bottomButtonTitleSet")
    fun setBottomButtonTitle(v: String) { btnTitle = v }
    @JvmName("bottomBtnTitleSet")
    fun setBottomBtnTitle(v: String) { btnTitle = v }
}
