package tw.com.lanrizo.itemcount

import tw.com.lanrizo.model.BookInfo

/**
 * Hands a loaded post to f. A post that could not be read (null) is not passed on: the model has
 * already told the member and closed the screen.
 */
class SubjectDetailCallback(private val f: (BookInfo) -> Unit) : (BookInfo?) -> Unit {
    override fun invoke(item: BookInfo?) {
        if (item != null) f(item)
    }
}
