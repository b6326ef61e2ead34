/*
 * Holds a catalog's kind, position and text fields, plus a map from integer keys to Item entries;
 * strings start empty except code.
 */
package tw.com.lanrizo.model

import java.util.HashMap

class Catalog2 : Record2 {
    var kind = 0                          // 類別
    var label = ""                        // 標籤
    var hint = ""                         // 提示
    var unit = ""                         // 單位
    var summary = ""                      // 摘要
    var prefix = ""                       // 前綴
    var suffix = ""                       // 後綴
    var footer = ""                       // 頁尾
    var header = ""                       // 標頭
    @JvmField
    var entries = HashMap<Int, Item>()    // 條目
    fun getEntries() = entries
    var code = "123"                      // 代碼
    var position = 0                      // 位置
}
