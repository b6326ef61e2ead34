/*
 * Configures the push-permission prompt dialog. It sizes the message text from a stored screen
 * width, and wires the cancel and go-to-settings buttons.
 */
package tw.com.lanrizo.view

import android.app.Dialog
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore

/**
 * 「系統推播未開啟」提示彈窗的版面配置與按鈕行為。
 */
object AppPushCheckDialog {
    fun configure(dialog: Dialog) {
        // 提示文字寬度為螢幕寬度的八成
        val width = (PreferenceStore.loadSetting(
                "setting", "widthPixels"
            ).toInt() * 0.8).toInt()

        // The stored widthPixels string must parse as an integer, or toInt() throws. For example,
        // "1080" gives 1080 * 0.8 = 864.0, truncated to 864 px of width with wrap-content height.
        val layoutParams = LinearLayout.LayoutParams(
            width, ViewGroup.LayoutParams.WRAP_CONTENT, 0.toFloat()
        )
        dialog.findViewById<TextView>(ViewIds.text_app_push_status_check_msg).layoutParams =
            layoutParams

        dialog.findViewById<TextView>(ViewIds.tv_cancel).setOnClickListener {
            dialog.dismiss()
        }

        dialog.findViewById<TextView>(ViewIds.tv_go_open).setOnClickListener {
            // The dialog is dismissed before Navigator.openAppSettings() runs.
            dialog.dismiss()
            Navigator.openAppSettings()
        }
    }
}
