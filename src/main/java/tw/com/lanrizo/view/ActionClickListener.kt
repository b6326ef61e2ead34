/*
 * Click listeners for matchmaking views: one runs a held function, one opens the more-info dialog
 * for a studio on the detail activity, and a singleton opens the consultant screen.
 */
package tw.com.lanrizo.view

import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.StudioItem
import tw.com.lanrizo.util.Navigator

internal class ActionClickListener(private val action: Ref.ObjectRef<() -> Unit>) : View.OnClickListener {
  override fun onClick(view: View) {
    action.element()
  }
}

/** MatchmakingStudioActionClickListener under the name its callers use. */
internal fun ActionClickListener(studio: StudioItem, activity: ViewMatchmakingDetailActivity) = MatchmakingStudioActionClickListener(studio, activity)

/**
 * Keeps the studio it was built with, so every click shows that same studio's info.
 */
internal class MatchmakingStudioActionClickListener(private val studio: StudioItem, private val activity: ViewMatchmakingDetailActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.showMoreInfoDialog(this.studio)
    }
}

internal object ConsultantActionClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        Navigator.openConsultant()
    }
}
