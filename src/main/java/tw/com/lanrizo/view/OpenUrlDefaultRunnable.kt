/*
 * Deferred call opening the studio home page for its stored string.
 */
package tw.com.lanrizo.view

import tw.com.lanrizo.util.Navigator

internal class OpenUrlDefaultRunnable(private val value: String) : Runnable {
    override fun run() {
        Navigator.openStudioHome(value)
    }
}
