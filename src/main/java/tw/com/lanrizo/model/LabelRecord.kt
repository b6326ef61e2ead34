/*
 * Holds a kind, a count and a label, each a public field with its own setter.
 */
package tw.com.lanrizo.model

class LabelRecord : Record2 {

    @JvmField
    var kind = 0
    fun setKind(v: Int) { kind = v }

    @JvmField
    var count = 0
    fun setCount(v: Int) { count = v }

    @JvmField
    var label = ""
    fun setLabel(v: String) { label = v }
}
