/*
 * Opens message detail for its stored string, also passing a bundle that sets other_type to
 * reservation.
 */
package tw.com.lanrizo.view

import android.os.Bundle
import tw.com.lanrizo.util.Navigator

internal class ReservationOpenRunnable(private val value: String) : Runnable {
    override fun run() {
        Navigator.openMsgDetail(value, "", false, "", Bundle().apply {
            putString("other_type", "reservation")
        })
    }
}
