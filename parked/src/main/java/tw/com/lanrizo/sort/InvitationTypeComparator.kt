package tw.com.lanrizo.sort

import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.item.ItemInvitationType

/**
 * Orders items by index; sortOrder is checked on each call.
 */
class InvitationTypeComparator(var sortOrder: Int = Flags.FlagValues.firstFlag) : Comparator<ItemInvitationType> {

    override fun compare(o1: ItemInvitationType?, o2: ItemInvitationType?): Int {
        return this.compareItems(o1, o2)
    }

    // A null item fails the cast, is caught and compares as 0
    fun compareItems(o1: ItemInvitationType?, o2: ItemInvitationType?): Int {
        try {
            if (this.sortOrder == Flags.FlagValues.firstFlag) {
                // Ties give 1, not 0, in both branches.
                return if ((o1 as ItemInvitationType).index < (o2 as ItemInvitationType).index) -1 else 1
            }
            if (this.sortOrder == Flags.FlagValues.secondFlag) {
                return if ((o1 as ItemInvitationType).index > (o2 as ItemInvitationType).index) -1 else 1
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Any other sortOrder compares all pairs equal.
        return 0
    }
}
