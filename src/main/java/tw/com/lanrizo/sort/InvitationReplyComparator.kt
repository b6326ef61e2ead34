/*
 * Orders Selector values, imported as ItemInvitationReply, by index using explicit -1, 0 and 1
 * results instead of compareTo; sortOrder picks the direction and compare forwards to
 * compareItems.
 */
package tw.com.lanrizo.sort

import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.Selector as ItemInvitationReply

class InvitationReplyComparator(var sortOrder: Int = Flags.FlagValues.firstFlag) : Comparator<ItemInvitationReply> {

    override fun compare(o1: ItemInvitationReply?, o2: ItemInvitationReply?): Int {
        return this.compareItems(o1, o2)
    }

    // A null item fails the cast, is caught and compares as 0
    fun compareItems(o1: ItemInvitationReply?, o2: ItemInvitationReply?): Int {
        try {
            if (this.sortOrder == Flags.FlagValues.firstFlag) {
                // Equal indices give 0.
                return if ((o1 as ItemInvitationReply).index < (o2 as ItemInvitationReply).index) -1
                else if ((o1 as ItemInvitationReply).index == (o2 as ItemInvitationReply).index) 0 else 1
            }
            if (this.sortOrder == Flags.FlagValues.secondFlag) {
                // Descending: a larger o1 gives -1, so index 8 sorts ahead of 3; equal gives 0 and
                // smaller gives 1.
                return if ((o1 as ItemInvitationReply).index > (o2 as ItemInvitationReply).index) -1
                else if ((o1 as ItemInvitationReply).index == (o2 as ItemInvitationReply).index) 0 else 1
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Also returned for a sortOrder that is neither flag.
        return 0
    }
}
