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
