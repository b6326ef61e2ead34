/*
 * Dismisses the Dialog held in the reference; the cast throws if the reference holds anything
 * else.
 */
package tw.com.lanrizo.view

import android.app.Dialog
import android.view.View
import kotlin.jvm.internal.Ref

/**
 * 關閉
 */
internal class HideDialogClickListener(private val dialogRef: Ref.ObjectRef<*>) : View.OnClickListener
{
    override fun onClick(v: View?)
    {
        (dialogRef.element as Dialog).dismiss()
    }
}
