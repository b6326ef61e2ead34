/*
 * Closes the delete listener's dialog first, then the initializer's dialog; the first must be
 * non-null.
 */
package tw.com.lanrizo.adapter

internal class DismissBothDialogsAction(val deleteResult: DeleteResultHandler) {
    fun dismissBothDialogs() {
        deleteResult.menuDelete.dialog.element!!.dismiss()
        deleteResult.menuDelete.initializer.dialogRef.element.dismiss()
    }
}
