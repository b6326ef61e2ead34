/*
 * Record2 section with many free-form string fields and five separate Slot2 lists, all starting
 * empty.
 */
package tw.com.lanrizo.model

import java.util.ArrayList

class Section: Record2 {
    var title = ""
    var header = ""
    var footer = ""
    var label = ""
    var summary = ""
    var detail =""
    var remark = ""
    var extra = ""
    var memo = ""
    var tag = ""
    var kind = ""
    var color = ""
    var size = ""
    var unit = ""
    var priceText = ""
    var status = ""
    var note = ""
    /**
     * The bounds are strings defaulting to "0", so callers must parse them before any numeric use.
     */
    var minCount = "0"
    var maxCount = "0"
    var items = ArrayList<Slot2>()
    var children = ArrayList<Slot2>()
    var options = ArrayList<Slot2>()
    var extras = ArrayList<Slot2>()
    var variants = ArrayList<Slot2>()
}
