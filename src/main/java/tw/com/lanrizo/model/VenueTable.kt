package tw.com.lanrizo.model

/**
 * One banquet hall of a venue, with its table counts and sizes as the server gives them.
 */
class VenueTable : Record2 {
    var numericId = 0
    var id = ""
    var title = ""
    var floor = ""
    var tablesMin = ""
    var tablesMax = ""
    var pings = ""
    var usePeople = ""
    var pillar = ""
    var mergeInfo = ""
    var tableMainSize = ""
    var tableGuestSize = ""
    var business3dspaceLink = ""
    var wId = ""
    var picLink = ""
    var picWidth = 0
    var picHeight = 0

    // The names the venue table list reads the same values by
    fun get3dSpace() = business3dspaceLink
    val status get() = floor
    val mergeCount get() = mergeInfo
    val minTables get() = tablesMin
    val maxTables get() = tablesMax
    val picAlt get() = picLink
    val picUrl get() = picLink
}
