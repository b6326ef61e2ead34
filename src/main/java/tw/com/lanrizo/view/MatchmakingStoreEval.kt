package tw.com.lanrizo.view

import tw.com.lanrizo.model.NamedRecord

// The store-rating prompt that comes back with a saved matchmaking request: whether to show it
// (show_store_eval), its title and its body
val NamedRecord.storeEvalState: Int get() = kind
val NamedRecord.storeEvalTitle: String get() = name
val NamedRecord.storeEvalBody: String get() = subtitle
