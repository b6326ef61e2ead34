/*
 * Sizes the OK-message text view in a dialog to a fixed share of the stored device width, with
 * wrapped height and an 8 dp top margin.
 */
package tw.com.lanrizo.view

import android.app.Dialog
import android.widget.LinearLayout
import android.widget.TextView
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.PreferenceStore

object OkMessageLayoutSetter : (Dialog) -> Unit {

    override fun invoke(dialog: Dialog) {
        val deviceWidth = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
        // For a stored width of 1080 px: 1080 × 0.7055555556 ≈ 762.0, truncated to 762 px.
        val okWidth = (deviceWidth * 0.7055555556f).toInt()
        val layoutParams = LinearLayout.LayoutParams(okWidth, LinearLayout.LayoutParams.WRAP_CONTENT,0f)
        layoutParams.topMargin = DensityTools.helper.dpToPx(8f).toInt()

        val tv = dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_budget_detail_other_add_ok_msg)
        tv.layoutParams = layoutParams
    }
}
