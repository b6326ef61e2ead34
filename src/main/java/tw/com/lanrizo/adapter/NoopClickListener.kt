/*
 * A shared click listener whose onClick ignores the view and does nothing.
 */
package tw.com.lanrizo.adapter

import android.view.View

object NoopClickListener : View.OnClickListener {
    override fun onClick(v: View?) = doNothing()
    private fun doNothing() {}
}
