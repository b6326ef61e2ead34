package tw.com.lanrizo.model

/**
 * One service plan of a studio: mId is the studio, sId the service. descriShow holds the
 * descri_show field as text and descriShowCode the same field as a number. The business service
 * list (BusinessServiceItem) is the same row: its parsers set it through the set* calls and the
 * names below, its adapter reads it under the names at the end; header, footer and more-info rows
 * are rows of it too, told apart by kind.
 */
class ServiceItem : Record2, Slot2 {
    @JvmField var sortId = 0
    @JvmField var mId = ""
    @JvmField var sId = ""
    @JvmField var studioName = ""
    @JvmField var title = ""
    @JvmField var descri = ""
    @JvmField var descriShow = ""
    var descriShowCode = 0
    var tagType = 0
    @JvmField var tagTitle = ""
    @JvmField var moneyS = ""
    @JvmField var moneyE = ""
    @JvmField var moneyPer = ""
    @JvmField var picLink = ""
    @JvmField var picWidth = 0
    @JvmField var picHeight = 0
    @JvmField var mainCoverLink = ""
    @JvmField var cltk = ""
    var isTimelimit = false
    @JvmField var timelimitTitle = ""
    @JvmField var timelimitMoney = ""
    @JvmField var timelimitEndTime = 0
    @JvmField var isShowActive = false
    @JvmField var isShowActiveBorder = false
    @JvmField var activeTitle = ""
    @JvmField var activeType = 0
    var isJoint = false
    @JvmField var jointTitle = ""

    override var kind = 0
    override val index: Int get() = sortId
    var userId = 0
    @JvmField var nowPk = ""
    @JvmField var lpk = ""
    @JvmField var npk = ""
    var timesLoc = ""
    var timesLocStr = ""
    @JvmField var searchTitle = ""
    @JvmField var askDescri = ""
    @JvmField var typeTitle = ""
    @JvmField var isIr = 0
    var moreInfo = MoreInfo()
    var countText = ""
    var isCountShown = false
    var isLoading = false
    var isBottom = false
    var isSelected = false
    /** Reported as seen (exposure sent) in this list. */
    var active = false

    fun setSortId(v: Int) { sortId = v }
    fun setListItemType(v: Int) { kind = v }
    fun setNowPk(v: String) { nowPk = v }
    fun setLpk(v: String) { lpk = v }
    fun setNpk(v: String) { npk = v }
    fun setName(v: String) { studioName = v }
    fun setMId(v: String) { mId = v }
    fun setSId(v: String) { sId = v }
    fun setTitle(v: String) { title = v }
    fun setDescri(v: String) { descri = v }
    fun setDescriShow(v: String) { descriShow = v }
    fun setDescriShowFlag(v: Int) { descriShowCode = v }
    fun setMoneyS(v: String) { moneyS = v }
    fun setMoneyE(v: String) { moneyE = v }
    fun setPicLink(v: String) { picLink = v }
    fun setPicWidth(v: Int) { picWidth = v }
    fun setSearchTitle(v: String) { searchTitle = v }
    fun setAskDescri(v: String) { askDescri = v }
    fun setTagTitle(v: String) { tagTitle = v }
    fun setIsIr(v: Int) { isIr = v }
    fun setShowActive(v: Boolean) { isShowActive = v }
    fun setShowActiveBorder(v: Boolean) { isShowActiveBorder = v }
    fun setActiveTitle(v: String) { activeTitle = v }
    fun setActiveType(v: Int) { activeType = v }
    fun setTypeTitle(v: String) { typeTitle = v }
    fun setCltk(v: String) { cltk = v }
    // The header row's count line and the footer row's loading and bottom lines.
    fun setFirstSelected(v: Boolean) { isCountShown = v }
    fun setTip(v: String) { countText = v }
    fun setLastSelected(v: Boolean) { isLoading = v }
    fun setHasMore(v: Boolean) { isBottom = v }

    // The other names the parsers set the same values under.
    var viewType
        get() = kind
        @JvmName("assignViewType") set(v) { kind = v }
    var name
        get() = studioName
        @JvmName("assignName") set(v) { studioName = v }
    var nowpk
        get() = nowPk
        @JvmName("assignNowpk") set(v) { nowPk = v }
    var lastPk
        get() = lpk
        @JvmName("assignLastPk") set(v) { lpk = v }
    var showActive
        get() = isShowActive
        @JvmName("assignShowActive") set(v) { isShowActive = v }
    var showActiveBorder
        get() = isShowActiveBorder
        @JvmName("assignShowActiveBorder") set(v) { isShowActiveBorder = v }
    var descriShowFlag
        get() = descriShowCode
        @JvmName("assignDescriShowFlag") set(v) { descriShowCode = v }

    // The names the list adapter, the package opener and the theme pavilion read them under.
    val coverPic get() = picLink
    val recommendType get() = isIr
    val hasActiveTag get() = isShowActive
    val activeTagType get() = activeType
    val isBorderShown get() = isShowActiveBorder
    val subTypeTitle get() = typeTitle
    val price get() = moneyS
    val priceGo get() = moneyE
    val dataItemId get() = cltk
    val trackingCode get() = cltk
    val studioSlug get() = mId
    var studioId get() = mId
        set(value) { mId = value }
    var serviceId get() = sId
        set(value) { sId = value }
    val studioSlugTitle get() = sId
    val askDescription get() = askDescri
    val imageUrl get() = picLink
    val priceMax get() = moneyE
    val trackingData get() = cltk
    // The names the studio's product rows read them by: the service (tag, empty for an empty half),
    // the click key, the picture and the price before the offer.
    val tag get() = sId
    val id get() = cltk
    val picUrl get() = picLink
    val oldPrice get() = moneyE
    fun setJointTitle(v: String) { jointTitle = v }
    fun setMainCoverLink(v: String) { mainCoverLink = v }
    fun setMoneyPer(v: String) { moneyPer = v }
    fun setPicHeight(v: Int) { picHeight = v }
    fun setTimelimitEndTime(v: Int) { timelimitEndTime = v }
    fun setTimelimitMoney(v: String) { timelimitMoney = v }
    fun setTimelimitTitle(v: String) { timelimitTitle = v }

    // The header and footer rows' flags under the names the pager's result handlers use.
    fun setHeaderVisible(v: Boolean) { isCountShown = v }
    fun setFooterVisible(v: Boolean) { isLoading = v }
    fun setMoreVisible(v: Boolean) { isBottom = v }

    // The theme pavilion's service rows: set by its parser and read by its screen.
    var sortOrder
        get() = sortId
        set(v) { sortId = v }
    var priceShow = ""
    var evaluateCoverLink = ""
    var evaluateTitle = ""
    val evaluatePicUrl get() = evaluateCoverLink
    val coverUrl get() = picLink
    val originalPrice get() = moneyE
    val trackingId get() = cltk

    // The matchmaking studio's plans: set by MatchmakingActiveRepo, read by the matchmaking detail.
    fun setMoneyStart(v: String) { moneyS = v }
    fun setMoneyEnd(v: String) { moneyE = v }
    val priceMin get() = moneyS
    val pricePer get() = moneyPer
}
