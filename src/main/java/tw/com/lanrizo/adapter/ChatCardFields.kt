@file:JvmName("ChatCardFields")
package tw.com.lanrizo.adapter

import tw.com.lanrizo.model.ReadingState

/*
 * What the chat's card messages link to, as their click listeners read it (ModelMsgDetailV2Impl
 * fills the fields from the message): the studio (target_m_id), and the works (w_id), venue table
 * (vt_id), service (s_id), reservation (reservation_id) or link the card points at.
 */

/** The studio of a works card, and the works. MsgAfClick names them filter and blur. */
val ReadingState.strike: String get() = artist
val ReadingState.italic: String get() = chapterTitle
val ReadingState.filter: String get() = artist
val ReadingState.blur: String get() = chapterTitle

/** The studio of a venue table card, and the table. */
val ReadingState.overlay: String get() = artist
val ReadingState.mask: String get() = nextChapter

/** The studio whose offers a card lists. */
val ReadingState.scale: String get() = artist

/** The studio of a service card, and the service. */
val ReadingState.border: String get() = artist
val ReadingState.shadow: String get() = prevChapter

/** The reservation a card is about. */
val ReadingState.toolbar: String get() = selectedText

/** The link a card opens. */
val ReadingState.suffix: String get() = shareUrl

/** The phone number a call card dials (its extension is the entry's label). */
val ReadingState.note: String get() = notes

/** A reservation card's button titles: its yes button (btn_title) and its no button (btn_cancel_title). */
val ReadingState.sidebar: String get() = popup
val ReadingState.menu: String get() = tooltip
