package tw.com.lanrizo.view

import android.os.Bundle
import tw.com.lanrizo.model.ListState
import tw.com.lanrizo.model.Slot
import tw.com.lanrizo.model.Slot2

// The post home's pages (ViewPostSubjectHomeInfoActivity.renderPage) take their first load from
// the presenter's holder: the reply's paging keys and the rows, which PostSubjectPagerAdapter
// reads back from the page's ListState (extras, items).

fun ListState.setKeyword(info: Bundle) {
    extras = info
}

/**
 * ListState declares its rows as Slot, while post rows are Slot2 (ReaderConfig); the list is only
 * handed on to PostSubjectAdapter, which takes Slot2 rows.
 */
@Suppress("UNCHECKED_CAST")
fun ListState.setKeyword(rows: ArrayList<Slot2>) {
    items = rows as ArrayList<Slot>
}
