/*
 * Holds font size and name, line spacing and margin, defaulting to zero or empty.
 */
package tw.com.lanrizo.model

class ItemPointStoreDetailPicList : Record2 {
    var fontSize: Int = 0
    var fontName: String = ""
    var lineSpacing: Int = 0
    var margin: Int = 0
}
