/*
 * Holds one work picture's fields as mutable @JvmField properties. Each field starts as an empty
 * string, 0 or 0F, so an entry that was created but never filled reads as empty rather than null.
 * Every field also has an explicit setX method, which gives Java callers a setter by that name
 * alongside direct field access. sortKey and like expose sortId and isLike under read-only names.
 */
package tw.com.lanrizo.model

/**
 * One work picture of a business home list: HomeRepository.parseWorkItems fills it, the home
 * list screen shows the first ones and BusinessHomeListComparator orders them.
 */
class BusinessHomeEntry : Record2 {
    /**
     * sortId defaults to 0, so entries that are never given a sort id all share key 0 and tie when
     * ordered.
     */
    @JvmField var sortId = 0
    @JvmField var picLink = ""
    @JvmField var mId = ""
    @JvmField var worksId = ""
    @JvmField var picId = ""
    @JvmField var picWidth = 0
    @JvmField var picHeight = 0
    @JvmField var title = ""
    /**
     * isLike and studioIsAsk are plain Ints, not Booleans, and any value set is kept exactly as
     * given.
     */
    @JvmField var isLike = 0
    @JvmField var studioName = ""
    @JvmField var studioIsAsk = 0
    @JvmField var studioCoverLink = ""
    @JvmField var evaluateStar = 0F
    @JvmField var evaluateCount = 0
    @JvmField var picCount = 0
    @JvmField var picLikeCount = 0
    @JvmField var callsTxt = ""
    @JvmField var callsDial = ""
    @JvmField var mobileTxt = ""
    @JvmField var mobileDial = ""
    @JvmField var cltk = ""

    /**
     * Each setter only assigns its field and checks nothing, so a negative size or count is stored
     * unchanged.
     */
    fun setSortId(v: Int) { sortId = v }
    fun setPicLink(v: String) { picLink = v }
    fun setMId(v: String) { mId = v }
    fun setWorksId(v: String) { worksId = v }
    fun setPicId(v: String) { picId = v }
    fun setPicWidth(v: Int) { picWidth = v }
    fun setPicHeight(v: Int) { picHeight = v }
    fun setTitle(v: String) { title = v }
    fun setIsLike(v: Int) { isLike = v }
    fun setStudioName(v: String) { studioName = v }
    fun setStudioIsAsk(v: Int) { studioIsAsk = v }
    fun setStudioCoverLink(v: String) { studioCoverLink = v }
    fun setEvaluateStar(v: Float) { evaluateStar = v }
    fun setEvaluateCount(v: Int) { evaluateCount = v }
    fun setPicCount(v: Int) { picCount = v }
    fun setPicLikeCount(v: Int) { picLikeCount = v }
    fun setCallsTxt(v: String) { callsTxt = v }
    fun setCallsDial(v: String) { callsDial = v }
    fun setMobileTxt(v: String) { mobileTxt = v }
    fun setMobileDial(v: String) { mobileDial = v }
    fun setCltk(v: String) { cltk = v }

    // The names the home list screen and the comparator read them under.
    val sortKey get() = sortId
    /**
     * like has no setter; change it through isLike or setIsLike. Both names always show the same
     * value.
     */
    val like get() = isLike
}
