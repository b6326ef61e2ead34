/*
 * Shared click listener that ignores every click, including null views.
 */
package tw.com.lanrizo.view

import android.view.View

object EmptyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
