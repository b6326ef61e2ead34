package tw.com.lanrizo.item

/**
 * The active-info sidebar of a business list page, as the list's "sidebar_info" JSON gives it:
 * its picture and size, and what a tap on it opens. Every field starts empty or 0.
 */
class SidebarInfo {
    var type: String = ""
    var title: String = ""
    var link: String = ""
    var linkOpenNew: String = ""
    var targetName: String = ""
    var targetPicLink: String = ""
    var picLink: String = ""
    var picWidth: Int = 0
    var picHeight: Int = 0
    var topicId: Int = 0
    var aId: Int = 0
    var sIdE: String = ""
    var mIdE: String = ""
    var wIdE: String = ""
    var ptIdE: String = ""
    var wBt: String = ""
    var cltk: String = ""
    var recommendData: String = ""
    var recommendTitle: String = ""

    /** What an exposure of this sidebar reports: its click-tracking key. */
    val exposureData: String
        get() = cltk
}
