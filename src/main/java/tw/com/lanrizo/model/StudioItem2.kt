/*
 * Keeps one row of the studio lists as a mutable record whose fields are reached under many names.
 * Set* functions and property setters write the row, and alias getters read it, all on the same
 * fields. The row kind lives in viewType, which the inherited kind also reads and writes. Because
 * aliases share storage, a write under one name changes every name built on that field.
 */
package tw.com.lanrizo.model

/**
 * One studio row of the studio lists: filled by the list parsers (set* calls, under the names
 * each parser uses) and read by the list adapters and BusinessStudioListV2Comparator.
 */
class StudioItem2 : Record2, Slot2 {
    @JvmField var sortId = 0
    @JvmField var viewType = 0
    @JvmField var userId = 0
    @JvmField var nowPk = ""
    @JvmField var kwdsNew = ""
    @JvmField var lpk = ""
    @JvmField var npk = ""
    @JvmField var mId = ""
    @JvmField var name = ""
    @JvmField var picLink = ""
    @JvmField var coverLink = ""
    @JvmField var evaluateStar = 0F
    @JvmField var evaluateCount = 0
    @JvmField var workCount = 0
    @JvmField var workPicCount = 0
    @JvmField var videoCount = 0
    @JvmField var serviceCount = 0
    @JvmField var timesLocStr = ""
    @JvmField var subLocStr = ""
    @JvmField var timesLoc = ""
    @JvmField var subLoc = ""
    /**
     * isLike, isAsk and isIr are Ints, not Booleans. like, likeStatus, likeFlag, setIsLike and
     * setLike all reach isLike, and the ask and ir names work the same way on isAsk and isIr.
     */
    @JvmField var isLike = 0
    @JvmField var isAsk = 0
    @JvmField var useBtnType = ""
    @JvmField var isIr = 0
    @JvmField var priceShow = ""
    @JvmField var searchTitle = ""
    @JvmField var isReservation = false
    @JvmField var reservationTitle = ""
    @JvmField var showActive = false
    @JvmField var showActiveBorder = false
    @JvmField var activeTitle = ""
    @JvmField var activeType = 0
    @JvmField var cltk = ""
    @JvmField var badgeList = ArrayList<DepthRecord>()
    @JvmField var activeInfoTitle = ""
    @JvmField var activeInfoDescri = ""
    @JvmField var covidPrecautionList = ArrayList<Category>()
    /**
     * moreInfo and the fields after it up to isVisible, apart from businessType, are ordinary
     * properties with no set* functions. Each instance gets its own MoreInfo.
     */
    var moreInfo = MoreInfo()
    @JvmField var businessType = ""
    var moneyS = ""
    var moneyE = ""
    var tagTitle = ""
    var evaluateCoverLink = ""
    var evaluateTitle = ""
    var isSelected = false
    var isVisible = false

    // Header and footer rows of the list share this class.
    @JvmField var headerVisible = false
    /**
     * headerText is also read and written as message and emptyMessage, so the header text and the
     * empty message are one value.
     */
    var headerText = ""
    var message
        get() = headerText
        set(v) { headerText = v }
    var isHeaderVisible
        get() = headerVisible
        set(v) { headerVisible = v }
    var footerVisible = false
    var footerActive = false
    /**
     * showCount is also isShowVisualList, setMarked and isCountVisible. countText is also
     * customPlace and setSearchResultText.
     */
    var showCount = false
    var countText = ""
    /**
     * isLoading also backs isLoadingVisible, isLastItemTopBorder, isEnd and setFirstFlag. isBottom
     * also backs isLastItemBottomBorder, isBottomLine, setLastFlag and isBottomText. For example,
     * setFirstFlag(true) leaves isEnd and isLoadingVisible true as well.
     */
    var isLoading = false
    var isBottom = false

    // The names the studio list screen sets the header and footer rows by: the count line
    // (marked, with its text), the recommended title, the empty message and the footer state.
    @JvmField var showFilterData = false
    @JvmField var fakeTag = ""
    fun setFakeTag(v: String) { fakeTag = v }
    /**
     * setTitle writes fakeTag just as setFakeTag does, so whichever of the two runs later wins.
     * setRecommended writes showFilterData.
     */
    fun setTitle(v: String) { fakeTag = v }
    fun setRecommended(v: Boolean) { showFilterData = v }
    fun setMarked(v: Boolean) { showCount = v }
    fun setSearchResultText(v: String) { countText = v }
    var isShowVisualList
        get() = showCount
        set(v) { showCount = v }
    var customPlace
        get() = countText
        set(v) { countText = v }
    var emptyMessage
        get() = headerText
        set(v) { headerText = v }
    var isLoadingVisible
        get() = isLoading
        set(v) { isLoading = v }
    var isLastItemTopBorder
        get() = isLoading
        set(v) { isLoading = v }
    var isLastItemBottomBorder
        get() = isBottom
        set(v) { isBottom = v }
    var isEnd
        get() = isLoading
        set(v) { isLoading = v }
    var isBottomLine
        get() = isBottom
        set(v) { isBottom = v }
    fun setFirstFlag(v: Boolean) { isLoading = v }
    fun setLastFlag(v: Boolean) { isBottom = v }
    var lastPk
        get() = lpk
        set(v) { lpk = v }
    var like
        get() = isLike
        set(v) { isLike = v }
    var ask
        get() = isAsk
        set(v) { isAsk = v }
    var ir
        get() = isIr
        set(v) { isIr = v }

    // Java-style reads of the recommended studios in the search header
    fun getName() = name
    fun getTimesLoc() = timesLoc
    fun getEvaluateCount() = evaluateCount
    fun getWorkCount() = workCount
    fun getVideoCount() = videoCount
    fun getServiceCount() = serviceCount
    fun getCoverPic() = coverLink
    fun getImpressionInfo() = cltk
    fun getTrackingCode() = cltk
    /**
     * searchText and coverUrl below are properties whose getters are getSearchText and
     * getCoverUrl. So these two functions take other JVM names, while returning the same fields.
     */
    @JvmName("searchTextValue")
    fun getSearchText() = searchTitle
    @JvmName("coverUrlValue")
    fun getCoverUrl() = coverLink
    fun getId() = mId

    fun setSortId(v: Int) { sortId = v }
    fun setViewType(v: Int) { viewType = v }
    /**
     * Some setters repeat one another under another spelling. setNowPk and setNowpk both write
     * nowPk; setNpk and setNextPk write npk; setMId and setMemberId write mId; setViewType and
     * setListItemType write viewType.
     */
    fun setListItemType(v: Int) { viewType = v }
    fun setUserId(v: Int) { userId = v }
    fun setNowPk(v: String) { nowPk = v }
    fun setNowpk(v: String) { nowPk = v }
    fun setKwdsNew(v: String) { kwdsNew = v }
    fun setLpk(v: String) { lpk = v }
    /**
     * This function takes another JVM name because the lastPk property already generates
     * setLastPk(String). The same holds for setLike, setAsk, setIr, setBadges and
     * setCovidPrecautions below, against the like, ask, ir, badges and covidPrecautions
     * properties.
     */
    @JvmName("setLastPkFn")
    fun setLastPk(v: String) { lpk = v }
    fun setNpk(v: String) { npk = v }
    fun setNextPk(v: String) { npk = v }
    fun setMId(v: String) { mId = v }
    fun setMemberId(v: String) { mId = v }
    fun setName(v: String) { name = v }
    fun setPicLink(v: String) { picLink = v }
    fun setCoverLink(v: String) { coverLink = v }
    fun setEvaluateStar(v: Float) { evaluateStar = v }
    fun setEvaluateCount(v: Int) { evaluateCount = v }
    fun setWorkCount(v: Int) { workCount = v }
    fun setWorkPicCount(v: Int) { workPicCount = v }
    fun setVideoCount(v: Int) { videoCount = v }
    fun setServiceCount(v: Int) { serviceCount = v }
    fun setTimesLocStr(v: String) { timesLocStr = v }
    fun setSubLocStr(v: String) { subLocStr = v }
    fun setTimesLoc(v: String) { timesLoc = v }
    fun setSubLoc(v: String) { subLoc = v }
    fun setIsLike(v: Int) { isLike = v }
    @JvmName("setLikeFn")
    fun setLike(v: Int) { isLike = v }
    fun setIsAsk(v: Int) { isAsk = v }
    @JvmName("setAskFn")
    fun setAsk(v: Int) { isAsk = v }
    fun setUseBtnType(v: String) { useBtnType = v }
    fun setIsIr(v: Int) { isIr = v }
    @JvmName("setIrFn")
    fun setIr(v: Int) { isIr = v }
    fun setPriceShow(v: String) { priceShow = v }
    fun setSearchTitle(v: String) { searchTitle = v }
    fun setReservation(v: Boolean) { isReservation = v }
    fun setReservationTitle(v: String) { reservationTitle = v }
    fun setShowActive(v: Boolean) { showActive = v }
    fun setShowActiveBorder(v: Boolean) { showActiveBorder = v }
    fun setActiveTitle(v: String) { activeTitle = v }
    fun setActiveType(v: Int) { activeType = v }
    fun setCltk(v: String) { cltk = v }
    fun setBadgeList(v: ArrayList<DepthRecord>) { badgeList = v }
    fun setBusinessType(v: String) { businessType = v }
    @JvmName("setBadgesFn")
    fun setBadges(v: ArrayList<DepthRecord>) { badgeList = v }
    fun setActiveInfoTitle(v: String) { activeInfoTitle = v }
    fun setActiveInfoDescri(v: String) { activeInfoDescri = v }
    fun setCovidPrecautionList(v: ArrayList<Category>) { covidPrecautionList = v }
    @JvmName("setCovidPrecautionsFn")
    fun setCovidPrecautions(v: ArrayList<Category>) { covidPrecautionList = v }

    // The names the adapters, the comparator and the theme pavilion read the same values under.
    override var kind
        get() = viewType
        set(v) { viewType = v }
    /**
     * index reads sortId, so setSortId, sortOrder and index stay in step. The kind override above
     * reads and writes viewType.
     */
    override val index get() = sortId
    var sortOrder
        get() = sortId
        set(v) { sortId = v }
    var studioName
        get() = name
        set(v) { name = v }
    var studioCoverLink
        get() = coverLink
        set(v) { coverLink = v }
    val studioId get() = mId
    val key get() = mId
    val imageUrl get() = picLink
    val maskUrl get() = picLink
    val coverUrl get() = coverLink
    val coverPicUrl get() = coverLink
    var likeStatus
        get() = isLike
        set(v) { isLike = v }
    val likeFlag get() = isLike
    val askFlag get() = isAsk
    val askStatus get() = isAsk
    val likeType get() = useBtnType
    val actionType get() = useBtnType
    val priceText get() = priceShow
    val searchText get() = searchTitle
    val searchMsg get() = searchTitle
    val keyword get() = searchTitle
    val isReserved get() = isReservation
    val reservationText get() = reservationTitle
    val recommendType get() = isIr
    val tipsFlag get() = isIr
    val isActiveTitleShown get() = showActive
    val isShowActive get() = showActive
    val hasActiveBorder get() = showActiveBorder
    val isBorderVisible get() = showActiveBorder
    val activeStyleText get() = activeTitle
    val activeTitleLabel get() = activeTitle
    val activeStyle get() = activeType
    val activeTitleText get() = activeInfoTitle
    val activeDescriText get() = activeInfoDescri
    val activeDescri get() = activeInfoDescri
    /**
     * studioUrl, clickId and trackingId all return cltk, the same value as getImpressionInfo and
     * getTrackingCode.
     */
    val studioUrl get() = cltk
    val clickId get() = cltk
    val trackingId get() = cltk
    var badges
        get() = badgeList
        set(v) { badgeList = v }
    var covidPrecautions
        get() = covidPrecautionList
        set(v) { covidPrecautionList = v }
    /**
     * photoCount reads workCount, not workPicCount. starCount and reviewCount both read
     * evaluateCount, while score and starScore read evaluateStar.
     */
    val photoCount get() = workCount
    val starCount get() = evaluateCount
    val reviewCount get() = evaluateCount
    val score get() = evaluateStar
    val starScore get() = evaluateStar
    val evaluatePicUrl get() = evaluateCoverLink
    val isCountVisible get() = showCount
    val isBottomText get() = isBottom
}
