package tw.com.lanrizo.model

import tw.com.lanrizo.config.ViewTypes

/**
 * As a Slot2, it can sit in PayloadContainer.items and starts with a fresh ItemPostSubjectItemDescri.
 */
class SegmentHolder : Slot2 {
    override var index: Int = 0

    override var kind: Int = ViewTypes.UserSession.defaultType()

    var segment: ItemPostSubjectItemDescri = ItemPostSubjectItemDescri()
}
