package tw.com.lanrizo.model

/**
 * [MapConfig] 地圖相關的設定資料。
 *
 * @property entries 以整數為鍵的項目集合（預設為空 HashMap）
 * @property code 代碼（預設為 "123"）
 */
class MapConfig : Record2 {

    var index: Int = 0

    var title: String = ""

    var summary: String = ""

    var notes: String = ""

    var hint: String = ""

    var label: String = ""

    var tag: String = ""

    var entries: HashMap<Int, ProductItem> = HashMap()

    var code: String = "123"

    /**
     * count is not updated when entries changes; keep the two in step by hand.
     */
    var count: Int = 0
}
