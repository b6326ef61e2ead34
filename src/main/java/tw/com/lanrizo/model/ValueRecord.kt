package tw.com.lanrizo.model

class ValueRecord : Record2 {

    var rank = 0

    /**
     * Kept as text rather than a number, and defaults to "0" rather than empty.
     */
    var score = "0"

    var name = ""
}
