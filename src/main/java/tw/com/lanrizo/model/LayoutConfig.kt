package tw.com.lanrizo.model

/**
 * 版面配置資料
 *
 * @property countText 預設為 "0"
 * @property totalText 預設為 "0"
 */
class LayoutConfig : Record2 {
    var level: Int = 0
    var title: String = ""
    var summary: String = ""
    var notes: String = ""
    var hint: String = ""
    var label: String = ""
    var tag: String = ""
    var columns: Int = 0
    var rows: Int = 0
    var code: String = ""
    var countText: String = "0"
    var totalText: String = "0"
    /**
     * Both lengths start at 0, and nothing here keeps minLength at or below maxLength.
     */
    var maxLength: Int = 0
    var minLength: Int = 0
}
