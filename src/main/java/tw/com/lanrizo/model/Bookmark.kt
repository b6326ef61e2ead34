package tw.com.lanrizo.model

/**
 * One studio offered for a multiple ask; key is the studio's target id.
 */
class Bookmark : Record2 {
    var sortId = 0
    var evaluateCount = 0
    var targetId = ""
    var targetName = ""
    var targetBusinessType = ""
    var targetPicLink = ""
    val key: String get() = targetId
}
