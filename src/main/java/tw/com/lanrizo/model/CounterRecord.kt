/*
 * Holds an integer amount, a total kept as text starting at "0", and a label.
 */
package tw.com.lanrizo.model

class CounterRecord : Record2 {

    @JvmField
    var amount = 0
    fun setAmount(v: Int) { amount = v }

    @JvmField
    var total = "0"
    fun setTotal(v: String) { total = v }

    @JvmField
    var label = ""
    fun setLabel(v: String) { label = v }
}
