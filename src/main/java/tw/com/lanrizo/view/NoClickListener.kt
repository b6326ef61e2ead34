/*
 * A shared click listener that ignores every click it receives.
 */
package tw.com.lanrizo.view

import android.view.View

internal object NoClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // no-op
    }
}
