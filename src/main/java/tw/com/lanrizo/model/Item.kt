package tw.com.lanrizo.model

class Item : Record2 {
    var rank = 0              // 排名
    var name = ""             // 名稱
    var code = ""             // 編號
    var description = ""      // 說明描述
    var unit = ""             // 單位
    @JvmField
    var symbol = ""           // 符號
    fun getSymbol() = symbol
    fun setSymbol(v: String) { symbol = v }
    var format = ""           // 格式
    @JvmField
    var pattern = ""          // 模式
    fun getPattern() = pattern
    fun setPattern(v: String) { pattern = v }
    var suffix = ""           // 尾碼
    var prefix = ""           // 前綴
    var weight = 0            // 權重
    var width = 0             // 寬度
    @JvmField
    var depth = 0             // 深度
    fun setDepth(v: Int) { depth = v }
    fun getDepth() = depth
    /**
     * count, limit and level start at 1, while the other numbers start at 0.
     */
    var count = 1             // 數量
    var limit = 1             // 限制
    var title = ""            // 標題
    var tip = ""              // 提示
    var level = 1             // 等級
    var note = ""             // 備註
    /**
     * Kept apart from title even though both carry the same gloss.
     */
    var caption = ""          // 標題
    var link = ""             // 連結
    var alias = ""            // 別名
    var tag = ""              // 標籤
    var ratio = 0f            // 比例
    var score = 0             // 分數
}
