package tw.com.lanrizo.adapter

import android.view.View

/**
 * Stateless, so one instance is shared by every row.
 */
object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        // do nothing
    }
}
