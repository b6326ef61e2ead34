package tw.com.lanrizo.adapter

import tw.com.lanrizo.model.ConfigState

// The names the topic list (TopicListAdapter) uses for its rows' flags. A topic row keeps is_like
// in rowCount (TopicListPresenter).

var ConfigState.isShowHeader: Boolean
    get() = showHeader
    set(value) { showHeader = value }

var ConfigState.isShowFooter: Boolean
    get() = showFooter
    set(value) { showFooter = value }

var ConfigState.isHidden: Boolean
    get() = hidden
    set(value) { hidden = value }

var ConfigState.isVisible: Boolean
    get() = visible
    set(value) { visible = value }

var ConfigState.isEnabled: Boolean
    get() = enabled
    set(value) { enabled = value }

var ConfigState.isLoading: Boolean
    get() = loading
    set(value) { loading = value }

var ConfigState.isRefreshing: Boolean
    get() = refreshing
    set(value) { refreshing = value }

var ConfigState.isEditable: Boolean
    get() = editable
    set(value) { editable = value }

var ConfigState.likeStatus: Int
    get() = rowCount
    set(value) { rowCount = value }

/** Set while the list is being dragged or settles; exposure reports wait until it is idle. */
var TopicListAdapter.scrolling: Boolean
    get() = isScrolling
    set(value) { isScrolling = value }

/** The topic rows; setting them rebuilds the list with its header and footer. */
var TopicListAdapter.topicItems: ArrayList<tw.com.lanrizo.model.Slot2>
    get() = items
    set(value) { setTopicItems(value) }

/** Redraws every row after their items changed in place. */
fun TopicListAdapter.refreshItems() { notifyDataSetChanged() }

fun TopicListAdapter.setKeyword(value: String) { keyword = value }

var ConfigState.isExpanded: Boolean
    get() = expanded
    set(value) { expanded = value }
