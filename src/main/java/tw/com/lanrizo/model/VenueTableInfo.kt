/*
 * Collects three flags starting false, an enabled flag starting true, an index, scale and page
 * count, many text fields that start empty, and a list of SpaceItem entries.
 */
package tw.com.lanrizo.model

import java.util.ArrayList

class VenueTableInfo : Record2 {
    var ready = false
    var visible = false
    var locked = false
    var index = 0
    var scale = 0f
    var pageCount = 0
    var title = ""
    var author = ""
    var cover = ""
    var enabled = true
    var color = ""
    var font = ""
    var fontSize = ""
    var header = ""
    var keyword = ""
    var language = ""
    var mode = ""
    var notes = ""
    var owner = ""
    var quote = ""
    var region = ""
    var source = ""
    var tag = ""
    var url = ""
    var version = ""
    var widget = ""
    var extra = ""
    var summary = ""
    var zone = ""
    var badge = ""
    var banner = ""
    var caption = ""
    var detail = ""
    var epigraph = ""
    var footer = ""
    var heading = ""
    /**
     * Starts as an empty list and, being non-null, is never null.
     */
    var items = ArrayList<SpaceItem>()
}
