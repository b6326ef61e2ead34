package tw.com.lanrizo.presenter

import tw.com.lanrizo.model.InvitationDetailItem
import tw.com.lanrizo.model.InvitationPicItem

/**
 * Hands an uploaded picture on to the editor together with the grid item and key it was taken
 * for, which the upload itself does not carry.
 */
class InvitationUploadCallback(private val f_result: (InvitationDetailItem, String, InvitationPicItem) -> Unit, private val old_item_tmp: InvitationDetailItem, private val key_name: String): (InvitationPicItem) -> Unit {
    override fun invoke(it: InvitationPicItem) {
        f_result(old_item_tmp, key_name, it)
    }
}
