package tw.com.lanrizo.view

import android.view.View
import kotlin.jvm.internal.Ref

internal class ActionClickListener(private val action: Ref.ObjectRef<() -> Unit>) : View.OnClickListener {
  override fun onClick(view: View) {
    // Calls whatever lambda the ref holds now, so reassigning it changes the action.
    action.element()
  }
}
