package tw.com.lanrizo.view

import android.view.View

/**
 * Click listener that ignores every click, even one with a null view.
 */
object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
