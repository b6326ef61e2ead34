package tw.com.lanrizo.view

import android.view.View

/**
 * 空動作
 */
internal object NoOpClickListener : View.OnClickListener {
    /**
     * Setting it makes the view clickable, but clicks do nothing.
     */
    override fun onClick(v: View?) {
        // nothing
    }
}
