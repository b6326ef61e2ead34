package tw.com.lanrizo.adapter

import tw.com.lanrizo.model.Detail
import tw.com.lanrizo.model.SlotEntry

// The names the reply lists (PostSubjectReplyAdapter) use: a reply row's reply is its detail, and
// its sub-replies are shown while open.

val SlotEntry.detailP: Detail
    get() = detail

var Detail.isOpen: Boolean
    get() = open
    set(value) { open = value }

/** The post's id (ps_id), which the detail keeps in author. */
val tw.com.lanrizo.model.BookInfo.subjectId: String
    get() = author

/** 1 while the signed-in member likes the post (is_like), kept in level. */
var tw.com.lanrizo.model.BookInfo.likeStatus: Int
    get() = level
    set(value) { level = value }

/** Redraws the post and its replies after a like or an edit. */
fun PostSubjectDetailAdapter.refresh() { notifyDataSetChanged() }

/** A sub-reply list's loading row: set while more sub-replies can be loaded. */
var SlotEntry.isActive: Boolean
    get() = active
    set(value) { active = value }

/** The post author's member id (m_id), kept in publisher. */
val tw.com.lanrizo.model.BookInfo.memberId: String
    get() = publisher

/** The post's tracking key (cltk) for click and exposure reports, kept in edition. */
val tw.com.lanrizo.model.BookInfo.keyword: String
    get() = edition

/** A sub-reply row's "回覆" text (tv_post_subject_reply_sub), which opens the reply bar on it. */
val tw.com.lanrizo.holder.PostReplyHolder.replyButton: android.widget.TextView
    get() = subText

/** The post's reply count (reply_count), kept in viewCount. */
var tw.com.lanrizo.model.BookInfo.replyCount: Int
    get() = viewCount
    set(value) { viewCount = value }

/** The post's id (ps_id) under the name the reply options use, kept in author. */
val tw.com.lanrizo.model.BookInfo.id: String
    get() = author

/** Whether the post detail shows its replies' "more" rows (detailVisible), as a property. */
val PostSubjectDetailAdapter.isDetailVisible: Boolean
    get() = detailVisible

/** A reply's sub-reply paging flags as the sub-reply loader reads them. */
var Detail.isVisible: Boolean
    get() = visible
    set(value) { visible = value }

var Detail.isEnabled: Boolean
    get() = enabled
    set(value) { enabled = value }
