/*
 * Click listener that ignores every click, for views needing a listener.
 */
package tw.com.lanrizo.view

import android.view.View

object NoOpClickListener : View.OnClickListener {
    override fun onClick(view: View) = Unit
}
