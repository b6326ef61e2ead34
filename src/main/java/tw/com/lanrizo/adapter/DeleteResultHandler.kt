/*
 * Handles the delete outcome. On success, it passes a callback that dismisses both dialogs to the
 * initializer's closeOk function. On failure, it dismisses both dialogs at once and shows a retry
 * toast.
 */
package tw.com.lanrizo.adapter

import tw.com.lanrizo.util.ToastTools

internal class DeleteResultHandler(val menuDelete: MenuDeleteClickListener) {

    fun onDeleteResult(success: Boolean) {
        if (success) {
            menuDelete.initializer.closeOk
                .invoke(
                    DismissBothDialogsAction(
                        this
                    )::dismissBothDialogs
                )
        } else {
            menuDelete.dialog.element!!.dismiss()
            menuDelete.initializer.dialogRef.element.dismiss()
            ToastTools.helper.showToast("操作失敗，請重新操作！")
        }
    }
}
