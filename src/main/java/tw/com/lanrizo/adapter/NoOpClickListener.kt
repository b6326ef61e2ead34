/*
 * Click listener whose onClick does nothing, used for the suffix.
 */
package tw.com.lanrizo.adapter

import android.view.View

object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View) {

    }
}
