@file:JvmName("ChatMessageFields")
package tw.com.lanrizo.model

/*
 * The chat screen's entries (ReadingState, see ModelMsgDetailV2Impl) read and set through getters
 * and setters named as the chat code calls them. Entry 0 of a loaded page carries the chat's own
 * fields; the names below that have no field of their own lead to: titleBar = navTitle, footer =
 * footerText, token = prefix, layout = detailInfo, lastReadTime = columns.
 */

fun Slot2.getKind(): Int = kind

fun ReadingState.setViewType(value: Int) { kind = value }
fun ReadingState.setFontFamilyIndex(value: Int) { kind = value }
fun ReadingState.setChapterId(value: Int) { index = value }
fun ReadingState.setReadStatus(value: String) { readStatus = value }

fun ReadingState.getTitle(): String = title
fun ReadingState.getAuthor(): String = author
fun ReadingState.getReadStatus(): String = readStatus
fun ReadingState.getVolumeIndex(): Int = volumeIndex
fun ReadingState.getCoverUrl(): String = coverUrl
fun ReadingState.isDualPage(): Boolean = dualPage
/** The same flag read as a property (sent to several studios at once). */
val ReadingState.isDualPage: Boolean
    @JvmName("dualPageOf") get() = dualPage

fun ReadingState.getPageMode(): String = pageMode
fun ReadingState.getZoomLevel(): Int = zoomLevel
fun ReadingState.getLength(): Int = length
fun ReadingState.getTitleBar(): String = navTitle
fun ReadingState.isVerticalText(): Boolean = verticalText
fun ReadingState.isVisible(): Boolean = visible
fun ReadingState.isAutoPlay(): Boolean = autoPlay
fun ReadingState.getFooter(): String = footerText
fun ReadingState.getHeader(): String = header
fun ReadingState.getCopyright(): String = copyright
fun ReadingState.getToken(): String = prefix
fun ReadingState.isNightMode(): Boolean = nightMode
fun ReadingState.getLayout(): Product = detailInfo
fun ReadingState.getCurrentPageIndex(): Int = currentPageIndex
fun ReadingState.getSubtitle(): String = subtitle
fun ReadingState.getNotes(): String = notes
fun ReadingState.getSource(): String = source
fun ReadingState.getLastReadTime(): Int = columns
fun ReadingState.getSearchQuery(): String = searchQuery
fun ReadingState.getFilterText(): String = filterText
fun ReadingState.getSortKey(): String = sortKey
fun ReadingState.getGroupKey(): String = groupKey
fun ReadingState.getFooterNote(): String = footerNote

/** The message a matchmaking card answers (msg_id), as the card's buttons send it. */
val ReadingState.rank: Int
    get() = volumeIndex

/** The matchmaking request a card is about (matchmaking_id); ModelMsgDetailV2Impl keeps it in scrollSpeed. */
var ReadingState.score: Int
    get() = scrollSpeed
    set(value) { scrollSpeed = value }

// A quick reply (ItemMsgDetailFastReply): its row kind, and sort_id as its sort index
fun ItemMsgDetailFastReply.setViewType(value: Int) { kind = value }
fun ItemMsgDetailFastReply.setWidth(value: Int) { index = value }
