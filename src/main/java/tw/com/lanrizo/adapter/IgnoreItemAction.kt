/*
 * Shared (BookInfo, Boolean) callback that takes an item and a flag, then does nothing.
 */
package tw.com.lanrizo.adapter

import tw.com.lanrizo.model.BookInfo

object IgnoreItemAction : ((BookInfo, Boolean) -> Unit) {
    private fun ignoreItem(item: BookInfo, ignored: Boolean) {}

    override fun invoke(item: BookInfo, ignored: Boolean) = ignoreItem(item, ignored)
}
