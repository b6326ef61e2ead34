/*
 * Record2 of totals, paging values, an open flag, text fields and its own Section2 list.
 */
package tw.com.lanrizo.model

class Summary : Record2 {
    var total = 0
    var count = 0
    var rank = 0
    var page = 0
    var size = 0
    var open = false
    var title = ""
    var subtitle = ""
    var author = ""
    var date = ""
    var note = ""
    var url = ""
    var image = ""
    var sections = ArrayList<Section2>()
}
