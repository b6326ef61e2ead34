/*
 * Orders Slot2 values by the index they expose as Option, imported as
 * ItemCorporationStudioSubItem, rising or falling as sortOrder picks; compare just forwards each
 * pair to compareItems.
 */
package tw.com.lanrizo.sort

import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.Option as ItemCorporationStudioSubItem
import tw.com.lanrizo.model.Slot2

class CorporationStudioSubItemComparator(var sortOrder: Int = Flags.FlagValues.firstFlag) : Comparator<Slot2> {

    override fun compare(o1: Slot2?, o2: Slot2?): Int {
        return this.compareItems(o1, o2)
    }

    // A null item fails the cast, is caught and compares as 0
    fun compareItems(o1: Slot2?, o2: Slot2?): Int {
        try {
            if (this.sortOrder == Flags.FlagValues.firstFlag) {
                // Equal indices give 0.
                return if ((o1 as ItemCorporationStudioSubItem).index < (o2 as ItemCorporationStudioSubItem).index) -1 else if (o1.index > o2.index) 1 else 0
            }
            // Larger index first: 6 against 2 gives -1. The casts smart-cast o1 and o2, so the
            // later index reads need no cast of their own.
            if (this.sortOrder == Flags.FlagValues.secondFlag) {
                return if ((o1 as ItemCorporationStudioSubItem).index > (o2 as ItemCorporationStudioSubItem).index) -1 else if (o1.index < o2.index) 1 else 0
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A sortOrder matching neither flag also lands here.
        return 0
    }
}
