package tw.com.lanrizo.item

import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.model.Slot2

/**
 * A main-V2 row of the business home with a paged strip (adverts or studios): its pager adapter,
 * the page shown, and the paging state its page listeners keep: isLastPage once the last page is
 * selected, isDragging while the user drags, isSnapping while a jump back to page 0 is pending.
 */
class ItemBusinessHomeListMainV2 : Slot2 {
    override var index = 0
    override var kind = ViewTypes.UserSession.typeMainV2()
    var advertAdapter: Any? = null
    var currentPage = 0
    var isLastPage = false
    var isDragging = false
    var isSnapping = false

    /** The state under the names the advert page listener reads it by. */
    val isLooping: Boolean get() = isLastPage
    val isAutoPlay: Boolean get() = isDragging
    val isReturnToStart: Boolean get() = isSnapping
}
