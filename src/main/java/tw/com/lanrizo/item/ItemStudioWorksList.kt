package tw.com.lanrizo.item

import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.model.Grid
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.model.Slot2

/**
 * One works of a studio's works list, as the all-list screen turns it into a tab.
 */
class ItemStudioWorksList : Slot2, Record2 {
    override var index = 0
    override var kind = ViewTypes.itemType()

    var studioId = ""
    var worksId = ""
    var title = ""
    var picLink = ""
    var picWidth = 0
    var picHeight = 0
    var picCount = ""
    var picCountN = ""
    /**
     * The npk of the page this works came in: the key of the next page, empty after the last.
     */
    var nextCursor = ""

    companion object {
        /**
         * StudioWorksPresenter.loadStudioWorks keeps a works in a Grid: total the sort_id, footer
         * the next page key, label the title, color the studio id, notes the works id, tag the
         * picture link, height and depth the picture's width and height, icon and badge the counts.
         */
        fun from(grid: Grid): ItemStudioWorksList {
            val item = ItemStudioWorksList()
            item.index = grid.total
            item.nextCursor = grid.footer
            item.title = grid.label
            item.studioId = grid.color
            item.worksId = grid.notes
            item.picLink = grid.tag
            item.picWidth = grid.height
            item.picHeight = grid.depth
            item.picCount = grid.icon
            item.picCountN = grid.badge
            return item
        }
    }
}
