package tw.com.lanrizo.item

/**
 * A business-type entry of the basic info screen. index is its sort_id, the key
 * MyBasicInfoBtComparator orders by.
 */
class ItemMyBasicInfoBt {
    var index: Int = 0
}
