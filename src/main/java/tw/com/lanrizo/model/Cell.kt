package tw.com.lanrizo.model

import tw.com.lanrizo.config.ViewTypes

class Cell : Slot2 {
    var id: Int = 0
    /**
     * The index returned through Slot2 is simply the id.
     */
    override val index: Int get() = id
    var count: Int = 0
    override var kind: Int = ViewTypes.defaultKind()
    var name: String = ""
}
