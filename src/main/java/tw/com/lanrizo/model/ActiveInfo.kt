package tw.com.lanrizo.model

/**
 * The "active_info" block of a studio list response: the promotion row shown between the studios
 * (title, description, a picture and a link, which opens a theme pavilion or a web page by type).
 */
class ActiveInfo {
    @JvmField
    var title = ""
    fun setTitle(v: String) { title = v }

    /** "descri" in the response. */
    @JvmField
    var descri = ""
    var description: String
        get() = descri
        set(v) { descri = v }
    @JvmName("descriptionSet")
    fun setDescription(v: String) { descri = v }

    /** "btn_title": the text of the link under the description. */
    @JvmField
    var btnTitle = ""
    fun setBtnTitle(v: String) { btnTitle = v }
    fun setButtonTitle(v: String) { btnTitle = v }
    val linkText: String
        get() = btnTitle

    /** "link": the page a web-type row opens. */
    @JvmField
    var link = ""
    fun setLink(v: String) { link = v }
    val linkUrl: String
        get() = link

    @JvmField
    var linkTitle = ""
    fun setLinkTitle(v: String) { linkTitle = v }

    @JvmField
    var shareLink = ""
    fun setShareLink(v: String) { shareLink = v }

    @JvmField
    var type = ""
    fun setType(v: String) { type = v }

    @JvmField
    var themePavilionId = ""
    fun setThemePavilionId(v: String) { themePavilionId = v }

    @JvmField
    var picLink = ""
    fun setPicLink(v: String) { picLink = v }

    @JvmField
    var picWidth = 0
    fun setPicWidth(v: Int) { picWidth = v }

    @JvmField
    var picHeight = 0
    fun setPicHeight(v: Int) { picHeight = v }

    /** "a_id": the promotion's id. */
    @JvmField
    var aId = 0
    fun setAId(v: Int) { aId = v }
    fun setActiveId(v: Int) { aId = v }

    /** What a tap on the row logs as its count type. */
    val trackAction: String
        get() = "active_info_$aId"

    /** "show_5": the row repeats (up to five times) down the list instead of showing once. */
    @JvmField
    var show5 = false
    fun setShow5(v: Boolean) { show5 = v }
    fun setShowFive(v: Boolean) { show5 = v }
    val showsMore: Boolean
        get() = show5
}
