package tw.com.lanrizo.model

import java.util.ArrayList

class Grid : Record2 {
    var total = 0
    var title = ""
    var subtitle = ""
    var footer = ""
    var notes = ""
    var width = 0
    var color = ""
    var label = ""
    var icon = ""
    var badge = ""
    var tag = ""
    var height = 0
    var depth = 0
    /**
     * Starts empty per instance; total is a separate field and is not counted from this list.
     */
    var items = ArrayList<Item>()
}
