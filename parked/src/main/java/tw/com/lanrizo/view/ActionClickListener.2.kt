package tw.com.lanrizo.view

import android.view.View
import tw.com.lanrizo.model.StudioItem

/**
 * Same action as ItemClickListener: the studio's more-info dialog.
 */
internal class ActionClickListener(private val studio: StudioItem, private val activity: ViewMatchmakingDetailActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.showMoreInfoDialog(this.studio)
    }
}
