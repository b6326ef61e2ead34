package tw.com.lanrizo.model

import tw.com.lanrizo.config.ViewTypes

/**
 * One picture slot of an invitation (pic_items of the detail, or the result of a picture upload):
 * its place in the picture list, the page it is on, the picture ids and links and the crop box
 * (x1, y1, x2, y2) on the scaled picture. The setters named after the plain row fields are the ones
 * InvitationDetailPresenter fills it with.
 */
class InvitationPicItem : Slot2 {
    // sort_id: position in the picture list, shown as orderNo/total
    var orderNo: Int = 0
    override val index: Int get() = orderNo
    override var kind: Int = ViewTypes.defaultKind()
    // page the picture is on (1-based)
    var pageNo: Int = 0
    // m_image_id: the picked picture as uploaded
    var sourcePicId: Int = 0
    // m_image_trim_id: the cropped picture; 0 while the slot has no picture
    var picId: Int = 0
    // m_image_id_link: the picked picture, used again when the crop is changed
    var picPath: String = ""
    // m_image_trim_id_link: the cropped picture shown in the invitation
    var picUrl: String = ""
    var picName: String = ""
    var cropLeft: Int = 0
    var cropTop: Int = 0
    var cropRight: Int = 0
    var cropBottom: Int = 0
    // scale_width, scale_height: size of the picture the crop box is measured on
    var picWidth: Int = 0
    var picHeight: Int = 0

    fun setId(v: Int) { orderNo = v }
    fun setWidth(v: Int) { pageNo = v }
    fun setHeight(v: Int) { sourcePicId = v }
    fun setOrder(v: Int) { picId = v }
    fun setLabel(v: String) { picPath = v }
    fun setCaption(v: String) { picUrl = v }
    fun setOffsetX(v: Int) { cropLeft = v }
    fun setOffsetY(v: Int) { cropTop = v }
    fun setRow(v: Int) { cropRight = v }
    fun setColumn(v: Int) { cropBottom = v }
    fun setSpan(v: Int) { picWidth = v }
    fun setIndex(v: Int) { picHeight = v }
}
