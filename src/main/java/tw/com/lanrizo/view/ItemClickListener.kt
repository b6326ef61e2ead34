package tw.com.lanrizo.view

import android.view.View
import tw.com.lanrizo.model.StudioItem

/**
 * Opens the more-info dialog for the studio given at construction.
 */
internal class ItemClickListener(private val studio: StudioItem, private val activity: ViewMatchmakingDetailActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.showMoreInfoDialog(this.studio)
    }
}
