package tw.com.lanrizo.model

/**
 * One row of a studio's service list: two services side by side. A row of an odd-sized list keeps
 * an empty right service, whose empty tag keeps the right half hidden.
 */
class ProductPairItem : Record2, Slot2 {
    var left: ServiceItem = ServiceItem()
    var right: ServiceItem = ServiceItem()
    override var index: Int = 0
    override var kind: Int = 0

    fun setFirstItem(item: ServiceItem) { left = item }
    fun setSecondItem(item: ServiceItem) { right = item }
}
