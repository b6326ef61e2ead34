package tw.com.lanrizo.model

/**
 * One system notice ("system","notice_items" item): sort_id, title, notice_id, notice_link,
 * time_show and is_read (1 once read). The list reads sort_id as its sort index, time_show as the
 * shown time and is_read as the status.
 */
class ItemMyselfSystemNoticeList : Record2 {
    var order: Int = 0
    var title: String = ""
    var noticeId: String = ""
    var noticeLink: String = ""
    var timeShow: String = ""
    var isRead: Int = 0

    // The list's names for the same fields
    var index: Int
        get() = order
        set(value) { order = value }
    var time: String
        get() = timeShow
        set(value) { timeShow = value }
    var status: Int
        get() = isRead
        set(value) { isRead = value }
    /** notice_link, the page a notice opens. */
    val link: String get() = noticeLink
    /** notice_id, the notice's own id. */
    val targetId: String get() = noticeId
}
