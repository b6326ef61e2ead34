package tw.com.lanrizo.model

/**
 * One matchmaking request as its detail screen shows it: the business type asked for (w_bt), its
 * time and place (w_tl), start date (yyyyMMdd), description, status, the wedding answers, the
 * multi-choice answers as key sets, and the studios that answered (activeItems). The screen reads
 * some fields under other names: businessType, timesLoc, startDate, description, businessStyles,
 * devices, weddingSiteNote, priceRanges (pr) and studios (activeItems).
 */
class MatchmakingDetail {
    var matchmakingId: Int = 0
    var wBt: String = ""
    var wTl: String = ""
    var dateSymd: String = ""
    var descri: String = ""
    var status: Int = 0
    var weddingSite: String = ""
    var weddingSiteName: String = ""
    var weddingStyle: String = ""
    var weddingCeremonies: HashMap<String, String> = HashMap()
    var weddingPeriod: String = ""
    var weddingTableNumber: String = ""
    var weddingMeal: String = ""
    var shapeSets: String = ""
    var dressSets: String = ""
    var wBs: HashMap<String, String> = HashMap()
    var wDv: HashMap<String, String> = HashMap()
    var overallShapes: HashMap<String, String> = HashMap()
    var dressDemands: HashMap<String, String> = HashMap()
    var shoesStyles: HashMap<String, String> = HashMap()
    var shoesColors: HashMap<String, String> = HashMap()
    var pr: HashMap<String, String> = HashMap()
    var activeItems: ArrayList<StudioItem> = ArrayList()

    // Set from the chat screen's more-info record: the studio's answer state, the dialog's button
    // titles, its top tips and the target id
    @JvmField var studioStatus: Int = 0
    @JvmField var btnTitle: String = ""
    @JvmField var btnCancelTitle: String = ""
    @JvmField var btnOkTitle: String = ""
    @JvmField var btnCloseTitle: String = ""
    @JvmField var topTips: String = ""
    @JvmField var targetId: String = ""

    var businessType: String
        get() = wBt
        set(v) { wBt = v }
    var timesLoc: String
        get() = wTl
        set(v) { wTl = v }
    var startDate: String
        get() = dateSymd
        set(v) { dateSymd = v }
    var description: String
        get() = descri
        set(v) { descri = v }
    var businessStyles: HashMap<String, String>
        get() = wBs
        set(v) { wBs = v }
    var devices: HashMap<String, String>
        get() = wDv
        set(v) { wDv = v }
    var weddingSiteNote: String
        get() = weddingSiteName
        set(v) { weddingSiteName = v }
    var priceRanges: HashMap<String, String>
        get() = pr
        set(v) { pr = v }
    var studios: ArrayList<StudioItem>
        get() = activeItems
        set(v) { activeItems = v }
}
