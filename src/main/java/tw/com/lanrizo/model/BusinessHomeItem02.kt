package tw.com.lanrizo.model

/**
 * One recommended studio of a business home list: HomeRepository.parseRecommendItems fills it,
 * the studio click, like and exposure listeners read it.
 */
class BusinessHomeItem02 : Record2 {
    @JvmField var sortId = 0
    @JvmField var mId = ""
    @JvmField var name = ""
    @JvmField var picLink = ""
    @JvmField var coverLink = ""
    @JvmField var evaluateStar = 0F
    @JvmField var evaluateCount = 0
    @JvmField var isLike = 0
    @JvmField var cltk = ""
    @JvmField var timesLocStr = ""
    @JvmField var subLocStr = ""
    @JvmField var timesLoc = ""
    @JvmField var subLoc = ""

    fun setSortId(v: Int) { sortId = v }
    fun setMId(v: String) { mId = v }
    fun setName(v: String) { name = v }
    fun setPicLink(v: String) { picLink = v }
    fun setCoverLink(v: String) { coverLink = v }
    fun setEvaluateStar(v: Float) { evaluateStar = v }
    fun setEvaluateCount(v: Int) { evaluateCount = v }
    fun setIsLike(v: Int) { isLike = v }
    fun setCltk(v: String) { cltk = v }
    fun setTimesLocStr(v: String) { timesLocStr = v }
    fun setSubLocStr(v: String) { subLocStr = v }
    fun setTimesLoc(v: String) { timesLoc = v }
    fun setSubLoc(v: String) { subLoc = v }

    // The names the click and exposure listeners and the comparator read them under.
    val sortKey get() = sortId
    val studioId get() = mId
    val trackingKey get() = cltk
}
