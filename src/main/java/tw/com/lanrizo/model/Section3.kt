package tw.com.lanrizo.model

import java.util.ArrayList
import tw.com.lanrizo.adapter.StudioWorksTabPicAdapter
import tw.com.lanrizo.config.ViewTypes

class Section3 : Record2, Slot2 {
    /**
     * Null until assigned, so check it before use.
     */
    var adapter: StudioWorksTabPicAdapter? = null
    var position = 0
    var count = 0
    var selected = false
    var expanded = false
    var label = ""
    var hint = ""
    var items = ArrayList<Slot2>()
    var title = ""
    var subtitle = ""
    var sortKey = "first"
    var extra = ""
    /**
     * Both bounds are kept as text and start at "0".
     */
    var minValue = "0"
    var maxValue = "0"

    /**
     * The page key after sortKey, from the last response's npk.
     */
    var nextSortKey = ""

    // The list callbacks and scroll listener call the flags by these names.
    @get:JvmName("isExpandedFn")
    @set:JvmName("setIsExpandedFn")
    var isExpanded: Boolean
        get() = expanded
        set(value) { expanded = value }
    @get:JvmName("isSelectedFn")
    @set:JvmName("setIsSelectedFn")
    var isSelected: Boolean
        get() = selected
        set(value) { selected = value }

    // A works tab page in the all-list pager, listed among the screen's slots.
    override val index get() = position
    override val kind get() = ViewTypes.itemType()
}
