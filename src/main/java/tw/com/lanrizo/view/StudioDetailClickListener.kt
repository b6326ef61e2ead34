/*
 * On tap, opens a studio's home screen, using only the list item's studio id.
 */
package tw.com.lanrizo.view

import android.view.View
import tw.com.lanrizo.model.StudioItem2
import tw.com.lanrizo.util.Navigator

internal class StudioDetailClickListener(private val studioItem: StudioItem2) : View.OnClickListener {
    override fun onClick(view: View?) {
        Navigator.openStudioHome(studioItem.studioId)
    }
}
