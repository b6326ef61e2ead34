package tw.com.lanrizo.adapter

import tw.com.lanrizo.model.BookInfo

// The setter names the post list's callers use (RaidersPagerAdapter, the post screens).

fun PostSubjectAdapter.setOnSelectAction(action: (BookInfo, Boolean) -> Unit) { onSelectAction = action }

fun PostSubjectAdapter.setOnRetry(action: () -> Unit) { onRetry = action }

fun PostSubjectAdapter.setOnEmpty(action: () -> Unit) { onEmpty = action }

fun PostSubjectAdapter.setOrderType(value: String) { orderType = value }

fun PostSubjectAdapter.setLastSeenId(value: String) { lastSeenId = value }

fun PostSubjectAdapter.setKeyword(value: String) { keyword = value }

var PostSubjectAdapter.isExpanded: Boolean
    get() = expanded
    set(value) { expanded = value }
