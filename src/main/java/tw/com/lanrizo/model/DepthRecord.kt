/*
 * Holds a depth, a name, a description and a limit that starts at 2.
 */
package tw.com.lanrizo.model

class DepthRecord : Record2 {

    @JvmField
    var depth = 0
    fun setDepth(v: Int) { depth = v }

    var description = ""

    @JvmField
    var name = ""
    fun setName(v: String) { name = v }

    @JvmField
    var limit = 2
    fun setLimit(v: Int) { limit = v }
}
