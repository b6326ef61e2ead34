package tw.com.lanrizo.adapter

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.model.Chapter
import tw.com.lanrizo.util.ApiTools
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.PreferenceStore

class LinkClickableSpan internal constructor(private val chapter: Ref.ObjectRef<Any>) : ClickableSpan() {
    override fun onClick(widget: View) {
        // Shows a confirmation dialog. The link opens only from the dialog's open button.
        DialogFactory().createDismissDialog(R.layout.alert_go_out_link) { dialog ->
            val d = Ref.ObjectRef<Any>()
            // The dialog is held in a ref so that the click lambdas below share it.
            d.element = dialog
            // The title takes 80% of the stored screen width
            val width = 0.8 * Integer.parseInt(
                PreferenceStore.loadSetting("setting", "widthPixels")
            )
                .toDouble()
            // A stored width of 1080 gives 864.0, which is truncated to 864 px. A non-numeric
            // stored value makes parseInt throw NumberFormatException.
            val dialogParams = LinearLayout.LayoutParams(width.toInt(), LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f)
            (d.element as android.app.Dialog).findViewById<TextView>(ResourceIds.ViewIds.tv_go_out_link_title)
                .setLayoutParams(dialogParams)
            (d.element as android.app.Dialog).findViewById<TextView>(ResourceIds.ViewIds.tv_go_out_link_msg)
                .setVisibility(View.VISIBLE)
            (d.element as android.app.Dialog).findViewById<TextView>(ResourceIds.ViewIds.tv_go_out_link_cancel)
                .setOnClickListener { (d.element as android.app.Dialog).dismiss() }
            (d.element as android.app.Dialog).findViewById<TextView>(ResourceIds.ViewIds.tv_go_out_link_open)
                .setOnClickListener {
                    // The link opens before the dialog is dismissed. Cancel only dismisses.
                    ApiTools.openLink((chapter.element as Chapter).url)
                    (d.element as android.app.Dialog).dismiss()
                }
        }.show()
    }

    /**
     * super is not called, so the link is not underlined. Its color comes from the activity in
     * ActivityAppCompat.STATE.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.setColor(
            ContextCompat.getColor(
                ActivityAppCompat.currentActivity(),
                R.color.com_facebook_blue
            )
        )
    }
}
