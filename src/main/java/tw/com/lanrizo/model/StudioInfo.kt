/*
 * Keeps a studio's basic info as a mutable record with no logic of its own. The alias properties
 * at the end have no storage of their own: each reads, and where it is a var writes, one of the
 * fields above. So a value written under one name is seen under every other name on the same
 * field. Every field starts empty, zero, false or as a new collection, so a value no loader set
 * reads back as that default.
 */
package tw.com.lanrizo.model

/**
 * A studio's basic info as its home, venue table and sub-pages show it (studio basic_info_detail,
 * venue_table_list, studio_detail): the studio, its contacts and links, counts and flags, and its
 * gallery, 3D spaces, devices, venue tables, badges and covid precautions. Each loader fills it
 * under its own names; the screens read it under theirs, at the end.
 */
class StudioInfo {
    @JvmField var mId = ""
    @JvmField var name = ""
    @JvmField var businessType = ""
    @JvmField var picLink = ""
    @JvmField var picBidLink = ""
    @JvmField var callsTxt = ""
    @JvmField var callsDial = ""
    @JvmField var mobileTxt = ""
    @JvmField var mobileDial = ""
    @JvmField var evaluateStar = 0f
    @JvmField var workCount = 0
    @JvmField var serviceCount = 0
    @JvmField var evaluationCount = 0
    @JvmField var askCount = 0
    @JvmField var address = ""
    @JvmField var descri = ""
    @JvmField var fbUrl = ""
    @JvmField var webUrl = ""
    @JvmField var blogUrl = ""
    @JvmField var flickrUrl = ""
    @JvmField var instagramUrl = ""

    /**
     * The fields from here on are ordinary properties with generated accessors, so they have no
     * hand-written set* functions. setDeviceMap is the one exception; it uses a name that the
     * deviceList property does not generate.
     */
    var picBidLinkSecond = ""
    var topTrimPicCount = ""
    var top2002PicTitle = ""
    var videoCount = 0
    var timesLoc = ""
    var timesLocStr = ""
    var subLocStr = ""
    var openH = ""
    var openI = ""
    var closeH = ""
    var closeI = ""
    var closeNote = ""
    var contactSelfIsCall = ""
    var contactSelfNoCall = ""
    var ivrExtCall = ""
    var isLike = false
    var isAsk = false
    var isLc = false
    var isIvrExtByMy = false
    var isUseIvrExtByMy = false
    var closeAddEvaluate = false
    var askBtnTips = ""
    var is3dspace = false
    var isVvip = false
    var vvipTitle = ""
    var corporationFlagshipId = ""
    var bottomHotMsg = ""
    var isBottomHotMsgDef = false
    var isOffer = false
    var offerTitle = ""
    var offerCount = 0
    var isReservation = false
    var isAddReservation = false
    var isUseReservation = false
    var reservationTips = ""
    var isShowActive = false
    var activeTitle = ""
    var activeType = 0
    /**
     * Each instance starts with its own empty collections. setDeviceMap and the alias properties
     * replace the reference rather than copy it, so a list or map passed in stays shared with the
     * caller.
     */
    var picLinkList = ArrayList<PostImage>()
    var spaceItems = ArrayList<SpaceItem>()
    var deviceList = HashMap<String, ArrayList<DeviceItem>>()
    var venueTableList = ArrayList<VenueTable>()
    var badgeList = ArrayList<DepthRecord>()
    var covidPrecautionInfo = HashMap<String, Page>()


    // The loaders that fill it through set* calls
    fun setMId(v: String) { mId = v }
    fun setName(v: String) { name = v }
    fun setBusinessType(v: String) { businessType = v }
    fun setPicLink(v: String) { picLink = v }
    fun setPicBidLink(v: String) { picBidLink = v }
    fun setCallsTxt(v: String) { callsTxt = v }
    fun setCallsDial(v: String) { callsDial = v }
    fun setMobileTxt(v: String) { mobileTxt = v }
    fun setMobileDial(v: String) { mobileDial = v }
    fun setEvaluateStar(v: Float) { evaluateStar = v }
    fun setWorkCount(v: Int) { workCount = v }
    fun setServiceCount(v: Int) { serviceCount = v }
    fun setEvaluationCount(v: Int) { evaluationCount = v }
    fun setAskCount(v: Int) { askCount = v }
    fun setAddress(v: String) { address = v }
    fun setDescri(v: String) { descri = v }
    fun setFbUrl(v: String) { fbUrl = v }
    fun setWebUrl(v: String) { webUrl = v }
    fun setBlogUrl(v: String) { blogUrl = v }
    fun setFlickrUrl(v: String) { flickrUrl = v }
    fun setInstagramUrl(v: String) { instagramUrl = v }
    fun setDeviceMap(v: HashMap<String, ArrayList<DeviceItem>>) { deviceList = v }
    /**
     * The description property below already generates a JVM setter named setDescription(String),
     * so this function takes another JVM name to avoid the clash. It, setDescri and description
     * all write descri.
     */
    @JvmName("setDescriptionValue")
    fun setDescription(v: String) { descri = v }

    // The same values under the names the other loaders and the screens use
    var id
        get() = mId
        set(v) { mId = v }
    var description
        get() = descri
        set(v) { descri = v }
    var threeDSpace
        get() = is3dspace
        set(v) { is3dspace = v }
    var threeDSpaceItems
        get() = spaceItems
        set(v) { spaceItems = v }
    var devices
        get() = deviceList
        set(v) { deviceList = v }
    var venueTables
        get() = venueTableList
        set(v) { venueTableList = v }
    var badges
        get() = badgeList
        set(v) { badgeList = v }
    /**
     * These are read-only aliases. coverUrl, coverPic and picUrl all return picLink, not
     * picBidLink, and hasReservationless returns isReservation as it stands.
     */
    val type get() = businessType
    val isAskEnabled get() = isAsk
    val rating get() = evaluateStar
    val ratingCount get() = evaluationCount
    val coverUrl get() = picLink
    val coverPic get() = picLink
    val picUrl get() = picLink
    val phone get() = callsDial
    val backupPhone get() = mobileDial
    val hasReservationless get() = isReservation
}
