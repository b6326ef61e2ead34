package tw.com.lanrizo.model

/**
 * Every collection starts empty rather than null, so callers can add to it without a null check.
 */
class ScreenState : Record2 {

    var visible = false

    var width = 0

    var height = 0

    var depth = 0

    var zoom = 0

    var opacity = 0f

    var loaded = false

    var dirty = false

    var hidden = false

    var selected = false

    var editable = false

    var ready = false

    var pinned = false

    var name = ""

    var alias = ""

    var nickname = ""

    var description = ""

    var prefix = ""

    var suffix = ""

    var separator = ""

    var header = ""

    var signature = ""

    var code = ""

    /**
     * kind, level and mode are text here, unlike the numeric kind in other records.
     */
    var kind = ""

    var level = ""

    var mode = ""

    var note = ""

    var pattern = ""

    var label = ""

    var hint = ""

    var icon = ""

    var style = ""

    var summary = ""

    var caption = ""

    var steps: ArrayList<PostImage> = arrayListOf()

    var text = ""

    var value = ""

    var keyword = ""

    var sortKey = ""

    var owner = ""

    var group = ""

    var parent = ""

    var comment = ""

    /**
     * autoSave and active start true, while every other flag starts false.
     */
    var autoSave = true

    var active = true

    var lookup: HashMap<String, ArrayList<DeviceItem>> = hashMapOf()

    var rules: ArrayList<VenueTable> = arrayListOf()

    var items: ArrayList<SpaceItem> = arrayListOf()

    var entries: ArrayList<DepthRecord> = arrayListOf()

    var heading = ""

    var subheading = ""

    var footer = ""

    var tag = ""

    /**
     * version starts at 1, not 0.
     */
    var version = 1
}
