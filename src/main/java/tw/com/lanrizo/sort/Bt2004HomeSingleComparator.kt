package tw.com.lanrizo.sort

import java.util.Comparator
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.ItemBt2004HomeListSingle
import tw.com.lanrizo.model.Record2

// The home sections hold their cards as Record2; a row that is not a card throws here and sorts as equal.
private val Record2.sortKey get() = (this as ItemBt2004HomeListSingle).sortId

/**
 * Bt _ 2004 [ Single ] Comparator
 * */

class Bt2004HomeSingleComparator(var sortOrder: Int = Flags.FlagValues.firstFlag) : Comparator<Record2> {

    override fun compare(o1: Record2?, o2: Record2?): Int {
        return compareItems(o1, o2)
    }

    /**
     * Ascending puts the lower sortKey first, descending the higher; sortOrder is read on every
     * call, so setting it between sorts flips the order.
     */
    fun compareItems(o1: Record2?, o2: Record2?): Int {
        try {
            if (sortOrder == Flags.FlagValues.firstFlag) {
                val key01 = o1!!.sortKey
                val key02 = o2!!.sortKey
                return if (key01 < key02) -1 else if (key01 > key02) 1 else 0
            } else if (sortOrder == Flags.FlagValues.secondFlag) {
                val key01 = o1!!.sortKey
                val key02 = o2!!.sortKey
                return if (key01 > key02) -1 else if (key01 < key02) 1 else 0
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // A null item, or a sortOrder matching neither flag, ends here and compares as 0.
        return 0
    }
}
