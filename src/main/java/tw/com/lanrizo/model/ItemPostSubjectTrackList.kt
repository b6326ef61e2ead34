/*
 * Slot2 list item that takes its view kind from UserSession.defaultViewType() when created and
 * carries display flags, a 40-character length limit and text labels.
 */
package tw.com.lanrizo.model

import tw.com.lanrizo.config.ViewTypes.UserSession

class ItemPostSubjectTrackList : Slot2 {
    override var index = 0
    var hidden = false
    var limit = 0
    override var kind = UserSession.defaultViewType()
    var title = ""
    var visible = true
    var maxLength = 40
    var enabled = true
    var label = ""
    var hint = ""
    var prefix = ""
    var suffix = ""
    var unit = ""
    var placeholder = ""
    var help = ""
}
