package tw.com.lanrizo.adapter

import android.view.View
import tw.com.lanrizo.model.Grid
import tw.com.lanrizo.util.Navigator

// The matchmaking more-info dialog's listeners under the names the chat adapter uses: plan and
// work pictures drop their placeholders once loaded; a plan opens its service page, the studio
// name its works list.
typealias ServicePicLoadListener = tw.com.lanrizo.view.MalePicLoadListener
typealias WorkPicLoadListener = tw.com.lanrizo.view.FemalePicLoadListener
typealias ServiceItemClickListener = tw.com.lanrizo.view.ServiceItemClickListener
internal typealias StudioClickListener = tw.com.lanrizo.view.ShareClickListener

/**
 * Opens the work (w_id, kept in notes) of the studio (m_id, kept in color) a Grid row shows.
 */
class GridItemClickListener(private val work: Grid) : View.OnClickListener {
    override fun onClick(v: View?) {
        Navigator.openStudioWorks(work.color, work.notes)
    }
}
