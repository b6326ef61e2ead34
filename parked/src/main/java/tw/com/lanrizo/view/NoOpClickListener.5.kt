package tw.com.lanrizo.view

import android.view.View

/**
 * Click listener that ignores every click, including one with a null view.
 */
internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(view: View?) {}
}
