/*
 * Runs the function held in the shared reference each time the view is clicked.
 */
package tw.com.lanrizo.view

import android.view.View
import kotlin.jvm.internal.Ref

internal class ActionAltClickListener(private val action: Ref.ObjectRef<() -> Unit>) : View.OnClickListener {
  override fun onClick(view: View) {
    action.element()
  }
}
