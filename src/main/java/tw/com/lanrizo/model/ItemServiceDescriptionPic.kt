package tw.com.lanrizo.model

/** One picture of a service's description, ordered by sortId (its index). */
class ItemServiceDescriptionPic : Slot2 {
    var sortId = 0
    override val index: Int get() = sortId
    override val kind: Int = 0
    var mId = ""
    var sId = ""
    var title = ""
    var picLink = ""
    var picWidth = 0
    var picHeight = 0
}
