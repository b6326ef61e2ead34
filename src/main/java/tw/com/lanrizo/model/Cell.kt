/*
 * Slot2 cell whose id, count and name are public Java fields through @JvmField, each with a
 * hand-written setter; index mirrors id.
 */
package tw.com.lanrizo.model

import tw.com.lanrizo.config.ViewTypes

class Cell : Slot2 {
    @JvmField
    var id: Int = 0
    fun setId(v: Int) { id = v }
    override val index: Int get() = id
    @JvmField
    var count: Int = 0
    fun setCount(v: Int) { count = v }
    override var kind: Int = ViewTypes.defaultKind()
    @JvmField
    var name: String = ""
    fun setName(v: String) { name = v }
}
