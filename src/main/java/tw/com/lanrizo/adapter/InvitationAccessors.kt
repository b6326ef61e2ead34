/*
 * Each function is a one-line extension that reads or assigns a single property directly, with no
 * checks or conversion, so it behaves exactly as that property does.
 */
package tw.com.lanrizo.adapter

import android.view.View
import android.widget.*
import tw.com.lanrizo.holder.ShareItemHolder
import tw.com.lanrizo.holder.ShareListFooterHolder
import tw.com.lanrizo.model.Choice
import tw.com.lanrizo.model.PlaybackConfig
import tw.com.lanrizo.model.ReplyConfig
import tw.com.lanrizo.model.Selector
import tw.com.lanrizo.model.ItemInvitationType

/*
 * Java-style getters and setters some files call on Kotlin rows and holders, reading and writing
 * the properties of those names.
 */
fun Choice.getKind(): Int = kind
/**
 * Choice gets both a getter and a setter for kind, while PlaybackConfig below gets only a setter
 * for its kind.
 */
fun Choice.setKind(v: Int) { kind = v }
fun PlaybackConfig.getBody(): String = body
fun PlaybackConfig.getCaption(): String = caption
fun PlaybackConfig.getCount(): Int = count
fun PlaybackConfig.getSubtitle(): String = subtitle
/**
 * Boolean properties take the is prefix, matching the Java getter form for booleans.
 */
fun PlaybackConfig.isActive(): Boolean = active
fun PlaybackConfig.isEnabled(): Boolean = enabled
fun PlaybackConfig.isLocked(): Boolean = locked
/**
 * This is the only Boolean setter here, so active and locked can only be read through these
 * functions.
 */
fun PlaybackConfig.setEnabled(v: Boolean) { enabled = v }
fun PlaybackConfig.setKind(v: Int) { kind = v }
/**
 * PostSubjectDetailAdapter is the only adapter covered, and its flag can only be read.
 */
fun PostSubjectDetailAdapter.isDetailVisible(): Boolean = detailVisible
fun ReplyConfig.setHint(v: String) { hint = v }
fun ReplyConfig.setTitle(v: String) { title = v }
fun Selector.isSelected(): Boolean = selected
fun Selector.isVisible(): Boolean = visible
/**
 * These return the holder's live views, not copies of values, so callers can change them directly.
 */
fun ShareItemHolder.getDeletePic(): ImageView = deletePic
fun ShareItemHolder.getMainLayout(): LinearLayout = mainLayout
fun ShareItemHolder.getPic(): ImageView = pic
fun ShareItemHolder.getPicFrame(): FrameLayout = picFrame
fun ShareItemHolder.getReplyCount(): TextView = replyCount
fun ShareItemHolder.getRootView(): View = rootView
fun ShareItemHolder.getTagTitle(): TextView = tagTitle
fun ShareItemHolder.getTitle(): TextView = title
/**
 * The getter name keeps the property's own is prefix after get.
 */
fun ShareListFooterHolder.getIsBottomLayout(): LinearLayout = isBottomLayout
fun ShareListFooterHolder.getLoadingMainLayout(): LinearLayout = loadingMainLayout
fun ItemInvitationType.isActive(): Boolean = active
fun ItemInvitationType.isLocked(): Boolean = locked
