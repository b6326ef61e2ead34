package tw.com.lanrizo.model

/**
 * A work (album) on a studio's home page: its studio (targetId), id, title, tag, picture counts
 * and its pictures in order.
 */
class WorkItem {
    var sortId: Int = 0
    var targetId: String = ""
    var wId: String = ""
    var title: String = ""
    var tagTitle: String = ""
    var picCount: String = ""
    var picCountN: String = ""
    var picList: ArrayList<Item> = ArrayList()
}
