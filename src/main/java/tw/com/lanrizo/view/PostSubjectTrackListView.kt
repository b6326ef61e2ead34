package tw.com.lanrizo.view

import android.os.Bundle
import tw.com.lanrizo.model.ItemPostSubjectTrackListData

/**
 * The fans / following screen (ViewPostSubjectTrackListActivity) as its presenter sees it.
 */
interface PostSubjectTrackListView : BaseView

/** The paging keys of a fans or following list's last reply (total_count, npk ...). */
fun ItemPostSubjectTrackListData.getBundle(): Bundle = state

// runOnApi21OrElse { } (the status bar set-up on API 21 and up) is the extension in MatchmakingDetailCalls.kt.
