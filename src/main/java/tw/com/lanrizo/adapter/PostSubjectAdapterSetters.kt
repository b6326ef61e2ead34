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


fun PostSubjectAdapter.setShowDivider(value: Boolean) { showDivider = value }

/** The last page is in: the footer's new state is drawn. */
fun PostSubjectAdapter.finishLoading() { notifyDataSetChanged() }

/** A page's rows as ListState keeps them. */
@JvmName("updateSlotItems")
fun PostSubjectAdapter.updateItems(items: ArrayList<tw.com.lanrizo.model.Slot>) = updateItems(ArrayList<tw.com.lanrizo.model.Slot2>(items))

/** Set while a page's next load is on its way, so the end of the list asks only once. */
var tw.com.lanrizo.model.ListState.isLoading: Boolean
    get() = loading
    set(value) { loading = value }

/** The confirm dialog under the argument names the row menu (PostSubjectMenuListener) uses. */
fun PostSubjectAdapter.showConfirmDialog(title: String, body: String, txt: String, f: () -> Unit) =
    showConfirmDialog(title, body, txt, f)

/** Redraws the list after a row changed (liked, followed, hidden). */
fun PostSubjectAdapter.refresh() { notifyDataSetChanged() }

/** The activity the list belongs to, for its resources. */
val PostSubjectAdapter.context: android.content.Context?
    get() = activity

/** A refData flag under the argument names the row menu uses (category = name, preference = key). */
fun tw.com.lanrizo.util.PreferenceStore.Companion.saveSetting(category: String, preference: String, value: String) =
    tw.com.lanrizo.util.PreferenceStore.saveSetting(category, preference, value)
