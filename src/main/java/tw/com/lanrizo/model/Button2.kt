/*
 * Mutable Slot2 entry with four state flags and six display strings. Its index is read from id,
 * and kind starts from ViewTypes.defaultKind() at construction.
 */
package tw.com.lanrizo.model

import tw.com.lanrizo.config.ViewTypes

class Button2 : Slot2 {
    var id: Int = 0
    var enabled: Boolean = false
    var visible: Boolean = false
    var locked: Boolean = false
    var expanded: Boolean = false
    override var kind: Int = ViewTypes.defaultKind()
    /**
     * Computed on every read, so changing id also changes index.
     */
    override val index: Int get() = id
    var title: String = ""
    var subtitle: String = ""
    var caption: String = ""
    var note: String = ""
    var url: String = ""
    var footer: String = ""
}
