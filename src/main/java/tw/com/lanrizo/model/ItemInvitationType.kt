/*
 * Mutable record for one topic-list entry: index and kind fill the Slot2 contract, and the other
 * fields carry title, flags, line height and text parts set by callers.
 */
package tw.com.lanrizo.model

import tw.com.lanrizo.config.ViewTypes

/**
 * 主題清單項目的設定資料，kind 預設取自 [ViewTypes.UserSession]。
 */
class ItemInvitationType : Slot2 {

    override var index: Int = 0
    /**
     * Read from the default when the object is constructed; assigning it later overrides it for
     * this instance only.
     */
    override var kind: Int = ViewTypes.UserSession.defaultViewType()

    var title: String = ""
    var shown: Boolean = true
    var lineHeight: Int = 55
    var locked: Boolean = true
    var active: Boolean = false

    var header: String = ""
    var prefix: String = ""
    var suffix: String = ""
    /**
     * Both level and weight start at 0 and are stored unchecked.
     */
    var level: Int = 0
    var subtitle: String = ""
    var body: String = ""
    var footer: String = ""
    var summary: String = ""
    var tag: String = ""
    var note: String = ""
    var weight: Int = 0
}
