package tw.com.lanrizo.model

import tw.com.lanrizo.config.ViewTypes

/**
 * One picture of the studio works big-picture pager, flattened out of a grid row with the studio
 * details it was shown with. rowPosition counts rows from 1 and columnPosition cells from 0.
 */
class ItemStudioWorksPic : Slot2, Record2 {
    override var index = 0
    override var kind = ViewTypes.itemType()

    var studioId = ""
    var studioName = ""
    var studioEname = ""
    var askStatus = 0
    var coverLink = ""
    var studioAddress = ""
    var phone = ""
    var studioLine = ""
    var mobile = ""
    var evaluateStar = 0f
    var evaluateCount = 0

    var worksId = ""
    var picId = ""
    var title = ""
    var picTag = ""
    var picWidth = 0
    var picHeight = 0
    var likeStatus = 0
    var picThumbLink = ""
    var picDescription = ""
    var picLink = ""

    var rowPosition = 0
    var columnPosition = 0

    // The pager adapters read a picture by the Item names: pattern is the picture id, prefix its
    // link and suffix its title.
    val pattern get() = picId
    val prefix get() = picLink
    val suffix get() = title
}
