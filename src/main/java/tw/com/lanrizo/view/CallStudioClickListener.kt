/*
 * Handles a tap on the call-studio control by logging the click, then either showing a toast when
 * no phone string is set or opening a dialog from the alert_studio_call_v2 layout. The comma-split
 * phone parts and the dialog are each wrapped in a Ref holder and handed to the dialog's call and
 * cancel listeners.
 */
package tw.com.lanrizo.view

import android.app.Dialog
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools

/**
 * phones is read on every click, so the dialog shows whatever the shared holder contains at tap
 * time, not at construction.
 */
internal class CallStudioClickListener(
    private val phones: Ref.ObjectRef<String>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        ServerApi.logClickEvent("pic_bpic", "call_studio", DefaultCallAction)
        // The click has already been logged at this point, so it is recorded even when no number
        // is set.
        if (phones.element == "") {
            ToastTools.helper.showToast("店家尚未填寫連絡資訊！")
        } else {
            DialogFactory().createDismissDialog(R.layout.alert_studio_call_v2) { dialog ->
                // Either "number" or "number,extension"
                val items = Ref.ObjectRef<List<String>>().apply { element = phones.element.split(",") }
                val d2 = Ref.ObjectRef<Dialog>().apply { element = dialog }

                // Message width is 80% of the stored screen width; for example, 1080 gives 864
                // pixels.
                val widthPixels = (PreferenceStore.loadSetting("setting", "widthPixels").toInt() * 0.8).toInt()
                val params2 = LinearLayout.LayoutParams(widthPixels, LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f)

                d2.element.findViewById<TextView>(ResourceIds.tv_studio_call_msg).apply {
                    layoutParams = params2
                }

                // Exactly two parts means a number plus an extension. For example,
                // "0212345678,123" shows the number and the extension, then a second line naming
                // the extension to dial. One part, or three or more, shows only the first.
                if (items.element.size == 2) {
                    d2.element.findViewById<TextView>(ResourceIds.tv_studio_call_msg).apply {
                        text = items.element[0] + " 轉 " + items.element[1]
                    }
                    d2.element.findViewById<TextView>(ResourceIds.tv_studio_call_msg).apply {
                        append("\n接通後請撥分機 " + items.element[1])
                    }
                } else {
                    d2.element.findViewById<TextView>(ResourceIds.tv_studio_call_msg).apply {
                        text = items.element[0].toString()
                    }
                }

                val toCallButton = d2.element.findViewById<TextView>(ResourceIds.tv_to_call)
                toCallButton.setOnClickListener(ToCallClickListener(items))
                val cancelButton = d2.element.findViewById<TextView>(ResourceIds.tv_cancel)
                cancelButton.setOnClickListener(CancelClickListener(d2))
            }.show()
        }
    }
}
