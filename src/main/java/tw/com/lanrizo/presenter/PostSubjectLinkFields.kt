package tw.com.lanrizo.presenter

import tw.com.lanrizo.model.Section2

// A link preview in a post or reply (link_item preview_*): its picture link is kept in footnote.

var Section2.footer: String
    get() = footnote
    set(value) { footnote = value }

/** A post list row's view type, kept in kind. */
var tw.com.lanrizo.model.ReaderConfig.type: Int
    get() = kind
    set(value) { kind = value }

/** The edited post's id, which the post keeps in author. */
fun tw.com.lanrizo.model.BookInfo.setAuthor(value: String) { author = value }
