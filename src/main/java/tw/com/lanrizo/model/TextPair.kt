/*
 * Rank, label and value record, with the same fields and defaults as TextEntry.
 */
package tw.com.lanrizo.model

class TextPair : Record2 {

    var rank = 0
    var label = ""
    var value = ""
}
