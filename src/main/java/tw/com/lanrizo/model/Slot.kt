package tw.com.lanrizo.model

import tw.com.lanrizo.config.ViewTypes

class Slot : Slot2 {
    var id: Int = 0
    var width: Int = 0
    var height: Int = 0
    var order: Int = 0
    var offsetX: Int = 0
    var offsetY: Int = 0
    var row: Int = 0
    var column: Int = 0
    var span: Int = 0
    var index2: Int = 0
    override var kind: Int = ViewTypes.defaultKind()
    /**
     * getIndex returns id, not index2, row or column.
     */
    override val index: Int get() = id
    var label: String = ""
    var caption: String = ""
}
