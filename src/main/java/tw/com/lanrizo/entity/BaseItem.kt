package tw.com.lanrizo.entity

import tw.com.lanrizo.model.Record2

/** A row of a list, as the lists' presenters hand them to their screens. */
typealias BaseItem = Record2
