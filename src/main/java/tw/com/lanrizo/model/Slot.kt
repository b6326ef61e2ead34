/*
 * Slot2 grid slot storing size, order, x/y offsets, row, column and span, plus a label and
 * caption. Most fields are @JvmField fields with explicit setters. Its index always returns id.
 */
package tw.com.lanrizo.model

import tw.com.lanrizo.config.ViewTypes

class Slot : Slot2 {
    @JvmField
    var id: Int = 0
    fun setId(v: Int) { id = v }
    @JvmField
    var width: Int = 0
    fun setWidth(v: Int) { width = v }
    @JvmField
    var height: Int = 0
    fun setHeight(v: Int) { height = v }
    @JvmField
    var order: Int = 0
    fun setOrder(v: Int) { order = v }
    @JvmField
    var offsetX: Int = 0
    fun setOffsetX(v: Int) { offsetX = v }
    @JvmField
    var offsetY: Int = 0
    fun setOffsetY(v: Int) { offsetY = v }
    @JvmField
    var row: Int = 0
    fun setRow(v: Int) { row = v }
    @JvmField
    var column: Int = 0
    fun setColumn(v: Int) { column = v }
    /**
     * No range check: span, row and column accept any Int, including zero or negatives.
     */
    @JvmField
    var span: Int = 0
    fun setSpan(v: Int) { span = v }
    /**
     * A plain property kept apart from index, which reads id.
     */
    var index2: Int = 0
    override var kind: Int = ViewTypes.defaultKind()
    override val index: Int get() = id
    @JvmField
    var label: String = ""
    fun setLabel(v: String) { label = v }
    @JvmField
    var caption: String = ""
    fun setCaption(v: String) { caption = v }
}
