package tw.com.lanrizo.model

import tw.com.lanrizo.adapter.ItemAdapter
import tw.com.lanrizo.adapter.InvitationTypeAdapter

/**
 * 類型清單的設定資料 (TypeConfig)
 *
 * @param kind        功能類型 (預設為 "type")
 * @param order       排列順序 (預設為 "first")
 * @param index       索引值 (預設為 "0")
 * @param count       數量 (預設為 "0")
 */
class TypeConfig : Record2 {
    var kind: String = "type"
    var title: String = ""
    var hint: String = ""
    var order: String = "first"
    var position: Int = 0
    var size: Int = 0
    var enabled: Boolean = false
    var visible: Boolean = false
    /**
     * index and count are numeric text defaulting to "0", separate from the Int position and size.
     */
    var index: String = "0"
    var count: String = "0"
    /**
     * Both adapters stay null until assigned.
     */
    var adapter: InvitationTypeAdapter? = null
    var handler: ItemAdapter? = null
    // Direction of the page list's last scroll, as its scroll listener reports it
    var scrolledDown: Boolean = false
    fun onScrollDown() { scrolledDown = true }
    fun onScrollUp() { scrolledDown = false }
}
