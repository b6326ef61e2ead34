/*
 * Sorts Slot2 values by the index they expose as PlaybackConfig, imported as ItemInvitationShare,
 * in the direction sortOrder sets; compare defers to compareItems.
 */
package tw.com.lanrizo.sort

import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.PlaybackConfig as ItemInvitationShare
import tw.com.lanrizo.model.Slot2

class InvitationShareComparator(var sortOrder: Int = Flags.FlagValues.firstFlag) : Comparator<Slot2> {

    override fun compare(o1: Slot2?, o2: Slot2?): Int {
        return this.compareItems(o1, o2)
    }

    // A null item fails the cast, is caught and compares as 0
    fun compareItems(o1: Slot2?, o2: Slot2?): Int {
        try {
            // Ascending: index 2 against 8 gives a negative value. A non-null Slot2 that is not a
            // PlaybackConfig also fails its cast and compares as 0.
            if (this.sortOrder == Flags.FlagValues.firstFlag) {
                return (o1 as ItemInvitationShare).index.compareTo((o2 as ItemInvitationShare).index)
            }
            if (this.sortOrder == Flags.FlagValues.secondFlag) {
                // Index 8 vs 2 gives -1 here; equal indices give 0.
                return (o2 as ItemInvitationShare).index.compareTo((o1 as ItemInvitationShare).index)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }
}
