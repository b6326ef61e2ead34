package tw.com.lanrizo.model

/**
 * A link item inside a post or reply (link_item{flag, link, type, param{...}}): url is the link,
 * phone a tel: target, and detail the param block whose fields pick the screen the link opens.
 * slot is the studio evaluation the link points at (id and title).
 */
class Chapter : Record2 {
    var flag: String = ""
    var type: String = ""
    var url: String = ""
    var phone: String = ""
    var detail: Detail = Detail()
    var slot: Detail = Detail()

    /**
     * Every field is a string that defaults to empty.
     */
    class Detail {
        var id: String = ""
        var slug: String = ""
        var studioName: String = ""
        var studioSlug: String = ""
        var subjectId: String = ""
        var topicId: String = ""
        var title: String = ""
        var wBt: String = ""
    }
}
