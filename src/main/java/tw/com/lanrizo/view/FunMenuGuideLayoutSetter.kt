/*
 * Lays out the fun-menu guide dialog. The guide body frame wraps its content, sits 15 dp from the
 * top and is aligned right. A tap on the main frame closes the dialog through
 * FunMenuDismissListener. It must run after the dialog's content view holds both frames, since
 * both are looked up by id.
 */
package tw.com.lanrizo.view

import android.app.Dialog
import android.view.Gravity
import android.widget.FrameLayout
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.PreferenceStore

object FunMenuGuideLayoutSetter : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        PreferenceStore.loadSetting("setting", "widthPixels").toFloat()
        val arrowLayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // dpToPx turns 15 dp into pixels; toInt drops any fraction.
        arrowLayoutParams.topMargin = DensityTools.helper.dpToPx(15f).toInt()
        arrowLayoutParams.gravity = Gravity.RIGHT

        val fl = dialog.findViewById<FrameLayout>(ResourceIds.ViewIds.fl_budget_detail_fun_menu_guide_body)
        fl.layoutParams = arrowLayoutParams

        val funMenuGuideMainFl = dialog.findViewById<FrameLayout>(ResourceIds.ViewIds.fl_budget_detail_fun_menu_guide_main)
        funMenuGuideMainFl.setOnClickListener(FunMenuDismissListener(dialog))
    }
}
