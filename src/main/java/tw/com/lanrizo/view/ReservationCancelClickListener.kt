/*
 * On click, sends a fixed event pair and an empty bundle to ServerApi.logEventWithBundle with a
 * do-nothing callback, then dismisses the dialog held in the shared reference.
 */
package tw.com.lanrizo.view

import android.app.Dialog
import android.os.Bundle
import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.util.ServerApi

internal class ReservationCancelClickListener(private val dialogRef: Ref.ObjectRef<*>?) : View.OnClickListener {
    override fun onClick(view: View) {
        val mBundle = Bundle()
        ServerApi.logEventWithBundle("msg_detail", "show_add_reservation_cancel", mBundle, NoOpActionW21)
        (dialogRef!!.element as Dialog).dismiss()
    }
}
