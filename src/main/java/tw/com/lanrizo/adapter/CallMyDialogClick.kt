/*
 * Builds and shows a dismissable dialog from the alert_my_call layout each time the bound view is
 * clicked. The content callback sizes the message text and fills it from the referenced
 * ReadingState. It also wires a call button, which logs a click event and then dials the note, and
 * a cancel button, which dismisses the dialog.
 */
package tw.com.lanrizo.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.model.ReadingState
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi

class CallMyDialogClick(val chapter: Ref.ObjectRef<ReadingState>) : View.OnClickListener {
    override fun onClick(view: View?) {
        val alert = DialogFactory().createDismissDialog(R.layout.alert_my_call) {
            val dialog = it
            // Dialog text is 80% of the stored screen width
            val width = PreferenceStore["setting", "widthPixels"].toInt() * 0.8
            // Example: a stored width of 1080 gives 864.0, which is truncated to 864 pixels; the
            // height wraps its content, and a weight of 0 keeps that width fixed.
            val param = LinearLayout.LayoutParams(width.toInt(), LinearLayout.LayoutParams.WRAP_CONTENT,
                0f)
            dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_my_call_msg).setLayoutParams(param)
            dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_my_call_msg).setText(chapter.element.note + " 轉 " + chapter.element.label)
            dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_my_call_msg).append("\n接通後請撥分機 " + chapter.element.label)
            dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_my_to_call).setOnClickListener({ view ->
                ServerApi.logClickEvent("msg_detail", "call_my") {}
                // chapter.element is read when the button is tapped, so the number dialed is
                // whatever the ref holds at that moment.
                Navigator.dialPhone(chapter.element.note)
            })
            dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_my_cancel).setOnClickListener({ view ->
                dialog.dismiss()
            })
        }
        alert.show()
    }
}
