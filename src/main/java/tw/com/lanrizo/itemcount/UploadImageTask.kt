/*
 * Uploads the given image paths as files to members_image_msg, with target_id set, and when the
 * request returns it calls onDone and emits the message-sent event for the target.
 */
package tw.com.lanrizo.itemcount

import tw.com.lanrizo.config.AppContext
import tw.com.lanrizo.util.ApiTools
import tw.com.lanrizo.util.WebSocketManager

class UploadImageTask(
    private val targetId: String,
    private val images: ArrayList<String>,
    private val onDone: () -> Unit
) : () -> Unit {

    override operator fun invoke() {
        uploadImage()
    }

    private fun uploadImage() {
        val param = HashMap<String, String>().apply {
            put("target_id", targetId)
        }
        ApiTools.uploadRequest("upload", "members_image_msg", param, ArrayList(images.map { java.io.File(it) })) {
            // Nothing from the upload result is inspected here, and onDone always runs before the
            // WebSocket emit.
            onDone()
            WebSocketManager.emit(AppContext.messageSentEvent(), targetId)
        }
    }
}
