package tw.com.lanrizo.model

class CounterRecord : Record2 {

    var amount = 0

    /**
     * Kept as text with a default of "0" rather than as a number like amount.
     */
    var total = "0"

    var label = ""
}
