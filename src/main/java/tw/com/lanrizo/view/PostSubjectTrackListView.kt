package tw.com.lanrizo.view

import android.os.Bundle
import tw.com.lanrizo.model.Session

/**
 * The fans / following screen (ViewPostSubjectTrackListActivity) as its presenter sees it.
 */
interface PostSubjectTrackListView : BaseView

/** The paging keys of a fans or following list's last reply (total_count, npk ...). */
fun Session.getBundle(): Bundle = state

/** Runs block on API 21 and up (the status bar set-up), under the argument name the screen uses. */
fun tw.com.lanrizo.util.ActivityGate.Companion.runOnApi21OrElse(block: () -> Unit) =
    tw.com.lanrizo.util.ActivityGate.runOnApi21OrElse(block, {})
