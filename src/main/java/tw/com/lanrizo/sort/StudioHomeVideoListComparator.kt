package tw.com.lanrizo.sort

import java.util.Comparator
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.VideoItem

/**
 * Orders a studio home's videos by sort id: firstFlag puts the lower first, secondFlag the higher;
 * any other order leaves them as they are.
 */
class StudioHomeVideoListComparator(var sortOrder: Int = Flags.FlagValues.firstFlag) : Comparator<VideoItem> {

    override fun compare(o1: VideoItem, o2: VideoItem): Int {
        return when (sortOrder) {
            Flags.FlagValues.firstFlag -> o1.sortId.compareTo(o2.sortId)
            Flags.FlagValues.secondFlag -> o2.sortId.compareTo(o1.sortId)
            else -> 0
        }
    }
}
