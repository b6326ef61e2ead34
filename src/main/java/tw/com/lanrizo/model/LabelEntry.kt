package tw.com.lanrizo.model

/**
 * Holds the same rank, label and value fields as TextEntry and TextPair.
 */
class LabelEntry : Record2 {

    var rank = 0
    var label = ""
    var value = ""

}
