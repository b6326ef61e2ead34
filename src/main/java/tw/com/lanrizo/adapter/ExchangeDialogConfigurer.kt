/*
 * Lays out and fills in an exchange-confirmation dialog that has already been inflated, when the
 * dialog is passed to this object as a function. invoke passes it to configureDialog. That method
 * sizes the main frame from the stored screen width and sets fixed title and notice texts. It
 * leaves one action label showing and wires that label and the close button to listeners that hold
 * the same dialog.
 */
package tw.com.lanrizo.adapter

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.PreferenceStore

internal object ExchangeDialogConfigurer : (Dialog) -> Unit {

    override fun invoke(dialog_obj: Dialog) {
        configureDialog(dialog_obj)
    }

    private fun configureDialog(dialog_obj: Dialog): Unit {
        // The stored width is a string that must exist and parse, or !! and toInt throw; at 1080
        // px wide the frame becomes 864 px.
        val screenWidth = PreferenceStore.loadSetting("setting", "widthPixels")!!.toInt().toDouble()
        val margin_width = (screenWidth * 0.80).toInt()
        val margin_depth = DensityTools.helper.dpToPx(70.0f).toInt()
        val layoutParams = ConstraintLayout.LayoutParams(margin_width, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Constraining all four sides to the parent (id 0) centres the frame, and the bottom
        // margin then moves it upward.
        layoutParams.leftToLeft = 0
        layoutParams.rightToRight = 0
        layoutParams.topToTop = 0
        layoutParams.bottomToBottom = 0
        layoutParams.bottomMargin = margin_depth

        val main_layout = dialog_obj!!.findViewById<FrameLayout>(ResourceIds.ViewIds.iv_task_store_product_exchange_ok_main)

        main_layout.setLayoutParams(layoutParams)
        val title = dialog_obj!!.findViewById<TextView>(ResourceIds.ViewIds.tv_task_store_product_exchange_ok_main_title)
        title.text = "親愛的~差一步就可使用囉！"
        val descri = dialog_obj!!.findViewById<TextView>(ResourceIds.ViewIds.tv_task_store_product_exchange_ok_main_descri)
        descri.text = "由於您今年獲得的商品價值已累積達報稅門檻，幸福站專員將於兌換日的5天內，會透過幸福站訊息與您聯繫，須請您填寫領獎相關資料完成後方可領取，謝謝~（服務時間：週一 - 週五 08:30 - 18:00）"
        val active = dialog_obj!!.findViewById<TextView>(ResourceIds.ViewIds.tv_task_store_product_exchange_ok_main_active)
        // All three labels are hidden first and active is shown again below, so only that label
        // ends up visible, reading "我知道了" (got it).
        active.visibility = View.GONE
        val close = dialog_obj!!.findViewById<TextView>(ResourceIds.ViewIds.tv_task_store_product_exchange_ok_main_close)
        close.visibility = View.GONE
        val center = dialog_obj!!.findViewById<TextView>(ResourceIds.ViewIds.tv_task_store_product_exchange_ok_main_center)
        center.visibility = View.GONE

        active.text = "我知道了 "
        active.visibility = View.VISIBLE

        dialog_obj!!.findViewById<TextView>(ResourceIds.ViewIds.tv_task_store_product_exchange_ok_main_active).setOnClickListener(DialogDismissListener(dialog_obj))
        // This close image button is a different view from the close label hidden above.
        dialog_obj!!.findViewById<ImageButton>(ResourceIds.ViewIds.ib_task_store_product_exchange_ok_main_close).setOnClickListener(DialogCloseListener(dialog_obj))
    }
}
