/*
 * Click listener that dismisses the dialog held in the shared reference when tapped.
 */
package tw.com.lanrizo.activity

import android.app.Dialog
import android.view.View
import kotlin.jvm.internal.Ref

class AchievementButtonClick(private val dialog: Ref.ObjectRef<Dialog>) : View.OnClickListener
{
    override fun onClick(v: View?)
    {  // 【關閉】
        dialog.element.dismiss()
    }
}
