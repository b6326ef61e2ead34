package tw.com.lanrizo.adapter

import tw.com.lanrizo.model.Choice
import tw.com.lanrizo.model.LayoutConfig
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.model.ItemInvitationType

/*
 * Row fields some adapters read in the Java style or under other names.
 */

// Footer state of the invitation template list: loading more, list ended
val ItemInvitationType.isLocked: Boolean get() = locked
val ItemInvitationType.isActive: Boolean get() = active

// Footer state of the blessing list
var Choice.isSelected: Boolean
    get() = selected
    set(v) { selected = v }

// A liked topic's share and view counts (share_count, view_count)
val LayoutConfig.count: String get() = countText
val LayoutConfig.total: String get() = totalText

fun Slot2.getKind(): Int = kind

// The reply list header: address title, its count and the "{count}" template
fun InvitationReplyAdapter.setAddressText(v: String) { addressText = v }
fun InvitationReplyAdapter.setCount(v: Int) { count = v }
fun InvitationReplyAdapter.setCountTemplate(v: String) { countTemplate = v }

// The saved-invitation list footer's end area
val tw.com.lanrizo.holder.SetTypeFooterHolder.bottomLayout: android.widget.LinearLayout get() = isBottomLayout
