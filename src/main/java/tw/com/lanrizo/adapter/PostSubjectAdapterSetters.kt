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

/** Redraws every row after their items changed in place. */
fun PostSubjectAdapter.refreshItems() { notifyDataSetChanged() }

/** The id (ps_id) of the first post row, or "" while the list holds none. */
val PostSubjectAdapter.firstSubjectId: String
    get() {
        for (row in items) {
            if (row.kind == tw.com.lanrizo.config.ViewTypes.itemType() && row is tw.com.lanrizo.model.ReaderConfig) {
                return row.layout.author
            }
        }
        return ""
    }

/** Rebuilds the post tab's pages after their states changed. */
fun PostSubjectPagerAdapter2.notifyItems() { notifyDataSetChanged() }
