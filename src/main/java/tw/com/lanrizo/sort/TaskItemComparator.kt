package tw.com.lanrizo.sort

import java.util.Comparator
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.TaskItem

/**
 * Orders the daily tasks by order, where their sort_id is kept: firstFlag puts the lower first,
 * secondFlag the higher, equal keys give 0. A null item throws and compares as 0, as does any
 * other sortOrder.
 */
class TaskItemComparator(var sortOrder: Int = Flags.FlagValues.firstFlag) : Comparator<TaskItem> {

    override fun compare(o1: TaskItem?, o2: TaskItem?): Int {
        return compareItems(o1, o2)
    }

    fun compareItems(o1: TaskItem?, o2: TaskItem?): Int {
        try {
            if (o1!!.order == o2!!.order) return 0
            if (sortOrder == Flags.FlagValues.firstFlag) {
                return if (o1!!.order < o2!!.order) -1 else 1
            } else if (sortOrder == Flags.FlagValues.secondFlag) {
                return if (o1!!.order > o2!!.order) -1 else 1
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }
}
