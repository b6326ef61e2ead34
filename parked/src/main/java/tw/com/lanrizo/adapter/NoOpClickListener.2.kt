package tw.com.lanrizo.adapter

import android.view.View

/**
 * Click listener that ignores every click and never touches view.
 */
object NoOpClickListener : View.OnClickListener {
    override fun onClick(view: View?) {}
}
