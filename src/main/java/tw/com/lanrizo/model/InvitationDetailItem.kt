package tw.com.lanrizo.model

import tw.com.lanrizo.config.ViewTypes

/**
 * One cell of the invitation editor's grid (InvitationDetailAdapter): a text slot (type "text",
 * title such as "bride_name", hint holding the text) or a picture slot (type "pic", title "pic_N")
 * with its picture, crop box and upload state. A stalled upload is offered again through
 * retryAction; uploadTag tells the latest upload of the slot from earlier ones. The adapter reads
 * the same state as width (page), alpha (place in the picture list), label (picture shown),
 * isChecked (uploading), isVisible (can retry), isEnabled (upload failed) and onClick (retry).
 */
class InvitationDetailItem : Slot2 {
    var id: Int = 0
    override var kind: Int = ViewTypes.defaultKind()
    override val index: Int get() = id
    var type: String = "text"
    var hint: String = ""
    var title: String = ""

    // picture slot
    var picId: Int = 0
    var picPath: String = ""
    var picUrl: String = ""
    var orderNo: Int = 0
    var pageNo: Int = 0
    var picWidth: Int = 0
    var picHeight: Int = 0
    var cropLeft: Int = 0
    var cropTop: Int = 0
    var cropRight: Int = 0
    var cropBottom: Int = 0

    // upload state
    var uploading: Boolean = false
    var uploadTag: String = ""
    var canRetry: Boolean = false
    var uploadFailed: Boolean = false
    var retryCount: Int = 0
    var retryAction: () -> Unit = {}

    var width: Int
        get() = pageNo
        set(v) { pageNo = v }
    var alpha: Int
        get() = orderNo
        set(v) { orderNo = v }
    var label: String
        get() = picUrl
        set(v) { picUrl = v }
    var isChecked: Boolean
        get() = uploading
        set(v) { uploading = v }
    var isVisible: Boolean
        get() = canRetry
        set(v) { canRetry = v }
    var isEnabled: Boolean
        get() = uploadFailed
        set(v) { uploadFailed = v }
    var onClick: () -> Unit
        get() = retryAction
        set(v) { retryAction = v }
}
