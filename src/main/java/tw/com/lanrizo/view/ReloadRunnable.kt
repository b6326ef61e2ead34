/*
 * Deferred call to the navigator's login-then route; it holds no state.
 */
package tw.com.lanrizo.view

import tw.com.lanrizo.util.Navigator

internal class ReloadRunnable : Runnable {
    override fun run() {
        Navigator.openLoginThen()
    }
}
