package tw.com.lanrizo.model

/**
 * One matchmaking entry. MatchmakingCallback only counts them: a list with one item means the
 * member's matchmaking is on. The member's matchmaking list (ItemMyMatchmakingList) is made of
 * them: MyMatchmakingListPresenter fills each from its item, MatchmakingListAdapter shows it, and
 * its header and footer rows are entries too, told apart by viewType.
 */
class MatchmakingItem : Record2, Slot2 {
    @JvmField var sortId = 0
    @JvmField var matchmakingId = 0
    @JvmField var status = 0
    @JvmField var wBt = ""
    @JvmField var wTl = ""
    @JvmField var cTimeShow = ""
    @JvmField var uTimeShow = ""
    @JvmField var dateSymd = ""
    @JvmField var descri = ""
    @JvmField var descriShowAll = ""
    @JvmField var weddingSite = ""
    @JvmField var weddingSiteName = ""
    @JvmField var weddingStyle = ""
    @JvmField var weddingPeriod = ""
    @JvmField var weddingTableNumber = ""
    @JvmField var weddingMeal = ""
    @JvmField var shapeSets = ""
    @JvmField var dressSets = ""
    @JvmField var weddingCeremony = HashMap<String, String>()
    @JvmField var wBs = HashMap<String, String>()
    @JvmField var wDv = HashMap<String, String>()
    @JvmField var overallShape = HashMap<String, String>()
    @JvmField var dressDemand = HashMap<String, String>()
    @JvmField var shoesStyle = HashMap<String, String>()
    @JvmField var shoesColor = HashMap<String, String>()
    @JvmField var pr = HashMap<String, String>()
    @JvmField var viewType = 0
    var isLoading = false
    var isBottom = false
    // The footer row's states under the names the list screen sets: loading more, list ended
    var selected: Boolean
        get() = isLoading
        set(v) { isLoading = v }
    var active: Boolean
        get() = isBottom
        set(v) { isBottom = v }

    fun setSortId(v: Int) { sortId = v }
    fun setMatchmakingId(v: Int) { matchmakingId = v }
    fun setStatus(v: Int) { status = v }
    fun setWBt(v: String) { wBt = v }
    fun setWTl(v: String) { wTl = v }
    fun setCTimeShow(v: String) { cTimeShow = v }
    fun setUTimeShow(v: String) { uTimeShow = v }
    fun setDateSymd(v: String) { dateSymd = v }
    fun setDescri(v: String) { descri = v }
    fun setDescriShowAll(v: String) { descriShowAll = v }
    fun setWeddingSite(v: String) { weddingSite = v }
    fun setWeddingSiteName(v: String) { weddingSiteName = v }
    fun setWeddingStyle(v: String) { weddingStyle = v }
    fun setWeddingPeriod(v: String) { weddingPeriod = v }
    fun setWeddingTableNumber(v: String) { weddingTableNumber = v }
    fun setWeddingMeal(v: String) { weddingMeal = v }
    fun setShapeSets(v: String) { shapeSets = v }
    fun setDressSets(v: String) { dressSets = v }
    fun setWeddingCeremony(v: HashMap<String, String>) { weddingCeremony = v }
    fun setWBs(v: HashMap<String, String>) { wBs = v }
    fun setWDv(v: HashMap<String, String>) { wDv = v }
    fun setOverallShape(v: HashMap<String, String>) { overallShape = v }
    fun setDressDemand(v: HashMap<String, String>) { dressDemand = v }
    fun setShoesStyle(v: HashMap<String, String>) { shoesStyle = v }
    fun setShoesColor(v: HashMap<String, String>) { shoesColor = v }
    fun setPr(v: HashMap<String, String>) { pr = v }

    // The names the list adapter and the comparator read the same values under.
    override val index get() = sortId
    override val kind get() = viewType
    val id get() = matchmakingId
    val businessType get() = wBt
    val timesLocKey get() = wTl
    val priceMap get() = pr
    val weddingDay get() = dateSymd
    val description get() = descriShowAll
    // An open entry shows when it was made, a closed one when it was last changed.
    val openTime get() = cTimeShow
    val closeTime get() = uTimeShow
}
