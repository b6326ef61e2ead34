/*
 * Same fields and defaults as LinkOptions: a Slot2 link with index fixed at 0, kind from
 * ViewTypes.UserSession.defaultKind(), type "link" and enabled true.
 */
package tw.com.lanrizo.model

import tw.com.lanrizo.config.ViewTypes

class LinkSettings : Slot2 {

    override val index: Int = 0

    override val kind : Int = ViewTypes.UserSession.defaultKind()

    var type = "link"
    var title = ""
    var url = ""
    var imageUrl = ""
    var description = ""
    var buttonText = ""
    var subtitle = ""
    var iconUrl = ""
    var priority = 0
    var targetName = ""
    var startIndex = 0
    var endIndex = 0
    var enabled = true

}
