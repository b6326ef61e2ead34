package tw.com.lanrizo.adapter

import tw.com.lanrizo.model.SlotSetting

// The names the fans / following list (SubjectTrackAdapter) uses for its header and footer flags.

val SlotSetting.isVisible: Boolean
    get() = visible

val SlotSetting.isEnabled: Boolean
    get() = enabled

val SlotSetting.isHidden: Boolean
    get() = hidden

/** Redraws the list after its rows changed. */
fun SubjectTrackAdapter.refresh() { notifyDataSetChanged() }
