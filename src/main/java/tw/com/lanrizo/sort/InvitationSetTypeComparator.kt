package tw.com.lanrizo.sort

import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.DisplayConfig as ItemInvitationSetType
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
                // Index 1 vs 3 gives -1; a tie gives 1, never 0.
                return if ((o1 as ItemInvitationSetType).index < (o2 as ItemInvitationSetType).index) -1 else 1
            }
            if (this.sortOrder == Flags.FlagValues.secondFlag) {
                return if ((o1 as ItemInvitationSetType).index > (o2 as ItemInvitationSetType).index) -1 else 1
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // No flag matched, so the pair ties.
        return 0
    }
}
