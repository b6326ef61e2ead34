/*
 * Holds a rank, a name and a score kept as text starting at "0".
 */
package tw.com.lanrizo.model

class ValueRecord : Record2 {

    @JvmField
    var rank = 0
    fun setRank(v: Int) { rank = v }

    @JvmField
    var score = "0"
    fun setScore(v: String) { score = v }

    @JvmField
    var name = ""
    fun setName(v: String) { name = v }
}
