package tw.com.lanrizo.model

import tw.com.lanrizo.adapter.BlessingListAdapter
import tw.com.lanrizo.adapter.InvitationReplyAdapter

/**
 * 回覆清單的設定資料 (ReplyConfig)
 *
 * @property mode 型別（預設為 "reply"）
 * @property order 順序（預設為 "first"）
 * @property index 索引值（預設為 "0"）
 * @property count 數量（預設為 "0"）
 * @property level 層級值（預設為 1）
 */
class ReplyConfig : Record2 {
    var mode: String = "reply"
    var title: String = ""
    var hint: String = ""
    @JvmField
    var order: String = "first"
    fun getOrder() = order
    var position: Int = 0
    var size: Int = 0
    var enabled: Boolean = false
    var visible: Boolean = false
    /**
     * index and count are numeric text defaulting to "0", separate from the Int position and size.
     */
    var index: String = "0"
    var count: String = "0"
    @JvmField
    var level: Int = 1
    fun getLevel() = level
    /**
     * Both adapters stay null until assigned.
     */
    var adapter: InvitationReplyAdapter? = null
    var handler: BlessingListAdapter? = null
    // Direction of the page list's last scroll, as its scroll listener reports it
    var scrolledDown: Boolean = false
    fun onScrolledDown() { scrolledDown = true }
    fun onScrolledUp() { scrolledDown = false }
}
