package tw.com.lanrizo.model

/**
 * One page of a studio page's top picture pager: its position (1 the cover, 2 the next picture,
 * 3 the "see all" label page), its picture, the side text over it, the picture count and the
 * label, with what a tap on each does.
 */
class ItemStudioTopPic : Record2 {
    var position = 0
    var imageUrl = ""
    var sidebarText = ""
    var countText = ""
    var titleText = ""
    var hasNoData = false
    var sidebarClickAction: () -> Unit = {}
    var picClickAction: () -> Unit = {}
    var labelClickAction: () -> Unit = {}

    // The names the screens build the pages by
    fun setType(v: Int) { position = v }
    @JvmName("setImageUrlFn")
    fun setImageUrl(v: String) { imageUrl = v }
    fun setSubtitle(v: String) { sidebarText = v }
    fun setPageCount(v: String) { countText = v }
    fun setEnabled(v: Boolean) { hasNoData = v }
    fun setLabel(v: String) { titleText = v }
    fun setOnSubtitleClick(f: () -> Unit) { sidebarClickAction = f }
    fun setOnImageClick(f: () -> Unit) { picClickAction = f }
    fun setOnLabelClick(f: () -> Unit) { labelClickAction = f }

    /** Runs the label page's action, as when the pager is swiped onto it. */
    fun onClick() = labelClickAction()
}
