package tw.com.lanrizo.model

/**
 * One business type tile of the full business list: its code (w_bt), the short title shown, its
 * picture and its place (sort_id), by which BusinessHomePicLinkComparator orders the tiles.
 */
class BusinessTypeItem : Record2 {
    var code = ""
    var sortId = 0
    var picLink = ""
    var label = ""

    val sortKey get() = sortId

    // Whether the type's own tab is open, and the tile's tracking key (cltk) that a tap reports
    var open = false
    var cltk = ""
    fun isOpen() = open
    fun trackId() = cltk
}
