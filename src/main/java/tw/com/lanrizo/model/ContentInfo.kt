/*
 * Slot2 entry with kind from ViewTypes.UserSession.defaultType(), holding two flags that start
 * false and descriptive strings that start empty; ResponseHolder embeds one as content.
 */
package tw.com.lanrizo.model

import tw.com.lanrizo.config.ViewTypes

class ContentInfo : Slot2 {
    override var index: Int = 0

    var visible: Boolean = false
    var archived: Boolean = false

    override var kind: Int = ViewTypes.UserSession.defaultType()

    var label: String = ""
    var description: String = ""
    var note: String = ""
    var unit: String = ""
    var color: String = ""
    var size: String = ""
    var weight: String = ""
    var brand: String = ""
    var model: String = ""
    var code: String = ""
}
