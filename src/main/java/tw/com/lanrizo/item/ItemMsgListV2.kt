package tw.com.lanrizo.item

/**
 * A row of the message list (v2). index is the row's sort_id, the key MsgListV2Comparator orders by.
 */
class ItemMsgListV2 {
    var index: Int = 0
}
