/*
 * Declares chat paging over ProfileListContract: a first page, then older or newer pages from an
 * offset, each returning ReadingState lists through a callback, 50 by default.
 */
package tw.com.lanrizo.itemcount

import java.util.ArrayList

import tw.com.lanrizo.model.ReadingState

interface ChatSource : ProfileListContract {
    fun firstGetItems(id: String, count: Int = 50, callback: (ArrayList<ReadingState>) -> Unit)
    fun oldGetItems(id: String, offset: Int, count: Int = 50, callback: (ArrayList<ReadingState>) -> Unit)
    fun newGetItems(id: String, offset: Int, count: Int = 50, callback: (ArrayList<ReadingState>) -> Unit)
}
