package tw.com.lanrizo.model

/**
 * One review in a studio's review list (studio evaluate_list). descriShow is the shortened text
 * and descri the whole of it; the star counts are the list-wide distribution, the same on every
 * row of a page. The adapter reads the row under its own names, below.
 */
class ItemStudioEvaluateList : Record2 {
    var sortId = 0
    var targetId = ""
    var rId = ""
    var title = ""
    var userPicLink = ""
    var userName = ""
    var star = 0f
    var descri = ""
    var descriShow = ""
    var isFromFacebook = ""
    var timeShow = ""
    var time = ""
    var star1Count = 0
    var star2Count = 0
    var star3Count = 0
    var star4Count = 0
    var star5Count = 0
    var photos: MutableList<EvaluatePhoto> = mutableListOf()

    // The names the list adapter reads
    val studioId: String
        get() = targetId
    val evaluateId: String
        get() = rId
    val avatarUrl: String
        get() = userPicLink
    val content: String
        get() = descriShow
    val fullContent: String
        get() = descri
    val app: String
        get() = isFromFacebook
    val date: String
        get() = timeShow
    val score: Float
        get() = star
    val pictures: MutableList<EvaluatePhoto>
        get() = photos
}
