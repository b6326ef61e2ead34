/*
 * Cancel listener with an empty body; a cancel causes no logging, dismissal or state change.
 */
package tw.com.lanrizo.view

import android.content.DialogInterface

/**
 * 空 action (不執行任何操作)
 */
internal object NoOpCancelListener : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        // nothing
    }
}
