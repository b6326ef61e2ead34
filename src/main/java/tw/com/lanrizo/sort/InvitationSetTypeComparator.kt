package tw.com.lanrizo.sort

import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.ItemInvitationSetType
import tw.com.lanrizo.model.Slot2

/**
 * Orders items by index; default direction is ascending.
 */
class InvitationSetTypeComparator(var sortOrder: Int = Flags.FlagValues.firstFlag) : Comparator<Slot2> {

    override fun compare(o1: Slot2?, o2: Slot2?): Int {
        return this.compareItems(o1, o2)
    }

    // A null item fails the cast, is caught and compares as 0
    fun compareItems(o1: Slot2?, o2: Slot2?): Int {
        try {
            if (this.sortOrder == Flags.FlagValues.firstFlag) {
                // Index 1 vs 3 gives a negative value; a tie gives 0.
                return (o1 as ItemInvitationSetType).index.compareTo((o2 as ItemInvitationSetType).index)
            }
            if (this.sortOrder == Flags.FlagValues.secondFlag) {
                return (o2 as ItemInvitationSetType).index.compareTo((o1 as ItemInvitationSetType).index)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // No flag matched, so the pair ties.
        return 0
    }
}
