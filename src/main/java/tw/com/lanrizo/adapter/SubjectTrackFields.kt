package tw.com.lanrizo.adapter

import tw.com.lanrizo.model.ItemPostSubjectTrackList

// The names the fans / following list (SubjectTrackAdapter) uses for its header and footer flags.

val ItemPostSubjectTrackList.isVisible: Boolean
    get() = visible

val ItemPostSubjectTrackList.isEnabled: Boolean
    get() = enabled

val ItemPostSubjectTrackList.isHidden: Boolean
    get() = hidden

/** Redraws the list after its rows changed. */
fun SubjectTrackAdapter.refresh() { notifyDataSetChanged() }
