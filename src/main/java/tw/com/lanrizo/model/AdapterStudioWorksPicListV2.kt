package tw.com.lanrizo.model

/**
 * One row of a product studio's home service list: two services side by side. The last row of an
 * odd-sized list has no right service (rightItem null), and its right half stays hidden.
 */
class AdapterStudioWorksPicListV2 {
    var leftItem: ItemStudioHomeServiceList = ItemStudioHomeServiceList()
    var rightItem: ItemStudioHomeServiceList? = null

    fun setLeft(item: ItemStudioHomeServiceList) { leftItem = item }
    fun setRight(item: ItemStudioHomeServiceList) { rightItem = item }
}
