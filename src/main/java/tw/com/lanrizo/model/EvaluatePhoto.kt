package tw.com.lanrizo.model

/**
 * One photo of a studio review: its own id and sort id, the studio (mId) and review (rId) it
 * belongs to, and the picture with its size. url is the picture under the name the list reads.
 */
class EvaluatePhoto {
    var id = 0
    var sortId = 0
    var mId = ""
    var rId = ""
    var picLink = ""
    var picWidth = 0
    var picHeight = 0

    val url: String
        get() = picLink
}
