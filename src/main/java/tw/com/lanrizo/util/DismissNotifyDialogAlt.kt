/*
 * A Dialog on DialogFactory.activity whose dismiss() calls dismissListener first, then dismisses
 * normally.
 */
package tw.com.lanrizo.util

import android.app.Dialog

class DismissNotifyDialogAlt(
        private val dismissListener: () -> Unit
) : Dialog(DialogFactory.activity) {
    override fun dismiss() {
        dismissListener()
        super.dismiss()
    }


}
