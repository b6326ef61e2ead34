package tw.com.lanrizo.sort

import java.util.Comparator
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.Book2

/**
 * Orders the chat messages by pageIndex, where their sort_id is kept: firstFlag puts the lower
 * first, secondFlag the higher, equal keys give 0. A null item throws and compares as 0, as does
 * any other sortOrder.
 */
class MsgDetailComparator(var sortOrder: Int = Flags.FlagValues.firstFlag) : Comparator<Book2> {

    override fun compare(o1: Book2?, o2: Book2?): Int {
        return compareItems(o1, o2)
    }

    fun compareItems(o1: Book2?, o2: Book2?): Int {
        try {
            if (sortOrder == Flags.FlagValues.firstFlag) {
                return if (o1!!.pageIndex == o2!!.pageIndex) 0 else if (o1.pageIndex < o2.pageIndex) -1 else 1
            } else if (sortOrder == Flags.FlagValues.secondFlag) {
                return if (o1!!.pageIndex == o2!!.pageIndex) 0 else if (o1.pageIndex > o2.pageIndex) -1 else 1
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }
}
