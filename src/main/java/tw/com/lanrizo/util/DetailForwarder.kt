package tw.com.lanrizo.util

import android.os.Bundle

/** Navigator's message-detail opening under the name the member screen calls it by. */
object DetailForwarder {
    fun openMsgDetail(
        targetId: String,
        targetName: String,
        isFromCorporation: Boolean = false,
        defMsg: String = "",
        otherInfo: Bundle = Bundle()
    ) = Navigator.openMsgDetail(targetId, targetName, isFromCorporation, defMsg, otherInfo)
}
