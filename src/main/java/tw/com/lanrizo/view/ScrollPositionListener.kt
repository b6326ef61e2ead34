/*
 * Saves each reported vertical scroll offset under scroll_x_y / y, where the home activity's
 * onResume reads it back to restore the position.
 */
package tw.com.lanrizo.view

import tw.com.lanrizo.scrollview.ScrollViewVertical
import tw.com.lanrizo.util.PreferenceStore

internal object ScrollPositionListener : ScrollViewVertical.OnScrollListener {
    override fun onScroll(scrollY: Int) {
        PreferenceStore.saveSetting("scroll_x_y", "y", "" + scrollY)
    }
}
