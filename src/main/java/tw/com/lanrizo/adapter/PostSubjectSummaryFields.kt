package tw.com.lanrizo.adapter

import tw.com.lanrizo.model.Summary

// A reply's last sub-reply (reply_data: last_pr_id, last_m_id, last_name, last_pic_link,
// last_c_time_style) under the names the post detail's reply rows use.

val Summary.memberId: String
    get() = image

val Summary.lastId: String
    get() = url

val Summary.name: String
    get() = title

val Summary.picLink: String
    get() = subtitle

val Summary.cTimeStr: String
    get() = note

/** The last sub-reply's picture (last_descri_pic_link), kept in date. */
val Summary.picture: String
    get() = date

/** A description line's view type, kept in kind. */
var tw.com.lanrizo.model.SegmentHolder.type: Int
    get() = kind
    set(value) { kind = value }

/** The reply's sub-reply count (reply_count), kept in total; 0 hides the sub-reply area. */
var Summary.status: Int
    get() = total
    set(value) { total = value }

/** The last sub-reply's link items (last_link_item), kept in sections. */
val Summary.items: ArrayList<tw.com.lanrizo.model.Section2>
    get() = sections

/** The last sub-reply's text (last_descri), kept in author. */
val Summary.subjectName: String
    get() = author
