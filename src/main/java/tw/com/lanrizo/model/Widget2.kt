/*
 * Slot2 widget model holding numeric appearance values, state flags, text fields and a click
 * callback. Its index reads id, and kind starts from ViewTypes.defaultKind().
 */
package tw.com.lanrizo.model

import tw.com.lanrizo.config.ViewTypes

class Widget2 : Slot2 {
    var id: Int = 0
    var width: Int = 0
    var gravity: Int = 0
    var radius: Int = 0
    var alpha: Int = 0
    var angle: Int = 0
    var padding: Int = 0
    var margin: Int = 0
    var elevation: Int = 0
    var rotation: Int = 0
    var scale: Int = 0
    var checked: Boolean = false
    var progress: Int = 0
    var enabled: Boolean = false
    var visible: Boolean = false
    override var kind: Int = ViewTypes.defaultKind()
    override val index: Int get() = id
    var tag: String = ""
    var heading: String = ""
    var footer: String = ""
    /**
     * The only string here that does not start empty; it defaults to "text".
     */
    var type: String = "text"
    var hint: String = ""
    var title: String = ""
    var subtitle: String = ""
    var label: String = ""
    /**
     * Defaults to a no-op lambda, so invoking it before assignment does nothing.
     */
    var onClick: () -> Unit = {}
    var caption: String = ""
}
