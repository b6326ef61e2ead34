package tw.com.lanrizo.view

import android.view.View

/**
 * Shared listener that ignores taps. It replaces dotFunClickListener while the menu is hidden.
 */
object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // 點擊時什麼都不做
    }
}
