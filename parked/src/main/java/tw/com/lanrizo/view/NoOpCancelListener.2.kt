package tw.com.lanrizo.view

import android.content.DialogInterface

/**
 * Cancelling needs no extra handling, so this listener does nothing.
 */
internal object NoOpCancelListener : DialogInterface.OnCancelListener {
    override fun onCancel(dialogInterface: DialogInterface) {
        /**   不處理  */
    }
}
