package tw.com.lanrizo.sort

import java.util.Comparator
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.Detail

/**
 * Orders a post's replies by their sort_id (kept in level): ascending for the first flag,
 * descending for the second; any other order leaves them as they are.
 */
class PostSubjectReplyComparator(var order: Int = Flags.FlagValues.firstFlag) : Comparator<Detail> {
    override fun compare(o1: Detail, o2: Detail): Int {
        return when (order) {
            Flags.FlagValues.firstFlag -> o1.level.compareTo(o2.level)
            Flags.FlagValues.secondFlag -> o2.level.compareTo(o1.level)
            else -> 0
        }
    }
}
