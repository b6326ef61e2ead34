package tw.com.lanrizo.model

/**
 * One studio review as its detail page shows it (studio evaluate_detail): the studio with its
 * contact numbers and overall rating, then the review itself with its photos.
 */
class StudioEvaluate {
    var mId = ""
    var studioName = ""
    var studioIsAsk = ""
    var studioCoverLink = ""
    var callsTxt = ""
    var callsDial = ""
    var mobileTxt = ""
    var mobileDial = ""
    var evaluateStar = 0f
    var evaluateCount = 0
    var rId = ""
    var title = ""
    var userPicLink = ""
    var userName = ""
    var descri = ""
    var descriShow = ""
    var isFromFacebook = ""
    var star = 0f
    var timeShow = ""
    var time = ""
    var picList: ArrayList<EvaluatePhoto> = ArrayList()

    /** The studio's own flag from its basic info, handed over by the presenter. */
    @JvmField var checked = false
    fun setChecked(v: Boolean) { checked = v }
}
