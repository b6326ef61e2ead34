/*
 * Carries one studio's fields plus a left copy and a right copy of them, so the same class can
 * stand for a single studio or for a grid row that pairs two studios. The unprefixed, left and
 * right groups are separate fields, and nothing here keeps them in step. A row is filled by
 * setting its left and right fields. A row whose right side was never set keeps empty strings and
 * zeros there. Java callers can reach the fields directly or through the setX methods. Only the
 * unprefixed group also has getX methods.
 */
package tw.com.lanrizo.model

/**
 * One studio of a business home grid, and a row of two of them: HomeRepository.parseGridItems
 * fills one per studio, then folds them two by two into rows with left and right sides.
 */
class BusinessHomeItem03 : Record2 {
    /**
     * sortKey returns this sortId, so a row is ordered by its own sortId and not by either side's
     * studio.
     */
    @JvmField var sortId = 0
    @JvmField var mId = ""
    @JvmField var name = ""
    @JvmField var picLink = ""
    @JvmField var coverLink = ""
    @JvmField var evaluateStar = 0F
    @JvmField var evaluateCount = 0
    @JvmField var isLike = 0
    @JvmField var cltk = ""
    /**
     * The left group repeats the unprefixed set for one side of a row, with the same defaults.
     */
    @JvmField var leftMId = ""
    @JvmField var leftName = ""
    @JvmField var leftPicLink = ""
    @JvmField var leftCoverLink = ""
    @JvmField var leftEvaluateStar = 0F
    @JvmField var leftEvaluateCount = 0
    @JvmField var leftIsLike = 0
    @JvmField var leftCltk = ""
    /**
     * The right group repeats the set for the other side; an odd last studio leaves it at its
     * defaults.
     */
    @JvmField var rightMId = ""
    @JvmField var rightName = ""
    @JvmField var rightPicLink = ""
    @JvmField var rightCoverLink = ""
    @JvmField var rightEvaluateStar = 0F
    @JvmField var rightEvaluateCount = 0
    @JvmField var rightIsLike = 0
    @JvmField var rightCltk = ""

    fun setSortId(v: Int) { sortId = v }
    fun setMId(v: String) { mId = v }
    fun setName(v: String) { name = v }
    fun setPicLink(v: String) { picLink = v }
    fun setCoverLink(v: String) { coverLink = v }
    fun setEvaluateStar(v: Float) { evaluateStar = v }
    fun setEvaluateCount(v: Int) { evaluateCount = v }
    fun setIsLike(v: Int) { isLike = v }
    fun setCltk(v: String) { cltk = v }
    fun setLeftMId(v: String) { leftMId = v }
    fun setLeftName(v: String) { leftName = v }
    fun setLeftPicLink(v: String) { leftPicLink = v }
    fun setLeftCoverLink(v: String) { leftCoverLink = v }
    fun setLeftEvaluateStar(v: Float) { leftEvaluateStar = v }
    fun setLeftEvaluateCount(v: Int) { leftEvaluateCount = v }
    fun setLeftIsLike(v: Int) { leftIsLike = v }
    fun setLeftCltk(v: String) { leftCltk = v }
    fun setRightMId(v: String) { rightMId = v }
    fun setRightName(v: String) { rightName = v }
    fun setRightPicLink(v: String) { rightPicLink = v }
    fun setRightCoverLink(v: String) { rightCoverLink = v }
    fun setRightEvaluateStar(v: Float) { rightEvaluateStar = v }
    fun setRightEvaluateCount(v: Int) { rightEvaluateCount = v }
    fun setRightIsLike(v: Int) { rightIsLike = v }
    fun setRightCltk(v: String) { rightCltk = v }
    /**
     * Only the unprefixed fields have explicit getters; the left and right values are read through
     * the fields themselves.
     */
    fun getSortId() = sortId
    fun getMId() = mId
    fun getName() = name
    fun getPicLink() = picLink
    fun getCoverLink() = coverLink
    fun getEvaluateStar() = evaluateStar
    fun getEvaluateCount() = evaluateCount
    fun getIsLike() = isLike
    fun getCltk() = cltk

    // The names the click and exposure listeners and the comparator read them under.
    val sortKey get() = sortId
    /**
     * studioId and trackingKey read only the unprefixed mId and cltk, never the left or right
     * values. On a row item they return whatever the unprefixed fields hold, which is empty unless
     * those fields were set too.
     */
    val studioId get() = mId
    val trackingKey get() = cltk
}
