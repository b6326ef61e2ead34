package tw.com.lanrizo.sort

import java.util.Comparator
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.StudioItem

/** Orders the studios that answered a matchmaking request by sort_id, up or down. */
class MatchmakingActiveComparator(var sortOrder: Int = Flags.FlagValues.firstFlag) : Comparator<StudioItem> {

    override fun compare(o1: StudioItem?, o2: StudioItem?): Int {
        if (o1 == null || o2 == null) return 0
        return when (sortOrder) {
            Flags.FlagValues.firstFlag -> o1.sortId.compareTo(o2.sortId)
            Flags.FlagValues.secondFlag -> o2.sortId.compareTo(o1.sortId)
            else -> 0
        }
    }
}
