/*
 * Orders Slot2 values by the index they carry as ItemInvitationType, ascending or descending per
 * sortOrder; compare hands each pair to compareItems.
 */
package tw.com.lanrizo.sort

import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.ItemInvitationType
import tw.com.lanrizo.model.Slot2

class InvitationTypeComparator(var sortOrder: Int = Flags.FlagValues.firstFlag) : Comparator<Slot2> {

    override fun compare(o1: Slot2?, o2: Slot2?): Int {
        return this.compareItems(o1, o2)
    }

    // A null item fails the cast, is caught and compares as 0
    fun compareItems(o1: Slot2?, o2: Slot2?): Int {
        try {
            if (this.sortOrder == Flags.FlagValues.firstFlag) {
                // Ties give 0 in both branches.
                return (o1 as ItemInvitationType).index.compareTo((o2 as ItemInvitationType).index)
            }
            // Descending: with o1 at 1 and o2 at 6 the result is positive, so 6 sorts first.
            if (this.sortOrder == Flags.FlagValues.secondFlag) {
                return (o2 as ItemInvitationType).index.compareTo((o1 as ItemInvitationType).index)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A sortOrder matching neither flag ties every pair here.
        return 0
    }
}
