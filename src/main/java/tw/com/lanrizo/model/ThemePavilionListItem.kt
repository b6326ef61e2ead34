package tw.com.lanrizo.model

/**
 * The theme pavilion banner of the business home ("theme_pavilion_list"): whether it shows, and its picture.
 */
class ThemePavilionListItem : Record2 {
    private var show: Boolean = false
    private var picLink: String = ""
    private var picWidth: Int = 0
    private var picHeight: Int = 0

    fun isShow(): Boolean { return show }
    fun setShow(value: Boolean) { show = value }
    fun getPicLink(): String { return picLink }
    fun setPicLink(value: String) { picLink = value }
    fun getPicWidth(): Int { return picWidth }
    fun setPicWidth(value: Int) { picWidth = value }
    fun getPicHeight(): Int { return picHeight }
    fun setPicHeight(value: Int) { picHeight = value }
}
