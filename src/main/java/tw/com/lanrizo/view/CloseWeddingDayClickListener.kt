/*
 * Click listener that sends "close_weddingday_role1" under "msg_detail", the same event the cancel
 * listener sends, then dismisses the referenced dialog.
 */
package tw.com.lanrizo.view

import android.app.Dialog
import android.os.Bundle
import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.util.ServerApi

/**
 * 記錄事件後關閉對話框
 */
internal class CloseWeddingDayClickListener(private val dialogRef: Ref.ObjectRef<*>) : View.OnClickListener
{
    // The event goes out first, and the cast fails unless the reference holds a Dialog.
    override fun onClick(v: View?)
    {
        // 分析統計
        ServerApi.logEventWithBundle("msg_detail", "close_weddingday_role1",
            Bundle(), CloseWeddingDayClickAction)

        (dialogRef.element as Dialog).dismiss()
    }
}
