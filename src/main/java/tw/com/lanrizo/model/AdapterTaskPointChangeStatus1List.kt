package tw.com.lanrizo.model

/**
 * One topic on a studio's home page ("studio" home topic list): the callers know it under this
 * name, which the voucher list adapter also carries (adapter.AdapterTaskPointChangeStatus1List).
 */
class AdapterTaskPointChangeStatus1List {
    var sortId = 0
    var topicId = 0
    var title = ""
    var tag = ""
    var viewCount = ""
    var picLink = ""
    var picWidth = 0
    var picHeight = 0
}
