/*
 * Deferred call opening a studio service page from both stored strings, in order.
 */
package tw.com.lanrizo.view

import tw.com.lanrizo.util.Navigator

internal class OpenUrlPairRunnable(private val first: String, private val second: String) : Runnable {
    override fun run() {
        Navigator.openStudioService(first, second)
    }
}
