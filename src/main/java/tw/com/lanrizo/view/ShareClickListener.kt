/*
 * Click listener that opens the full list of works for the studio it was built with.
 */
package tw.com.lanrizo.view

import android.view.View
import tw.com.lanrizo.model.StudioItem
import tw.com.lanrizo.util.Navigator

internal class ShareClickListener(private val studio: StudioItem) : View.OnClickListener {
    override fun onClick(v: View) {
        Navigator.openStudioWorksAllList(studio.studioId)
    }
}
