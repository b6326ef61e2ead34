/*
 * Wraps a BookInfo lambda in a class that forwards each call.
 */
package tw.com.lanrizo.presenter

import tw.com.lanrizo.model.BookInfo

class BookInfoCallback( private val callback: (BookInfo) -> Unit ): (BookInfo) -> (Unit) {
    override fun invoke(p1: BookInfo) = callback(p1)
}
