/*
 * Click handler set on a row's selected panel. It makes the same toggleWIdItem call as the other
 * panel's listener, reading the row view from the Ref when clicked.
 */
package tw.com.lanrizo.adapter

import android.app.Dialog
import android.view.View
import kotlin.jvm.internal.Ref

internal class WIdItemSelectClickListener(private val itemButton: Ref.ObjectRef<View>, private val select: WIdSelectDialogInitializer, private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        select.outer.outer.outer.outer.outer.outer.toggleWIdItem(dialog, this.itemButton.element)
    }
}
