package tw.com.lanrizo.item

import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.model.MoreInfo
import tw.com.lanrizo.model.ServiceItem
import tw.com.lanrizo.model.Slot2

/**
 * One row of the product list (ServiceListAdapter): two products side by side, or, told apart by
 * kind, the count header, the loading footer, a more-info row, an active-info banner or the
 * matchmaking row. The parsers pack the products two per row (BusinessServiceItem2); a row whose
 * right product has an empty serviceId shows only its left half.
 */
class ItemBusinessServiceListV2Product : Slot2 {
    /** A product row unless set to a header, footer, more-info, active-info or matchmaking row. */
    override var kind: Int = ViewTypes.product
    override val index: Int get() = leftProduct.sortId

    var leftProduct = ServiceItem()
    var rightProduct = ServiceItem()

    // Header row: the count line and its text.
    var showCount = false
    var countText = ""
    // Footer row: the loading line shows until the last page, then the bottom line.
    var showLoading = true
    var isBottom = false

    var moreInfo = MoreInfo()

    // Exposure tracking: on screen now, and sent once.
    var onScreen = false
    var exposed = false

    // The names the parsers and the result handlers use for the same values.
    var left: ServiceItem
        get() = leftProduct
        set(v) { leftProduct = v }
    var right: ServiceItem
        get() = rightProduct
        set(v) { rightProduct = v }
    fun setLeftItem(v: ServiceItem) { leftProduct = v }
    fun setRightItem(v: ServiceItem) { rightProduct = v }
    fun setFirstItem(v: ServiceItem) { leftProduct = v }
    fun setSecondItem(v: ServiceItem) { rightProduct = v }
    var isSelected: Boolean
        get() = showCount
        set(v) { showCount = v }
    var showFilterTip: Boolean
        get() = showCount
        set(v) { showCount = v }
    var tipText: String
        get() = countText
        set(v) { countText = v }
    fun setNotice(v: String) { countText = v }
    fun setHighlighted(v: Boolean) { showLoading = v }
    var isFooterVisible: Boolean
        get() = isBottom
        set(v) { isBottom = v }
    var showNoMore: Boolean
        get() = isBottom
        set(v) { isBottom = v }
}
