/*
 * Declares filtered works and studio counts, each passed to f as a string; BtWhereCounts
 * implements both.
 */
package tw.com.lanrizo.itemcount

import android.os.Bundle

interface BtWhereCountSource : ProfileListContract {
    fun countWorks(where: Bundle, f: (String) -> Unit)
    fun countStudios(where: Bundle, f: (String) -> Unit)
}
