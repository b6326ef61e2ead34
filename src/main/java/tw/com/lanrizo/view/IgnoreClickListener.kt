/*
 * Click listener singleton that does nothing when any view is clicked.
 */
package tw.com.lanrizo.view

import android.view.View

object IgnoreClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
