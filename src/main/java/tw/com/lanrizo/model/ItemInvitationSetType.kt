/*
 * Mutable record for one displayed item: index and kind fill the Slot2 contract, and the remaining
 * fields hold label, visibility, size, lock and active flags and text parts set by callers.
 */
package tw.com.lanrizo.model

import tw.com.lanrizo.config.ViewTypes

/**
 * 顯示用的設定資料，kind 預設取自 [ViewTypes.UserSession]。
 */
class ItemInvitationSetType : Slot2 {

    override var index: Int = 0
    /**
     * Evaluated by the initializer as each instance is built, so an object keeps this value even
     * if the default changes later.
     */
    override var kind: Int = ViewTypes.UserSession.defaultViewType()

    var label: String = ""
    var shown: Boolean = true
    /**
     * Starts at 55, and nothing here checks its range.
     */
    var size: Int = 55
    var locked: Boolean = true
    var active: Boolean = false

    var header: String = ""
    var prefix: String = ""
    var suffix: String = ""
    var caption: String = ""
    var subtitle: String = ""
    var body: String = ""
    var extra: String = ""
    var summary: String = ""
    var tag: String = ""
    var slot: Int = 0
    var note: String = ""
}
