/*
 * Converts between dp and pixels using the display density of the activity stored in ToastTools,
 * so setting an activity here also changes the one ToastTools shows toasts from.
 */
package tw.com.lanrizo.util

import androidx.appcompat.app.AppCompatActivity

object DensityTools {
    val helper = DensityHelper()

    private var activity = AppCompatActivity()

    fun setActivity(act: AppCompatActivity) = helper.setActivity(act)

    class DensityHelper {
        val density: Float
            get() {
                return ToastTools.helper.activity.resources.displayMetrics.density
            }

        fun setActivity(act: AppCompatActivity) {
            ToastTools.helper.activity = act
        }

        // At density 2.0, 16 dp gives 32 px, and pxToDp turns 32 px back into 16 dp.
        fun dpToPx(dp: Float): Float {
            return dp * density
        }

        /** dpToPx under the short name the invitation share list uses. */
        fun dp(dp: Float): Float = dpToPx(dp)

        fun pxToDp(px: Float): Float {
            return px / density
        }
    }
}
