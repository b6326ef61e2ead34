/*
 * Click listener that dismisses whatever dialog the shared reference holds at click time.
 */
package tw.com.lanrizo.activity

import android.app.Dialog
import android.view.View
import kotlin.jvm.internal.Ref

class AchievementCloseClick(private val dialog: Ref.ObjectRef<Dialog>) : View.OnClickListener
{
    override fun onClick(v: View?)
    {
        dialog.element.dismiss()
    }
}
