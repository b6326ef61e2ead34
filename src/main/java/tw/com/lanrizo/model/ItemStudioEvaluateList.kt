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

    // The names the studio home's review parser sets it by
    var starCount1
        get() = star1Count
        set(v) { star1Count = v }
    var starCount2
        get() = star2Count
        set(v) { star2Count = v }
    var starCount3
        get() = star3Count
        set(v) { star3Count = v }
    var starCount4
        get() = star4Count
        set(v) { star4Count = v }
    var starCount5
        get() = star5Count
        set(v) { star5Count = v }
    var picList: MutableList<EvaluatePhoto>
        get() = photos
        set(v) { photos = v }
}
