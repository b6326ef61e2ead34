/*
 * Holds a large set of generic screen fields and maps a studio's data onto them: the studio
 * detail's set* methods and the topic studio's properties store into those same fields rather than
 * their own. For example, setPicLink("a.jpg") puts "a.jpg" into summary, so coverUrl and coverLink
 * both return it. A field's name therefore doesn't say what its value means once a studio is
 * loaded.
 */
package tw.com.lanrizo.model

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

    var version = 1

    /** "ask_count": how many members have asked (the consultant screen shows it). */
    var askCount = 0

    /*
     * The studio detail's fields under the names StudioDetailLoader sets and the screens read,
     * kept where BasicInfoLoader puts them: name holds m_id, alias the studio's name, summary
     * pic_link, and so on.
     */
    fun setMId(v: String) { name = v }
    /**
     * Kotlin already generates setName(String) for var name, so this is renamed setStudioName on
     * the JVM; Kotlin callers still write setName("x"), and the value lands in alias, not name.
     */
    @JvmName("setStudioName")
    fun setName(v: String) { alias = v }
    fun setBusinessType(v: String) { nickname = v }
    fun setPicLink(v: String) { summary = v }
    fun setPicBidLink(v: String) { caption = v }
    fun setCallsTxt(v: String) { sortKey = v }
    fun setCallsDial(v: String) { owner = v }
    fun setMobileTxt(v: String) { group = v }
    fun setMobileDial(v: String) { parent = v }
    /**
     * The rating goes into opacity, the only Float field, and evaluateStar below reads it back.
     */
    fun setEvaluateStar(v: Float) { opacity = v }
    fun setWorkCount(v: Int) { width = v }
    fun setServiceCount(v: Int) { depth = v }
    fun setEvaluationCount(v: Int) { zoom = v }
    /**
     * Renamed because var askCount already has a JVM setter called setAskCount; both write one
     * field.
     */
    @JvmName("setAskCountFn")
    fun setAskCount(v: Int) { askCount = v }
    fun setAddress(v: String) { separator = v }
    /**
     * Renamed setDescri on the JVM because var description already owns setDescription.
     */
    @JvmName("setDescri")
    fun setDescription(v: String) { description = v }
    fun setFbUrl(v: String) { pattern = v }
    fun setWebUrl(v: String) { label = v }
    fun setBlogUrl(v: String) { hint = v }
    fun setFlickrUrl(v: String) { icon = v }
    fun setInstagramUrl(v: String) { style = v }
    fun setDeviceMap(v: HashMap<String, ArrayList<DeviceItem>>) { lookup = v }

    /** The member id (m_id). */
    val id: String
        get() = name
    /** The cover picture (pic_link). */
    val coverUrl: String
        get() = summary
    val userCount: Int
        get() = askCount

    // A studio under a topic (TopicDetailSource): the studio, its flags, contacts, score and places,
    // kept in the same fields as the studio detail's set* calls above.
    var sortId = 0
    /**
     * Each assign* setter is renamed because a set* function above already takes the JVM name it
     * would get; for example, mId = "7" and setMId("7") both put "7" into name.
     */
    var mId
        get() = name
        @JvmName("assignMId") set(v) { name = v }
    var studioName
        get() = alias
        @JvmName("assignStudioName") set(v) { alias = v }
    var businessType
        get() = nickname
        @JvmName("assignBusinessType") set(v) { nickname = v }
    /**
     * No setCoverLink exists, so this keeps its default setter; it shares summary with setPicLink.
     */
    var coverLink
        get() = summary
        set(v) { summary = v }
    /**
     * isAsk and isLike, like sortId and the two location strings, have their own storage that no
     * set* method touches.
     */
    var isAsk = false
    var isLike = false
    var callsTxt
        get() = sortKey
        @JvmName("assignCallsTxt") set(v) { sortKey = v }
    var callsDial
        get() = owner
        @JvmName("assignCallsDial") set(v) { owner = v }
    var mobileTxt
        get() = group
        @JvmName("assignMobileTxt") set(v) { group = v }
    var mobileDial
        get() = parent
        @JvmName("assignMobileDial") set(v) { parent = v }
    var evaluateStar
        get() = opacity
        @JvmName("assignEvaluateStar") set(v) { opacity = v }
    /**
     * Reads zoom, which setEvaluationCount writes, so both names carry one count.
     */
    var evaluateCount
        get() = zoom
        set(v) { zoom = v }
    var timesLocStr = ""
    var subLocStr = ""
}
