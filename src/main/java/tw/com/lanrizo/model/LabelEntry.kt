/*
 * Rank, label and value record; rank and label are public fields with setters.
 */
package tw.com.lanrizo.model

class LabelEntry : Record2 {

    @JvmField
    var rank = 0
    fun setRank(v: Int) { rank = v }
    @JvmField
    var label = ""
    fun setLabel(v: String) { label = v }
    var value = ""

}
