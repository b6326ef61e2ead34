/*
 * Click listener that runs whatever function the ref holds at the moment of the click.
 */
package tw.com.lanrizo.adapter

import android.view.View
import kotlin.jvm.internal.Ref

class RunnableClick(val action : Ref.ObjectRef<() -> Unit>) : View.OnClickListener {
    override fun onClick(view: View?) {
        action.element.invoke()
    }
}
