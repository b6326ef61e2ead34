package tw.com.lanrizo.model

/**
 * One studio offered for a multiple ask. Its key is the studio's target id, so a studio is picked
 * at most once; sortId gives the list order.
 */
class ItemAskMultipleStudioList : Record2 {
    private var sortId: Int = 0
    fun setSortId(value: Int) { sortId = value }
    fun getSortId(): Int { return sortId }
    private var evaluateCount: Int = 0
    fun setEvaluateCount(value: Int) { evaluateCount = value }
    private var targetId: String = ""
    fun setTargetId(value: String) { targetId = value }
    private var targetName: String = ""
    fun setTargetName(value: String) { targetName = value }
    private var targetBusinessType: String = ""
    fun setTargetBusinessType(value: String) { targetBusinessType = value }
    private var targetPicLink: String = ""
    fun setTargetPicLink(value: String) { targetPicLink = value }
    fun getKey(): String { return targetId }
    fun getTargetName(): String = targetName
    fun getEvaluateCount(): Int = evaluateCount
    fun getTargetPicLink(): String = targetPicLink
}
