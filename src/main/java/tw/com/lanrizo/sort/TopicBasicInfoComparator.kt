package tw.com.lanrizo.sort

import java.util.Comparator
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.ScreenState

/**
 * Orders the studios under a topic (its bottom_more_studio block) by sort id: firstFlag puts the lower first, secondFlag the higher;
 * any other order leaves them as they are.
 */
class TopicBasicInfoComparator(var sortOrder: Int = Flags.FlagValues.firstFlag) : Comparator<ScreenState> {

    override fun compare(o1: ScreenState, o2: ScreenState): Int {
        return when (sortOrder) {
            Flags.FlagValues.firstFlag -> o1.sortId.compareTo(o2.sortId)
            Flags.FlagValues.secondFlag -> o2.sortId.compareTo(o1.sortId)
            else -> 0
        }
    }
}
