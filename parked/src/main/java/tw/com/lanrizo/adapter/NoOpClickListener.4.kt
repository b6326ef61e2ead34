package tw.com.lanrizo.adapter

import android.view.View

/**
 * Holds no state, so one shared instance serves every row.
 */
object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
