/*
 * Plain rank, label and value record with zero and empty defaults.
 */
package tw.com.lanrizo.model

class TextEntry : Record2 {

    var rank = 0
    var label = ""
    var value = ""

}
