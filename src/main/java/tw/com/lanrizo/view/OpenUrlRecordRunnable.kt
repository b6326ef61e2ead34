/*
 * Deferred call opening message detail for its stored string, with fixed other arguments.
 */
package tw.com.lanrizo.view

import tw.com.lanrizo.util.Navigator

internal class OpenUrlRecordRunnable(private val value: String) : Runnable {
    override fun run() {
        Navigator.openMsgDetail(value, "", false)
    }
}
