/*
 * Orders Choice values, imported as ItemInvitationBlessing, by index; sortOrder chooses the
 * direction and compare hands each pair to compareItems, whose flag branches are checked in order.
 */
package tw.com.lanrizo.sort

import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.Choice as ItemInvitationBlessing

class InvitationBlessingComparator(var sortOrder: Int = Flags.FlagValues.firstFlag) : Comparator<ItemInvitationBlessing> {

    override fun compare(o1: ItemInvitationBlessing?, o2: ItemInvitationBlessing?): Int {
        return this.compareItems(o1, o2)
    }

    // A null item fails the cast, is caught and compares as 0
    fun compareItems(o1: ItemInvitationBlessing?, o2: ItemInvitationBlessing?): Int {
        try {
            if (this.sortOrder == Flags.FlagValues.firstFlag) {
                // Ascending: index 4 against 9 gives a negative value, so 4 comes first.
                return (o1 as ItemInvitationBlessing).index.compareTo((o2 as ItemInvitationBlessing).index)
            }
            if (this.sortOrder == Flags.FlagValues.secondFlag) {
                // Descending: index 9 before 4; equal indices give 0.
                return (o2 as ItemInvitationBlessing).index.compareTo((o1 as ItemInvitationBlessing).index)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached too when sortOrder fits neither flag, leaving the items tied.
        return 0
    }
}
