package tw.com.lanrizo.model

import tw.com.lanrizo.config.ViewTypes

/**
 * [MapConfig] 地圖相關的設定資料。
 *
 * @property entries 以整數為鍵的項目集合（預設為空 HashMap）
 * @property code 代碼（預設為 "123"）
 */
class MapConfig : Record2, Slot2 {

    // A row of the like home's works list (LikeHomeWorksListAdapter lists slots)
    override var index: Int = 0
    override val kind: Int get() = ViewTypes.defaultKind()
    @JvmName("putIndex")
    fun setIndex(v: Int) { index = v }

    var title: String = ""

    var summary: String = ""

    @JvmField
    var notes: String = ""
    fun setNotes(v: String) { notes = v }

    var hint: String = ""

    var label: String = ""

    var tag: String = ""

    @JvmField
    var entries: HashMap<Int, ProductItem> = HashMap()
    fun getEntries() = entries

    var code: String = "123"

    /**
     * count is not updated when entries changes; keep the two in step by hand.
     */
    @JvmField
    var count: Int = 0
    fun setCount(v: Int) { count = v }
}
